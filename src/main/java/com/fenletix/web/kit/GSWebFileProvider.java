/*
 * A FileProvider subclass whose attachInfo only delegates to FileProvider, so it behaves exactly
 * as FileProvider does.
 */
package com.fenletix.web.kit;

import android.content.Context;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

public class GSWebFileProvider extends FileProvider {
    public GSWebFileProvider(){
    }

    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context,info);
    }
}

/*
 * Contract for a pluggable id provider: getOaid reports its result through the given observer
 * instead of returning it, and the other two methods describe the provider.
 */
package com.fenletix.core.oaid.common;

import android.content.Context;

/**
 * A vendor's OAID provider, as an integrator hands it in.
 */
public interface OaidApi {

    void getOaid(Context context, IOaidObserver callback);

    /** Nanoseconds the last lookup took. */
    long getGetTime();

    /** The provider's name, also the key its value is saved under. */
    String getName();
}

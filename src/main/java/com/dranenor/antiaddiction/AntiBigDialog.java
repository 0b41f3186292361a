/*
 * Binds the content, subtitle and button views of the big-page layout into fields inherited from
 * BaseSdkDialog, and names that layout through getLayoutId.
 */
package com.dranenor.antiaddiction;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;

public class AntiBigDialog extends BaseSdkDialog {

  public AntiBigDialog(Context context) {
    super(context);
  }

  void initView() {
    mContentText = findViewById(ResUtils.getId(mActivity, "anti_big_page_content"));
    // Lets content longer than its view be scrolled.
    mContentText.setMovementMethod(new ScrollingMovementMethod());
    mSubTitleText = findViewById(ResUtils.getId(mActivity, "subtitle"));
    mSureButton = findViewById(ResUtils.getId(mActivity, "anti_big_page_button"));
  }

  int getLayoutId() {
    return ResUtils.getLayoutId(mActivity, "layout_anti_page_big");
  }
}

/*
 * Binds the content, subtitle and button views of the small pay-page layout into fields inherited
 * from BaseSdkDialog, and names that layout through getLayoutId.
 */
package com.dranenor.antiaddiction;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;

public class AntiPayDialog extends BaseSdkDialog {


  public AntiPayDialog(Context context) {
    super(context);
  }

  void initView() {
    mContentText = findViewById(ResUtils.getId(mActivity, "anti_small_pay_page_content"));
    // Lets content longer than its view be scrolled.
    mContentText.setMovementMethod(new ScrollingMovementMethod());
    // Uses the id "pay_subtitle", unlike the "subtitle" looked up by the other two dialogs.
    mSubTitleText =  findViewById(ResUtils.getId(mActivity, "pay_subtitle"));
    mSureButton = findViewById(ResUtils.getId(mActivity, "anti_small_pay_page_button"));
  }

  int getLayoutId() {
    return ResUtils.getLayoutId(mActivity, "layout_anti_pay_page_small");
  }
}

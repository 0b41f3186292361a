/*
 * Makes an agreement link in text open its web page and log an event when tapped, and draws the
 * link in a region-dependent colour without an underline. The page URL gets a lang parameter from
 * AgreementUtils.getLanguage.
 */
package com.fenletix.agreement.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.gs.sdk.utils.ResourceUtils;
import com.fenletix.core.util.log.GSLogger;

/**
 * 点击超链接的跳转功能
 */
public class AgreementUrlClickableSpan extends ClickableSpan {
    private String agreementUrl = "";
    /**
     * Used only to build the click event message.
     */
    private String name = "";
    private Activity activity;

    public AgreementUrlClickableSpan(String name, String agreementUrl, Activity activity) {
        this.agreementUrl = agreementUrl;
        this.name = name;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // Logging goes through the UI thread; if onClick already runs there, runOnUiThread runs it
        // at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AgreementUtils.getInstance().addActionInfo("event_init_privacy_click",name + "协议被点击");
            }
        });
        // The click is still logged with an empty URL, but nothing is opened.
        if (TextUtils.isEmpty(agreementUrl)) {
            GSLogger.d("AgreementUrlClickableSpan","协议链接地址为空，不可点击！");
            return;
        }
        String language = AgreementUtils.getInstance().getLanguage();
        String url = agreementUrl;
        // The parameter separator depends on an existing query: a URL already containing '?' gets
        // "&lang=ko", and one without gets "?lang=ko".
        if (agreementUrl.contains("?")) {
            url += "&lang=" + language;
        } else {
            url += "?lang=" + language;
        }

        Uri uri = Uri.parse(url);
        Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(webIntent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // 设置文本颜色
        if (AgreementUtils.getInstance().isChina()) {
            // The resource's text goes to Color.parseColor, so it must be in a form that method
            // accepts, such as #RRGGBB.
            ds.setColor(Color.parseColor(activity.getString(ResourceUtils.getResourceID(activity,"R.color.color_orange"))));
        } else {
            ds.setColor(Color.parseColor(activity.getString(ResourceUtils.getResourceID(activity,"R.color.color_text_blue"))));
        }
        // 设置下划线
        ds.setUnderlineText(false);
    }
}

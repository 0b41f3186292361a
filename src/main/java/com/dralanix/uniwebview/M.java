package com.dralanix.uniwebview;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Holds a web view's container e, its identity p and messenger c_3, and the running transition j.
 */
public class M {

    public final View e;
    public final WebViewIdentity p;
    public final WebViewMessenger c_3;
    public Animation j;

    public M(View e, WebViewIdentity p, WebViewMessenger c_3) {
        this.e = e;
        this.p = p;
        this.c_3 = c_3;
    }

    /**
     * Fades e in (show) or out (hide) over duration milliseconds; the listener clears j and
     * reports the end to the engine with data.
     */
    public void startTransition(boolean show, long duration, String data) {
        Animation animation = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        animation.setAnimationListener(new TransitionAnimationListener(this, show, data));
        if (show) {
            e.setVisibility(View.VISIBLE);
        }
        j = animation;
        e.startAnimation(animation);
    }
}

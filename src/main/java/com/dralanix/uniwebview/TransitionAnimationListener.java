package com.dralanix.uniwebview;

import android.view.View;
import android.view.animation.Animation;

/**
 * Finishes a show or hide transition on owner and reports it, passing data through unchanged.
 */
public final class TransitionAnimationListener implements Animation.AnimationListener {

    public final M owner;
    public final boolean show;
    public final String data;

    public TransitionAnimationListener(M owner, boolean show, String data) {
        this.owner = owner;
        this.show = show;
        this.data = data;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // Cleared first, on both the show and the hide path, before any event is sent.
        owner.j = null;

        if (show) {
            owner.c_3.a(owner.p.getName(), WebViewEvent.ShowTransitionFinished, data);
        } else {
            // Applied before HideTransitionFinished is sent, so receivers see owner.e already
            // invisible.
            owner.e.setVisibility(View.INVISIBLE);
            owner.c_3.a(owner.p.getName(), WebViewEvent.HideTransitionFinished, data);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}

/*
 * Ends a show or hide transition on a WebViewHolder once its animation finishes. It clears the
 * holder's transition reference, makes the container invisible when hiding, then sends
 * ShowTransitionFinished or HideTransitionFinished through the holder's messenger. Each message
 * carries the holder's name and the data string given at construction.
 */
package com.dralanix.uniwebview;

import android.view.View;
import android.view.animation.Animation;

public final class TransitionAnimationListener implements Animation.AnimationListener {

    public final WebViewHolder owner;
    public final boolean show;
    public final String data;

    public TransitionAnimationListener(WebViewHolder owner, boolean show, String data) {
        this.owner = owner;
        this.show = show;
        this.data = data;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // Cleared before any event is sent, so a handler of the finished event already sees no
        // transition on the holder.
        owner.transition = null;

        if (show) {
            owner.messenger.send(owner.identity.getName(), WebViewEvent.ShowTransitionFinished, data);
        } else {
            // Applied before HideTransitionFinished is sent, so receivers see owner.container
            // already invisible.
            owner.container.setVisibility(View.INVISIBLE);
            owner.messenger.send(owner.identity.getName(), WebViewEvent.HideTransitionFinished, data);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}

/*
 * Bundles one web view's container with the identity and messenger that report its events. It also
 * runs the container's fade transitions and keeps the running animation in the public transition
 * field.
 */
package com.dralanix.uniwebview;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Holds a web view's container, its identity and messenger, and the running transition.
 */
public class WebViewHolder {

    public final View container;
    public final WebViewIdentity identity;
    public final WebViewMessenger messenger;
    public Animation transition;

    public WebViewHolder(View container, WebViewIdentity identity, WebViewMessenger messenger) {
        this.container = container;
        this.identity = identity;
        this.messenger = messenger;
    }

    /**
     * Fades the container in (show) or out (hide) over duration milliseconds; the listener clears
     * transition and reports the end to the engine with data.
     */
    public void startTransition(boolean show, long duration, String data) {
        Animation animation = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        animation.setAnimationListener(new TransitionAnimationListener(this, show, data));
        // Only show makes the container visible, and does so before the animation starts so the
        // fade-in can be drawn; hide leaves visibility as it is.
        if (show) {
            container.setVisibility(View.VISIBLE);
        }
        // Stored before startAnimation, so the field already holds this animation when it begins.
        transition = animation;
        container.startAnimation(animation);
    }
}

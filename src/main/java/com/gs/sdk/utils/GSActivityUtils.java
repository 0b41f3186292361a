/*
 * Keeps a locked list of live activities, ordered by last create or resume, which the TRACKER
 * callbacks maintain; the static helpers read it to find the top one, finish them all, or start an
 * activity from the best context.
 */
package com.gs.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenletix.core.util.GSUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the app's live activities through TRACKER, which GSUtils.init registers.
 */
public final class GSActivityUtils {
    private static final List<Activity> activities = new ArrayList<>();

    public static final Application.ActivityLifecycleCallbacks TRACKER = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (activities) {
                // Removing first moves an activity already listed to the end, so the list holds no
                // duplicates and its last entry is the newest.
                activities.remove(activity);
                activities.add(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resuming counts as creation here, so a resumed activity becomes the top.
            onActivityCreated(activity, null);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                activities.remove(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    private GSActivityUtils() {
    }

    /** The most recently created or resumed live activity, or null. */
    public static Activity getTopActivity() {
        synchronized (activities) {
            // Scans from newest back, skipping activities that are finishing: with [A, B] and B
            // finishing, A is returned.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
            return null;
        }
    }

    public static void finishAllActivities() {
        List<Activity> live;
        synchronized (activities) {
            // Copying and clearing under the lock, then finishing outside it, keeps later destroy
            // callbacks from changing the list being iterated.
            live = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : live) {
            activity.finish();
        }
    }

    public static void startActivity(String packageName, String className) {
        Activity top = getTopActivity();
        Context context = top != null ? top : GSUtils.getInstance().getApplication();
        Intent intent = new Intent().setClassName(packageName, className);
        // Without an activity the application context starts it, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

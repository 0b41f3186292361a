/*
 * Process-wide holder of the Application: getApplication returns null until init runs, so
 * HostUtils and PackUtils, which read assets through it, depend on init having run first.
 */
package com.fenletix.core.util;

import android.app.Application;

import com.fenletix.core.util.env.utils.EnvUtils;
import com.gs.sdk.utils.GSActivityUtils;

/**
 * Holds the game's Application for the SDK. init also starts activity tracking for
 * GSActivityUtils and collects the device environment once.
 */
public class GSUtils {
    private static final GSUtils instance = new GSUtils();
    private Application application;

    public static GSUtils getInstance() {
        return instance;
    }

    /**
     * Synchronized, so two threads calling init at once can't both register the tracker for the
     * same application.
     */
    public synchronized void init(Application application) {
        // The same instance returns early, so repeat calls neither register the lifecycle tracker
        // twice nor collect the environment again; a different Application replaces the stored one
        // and does both once more.
        if (this.application == application) {
            return;
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(GSActivityUtils.TRACKER);
        EnvUtils.getInstance().collect(application);
    }

    public Application getApplication() {
        return application;
    }
}

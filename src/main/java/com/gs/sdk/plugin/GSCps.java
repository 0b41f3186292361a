/*
 * Keeps the cps id that init reads from PackUtils for the application.
 */
package com.gs.sdk.plugin;

import com.fenletix.core.util.GSUtils;
import com.fenletix.core.util.pack.PackUtils;

/**
 * The package's cps (distribution) id, from the developer settings.
 */
public class GSCps {
    private static final GSCps instance = new GSCps();
    /**
     * Empty until init runs, so getCpsID before init returns "" rather than null.
     */
    private String cpsId = "";

    public static GSCps getInstance() {
        return instance;
    }

    public void init() {
        cpsId = PackUtils.getInstance().getCpsId(GSUtils.getInstance().getApplication());
    }

    public String getCpsID() {
        return cpsId;
    }
}

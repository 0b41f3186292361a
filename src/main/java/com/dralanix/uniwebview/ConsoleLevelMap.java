/*
 * Builds, once at class load, a table indexed by ConsoleMessage.MessageLevel ordinal that gives
 * each level a case number from 1 to 5. Any level not listed keeps the array default 0.
 */
package com.dralanix.uniwebview;

import android.webkit.ConsoleMessage;

/**
 * Maps each console message level ordinal to a switch case index.
 */
public abstract class ConsoleLevelMap {

    public static final int[] LEVEL_INDEX;

    static {
        // Sizing the array from values() gives every level of the enum a slot, so indexing by any
        // ordinal stays in bounds.
        int[] levels = new int[ConsoleMessage.MessageLevel.values().length];
        levels[ConsoleMessage.MessageLevel.DEBUG.ordinal()] = 1;
        levels[ConsoleMessage.MessageLevel.LOG.ordinal()] = 2;
        levels[ConsoleMessage.MessageLevel.WARNING.ordinal()] = 3;
        levels[ConsoleMessage.MessageLevel.ERROR.ordinal()] = 4;
        levels[ConsoleMessage.MessageLevel.TIP.ordinal()] = 5;
        LEVEL_INDEX = levels;
    }
}

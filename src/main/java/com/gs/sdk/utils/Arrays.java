/*
 * A null-safe membership test for string arrays.
 */
package com.gs.sdk.utils;

public final class Arrays {

    private Arrays() {
    }

    public static boolean contain(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            // A null value matches a null item; a null array gives false.
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * A linear search over String arrays.
 */
package com.u8.sdk.utils;

public class Arrays {
    /**
     * Whether the array holds the value.
     */
    public static boolean contain(String[] array, String value) {
        for (String item : array) {
            // Compares with equals, so a null value matches nothing, while a null array or a null
            // element throws NullPointerException.
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}

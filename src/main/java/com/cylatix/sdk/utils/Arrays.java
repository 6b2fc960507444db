/*
 * Tests whether a string array holds a value by wrapping it as a list and scanning with equals, so
 * a null value matches a null element.
 */
package com.cylatix.sdk.utils;

public class Arrays {

    public static boolean contain(String[] values, String value) {
        return java.util.Arrays.asList(values).contains(value);
    }
}

/*
 * Static wrappers that pass info and error messages unchanged to android.util.Log.
 */
package com.cylatix.sdk.log;

/**
 * Writes to android.util.Log.
 */
public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}

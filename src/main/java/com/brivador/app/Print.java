/*
 * Thin wrappers over android.util.Log that log text at info level and exceptions at error level
 * with their stack trace; the tag defaults to "Print".
 */
package com.brivador.app;

import android.util.Log;

public class Print {
    private static final String TAG = "Print";

    /** Logs the name of the method that called it. */
    public static void printFunc() {
        // Index 0 of the trace is printFunc itself, so index 1 is its caller.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.i(TAG, caller.getClassName() + "." + caller.getMethodName());
    }

    public static void printStr(String tag, String s) {
        // Joining with "" logs a null s as the text null.
        Log.i(tag, "" + s);
    }

    public static void printStr(String s) {
        printStr(TAG, s);
    }

    public static void logException(String tag, Exception e) {
        Log.e(tag, "exception", e);
    }

    public static void logException(Exception e) {
        logException(TAG, e);
    }
}

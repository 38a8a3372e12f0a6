/*
 * Stand-in for the speech SDK's logger (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.chainofresponsibility.logger;

import android.util.Log;

public class LoggerProxy {
    private static boolean printable = false;

    public static void printable(boolean enabled) {
        printable = enabled;
    }

    public static void d(String tag, String message) {
        if (printable) {
            Log.d(tag, message);
        }
    }
}

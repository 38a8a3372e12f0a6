/*
 * Stand-in for the TalkingData analytics agent (no registry serves it). It sends nothing: page
 * start and end are only logged, while LOG_ON is set.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    private static final String TAG = "TCAgent";
    public static boolean LOG_ON = false;

    public static void init(Context context) {
        log("init " + context.getPackageName());
    }

    public static void setReportUncaughtExceptions(boolean report) {
        log("report uncaught exceptions: " + report);
    }

    public static void onPageStart(Context context, String pageName) {
        log("page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        log("page end " + pageName);
    }

    private static void log(String message) {
        if (LOG_ON) {
            Log.i(TAG, message);
        }
    }
}

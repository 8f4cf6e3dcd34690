// Stand-in for the pay SDK's log helper: lines go to logcat only while debug is on.
package net.drarara.pay.utils;

import android.util.Log;

public class LogUtil {

    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}

/*
 * Each log line goes to logcat and to LogService.write, tagged with a level letter ("D", "I" or
 * "E"). Every method ends in d(tag, msg), i or e, and all use the tag "GMP" except when d is given
 * its own tag.
 */
package unnamed;

import android.util.Log;

import com.eldavik.gmp.yueryuan.service.LogService;

/**
 * App log: lines go to logcat and, while LogService runs, to its log file.
 */
public class LogUtils {

    private static final String TAG = "GMP";

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    /**
     * The only method that takes a caller's tag; log, debug and d(msg) pass TAG here.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        LogService.write("D", tag, msg);
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
        LogService.write("I", TAG, msg);
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
        LogService.write("E", TAG, msg);
    }
}

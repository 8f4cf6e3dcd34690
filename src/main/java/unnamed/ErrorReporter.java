package unnamed;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.PrintStream;

/**
 * Caught exceptions: logged, and sent to Bugly by report().
 */
public class ErrorReporter {

    /**
     * Logs the exception and sends it to Bugly as a caught exception.
     */
    public static void report(Throwable e) {
        logException(e);
        CrashReport.postCatchedException(e);
    }

    /**
     * Logs the exception with its stack trace, without sending it.
     */
    public static void logException(Throwable e) {
        LogUtils.e(Log.getStackTraceString(e));
    }

    public static void printStackTrace(Throwable e, PrintStream out) {
        e.printStackTrace(out);
    }
}

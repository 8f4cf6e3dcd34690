/*
 * Logging contract handed out by LogManager: ten methods under five names, each taking a tag and
 * message, with an overload that adds a Throwable, all returning an int.
 */
package com.eldavik.gmp.yueryuan.image.photoview.log;

public interface Logger {
    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);
}

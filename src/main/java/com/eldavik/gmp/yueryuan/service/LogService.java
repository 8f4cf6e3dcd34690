/*
 * Appends log lines to logs/app.log in the app's internal files directory while this service
 * exists. Static start and stop control the service through the application context. onCreate
 * opens the shared static writer and onDestroy closes it, and the static write method checks that
 * writer, so callers can log at any time without knowing whether the service runs. write and close
 * are synchronized on the class, and onCreate assigns the writer under the same lock.
 */
package com.eldavik.gmp.yueryuan.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.eldavik.gmp.yueryuan.commonlib.base.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * While this service runs, every LogUtils line is appended to logs/app.log under the app's files
 * directory.
 */
public class LogService extends Service {

    /**
     * Shared by the static methods and the service instance; null before onCreate, after
     * onDestroy, or after any write or open failure.
     */
    private static Writer writer;

    public static void start() {
        Context context = BaseApplication.getContext();
        context.startService(new Intent(context, LogService.class));
    }

    public static void stop() {
        Context context = BaseApplication.getContext();
        context.stopService(new Intent(context, LogService.class));
    }

    /**
     * Appends one line; does nothing while the service is not running.
     */
    public static synchronized void write(String level, String tag, String msg) {
        if (writer == null) {
            return;
        }
        try {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            // Each line has the form "time level/tag: msg", with time formatted as year-month-day
            // hour:minute:second.millis.
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
            // Flushing on every line keeps what was written in the file even if the process dies.
            writer.flush();
        } catch (IOException e) {
            // After one failed write the writer is dropped, so later writes do nothing until the
            // service is created again.
            close();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        File dir = new File(getFilesDir(), "logs");
        // The result is ignored; if the directory cannot be made, the FileWriter below throws and
        // is caught.
        dir.mkdirs();
        try {
            synchronized (LogService.class) {
                // Append mode keeps lines from earlier runs.
                writer = new FileWriter(new File(dir, "app.log"), true);
            }
        } catch (IOException e) {
            // If the file cannot be opened, the writer stays null and every write returns at once.
            android.util.Log.e("LogService", "cannot open log file", e);
        }
    }

    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }

    /**
     * Static and synchronized so it shares write's lock and can run from write's catch block.
     */
    private static synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // the file is dropped either way
            }
            writer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package com.eldavik.gmp.yueryuan.commonlib.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Application base: keeps the application for static access and the stack of live activities,
 * newest last.
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication sInstance;

    private final LinkedList<Activity> activities = new LinkedList<>();

    /**
     * Name of the app's configuration; null when it has none.
     */
    protected abstract String getConfigName();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Context getContext() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }

    /**
     * The most recently created activity that is not destroyed yet, or null.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.getLast();
    }

    /**
     * Finishes the activity in front; does nothing when none is alive.
     */
    public static void finishTopActivity() {
        Activity top = sInstance.getTopActivity();
        if (top != null) {
            top.finish();
        }
    }

    /**
     * Finishes every live activity, newest first.
     */
    public static void beforeExit() {
        List<Activity> live = new ArrayList<>(sInstance.activities);
        for (int i = live.size() - 1; i >= 0; i--) {
            live.get(i).finish();
        }
    }

    /**
     * Finishes every activity, then ends the process.
     */
    public static void exitApp() {
        beforeExit();
        System.exit(0);
    }
}

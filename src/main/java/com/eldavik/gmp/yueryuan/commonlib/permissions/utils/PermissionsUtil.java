/*
 * Checks runtime permissions and, when any is missing, hands the request to PermissionActivity. An
 * Intent cannot carry a callback, so the callback waits in a static map under a fresh key that
 * travels in the intent, and PermissionActivity later claims it with takeCallback. The map's lock
 * guards both the map and the key counter.
 */
package com.eldavik.gmp.yueryuan.commonlib.permissions.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.eldavik.gmp.yueryuan.commonlib.permissions.PermissionActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.PermissionCallback;

/**
 * Runtime permission checks and requests.
 */
public class PermissionsUtil {

    private static final Map<String, PermissionCallback> callbacks = new HashMap<>();
    private static int nextKey;

    /**
     * An empty permission list never enters the loop and counts as held.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls back at once when every permission is held; otherwise a transparent
     * PermissionActivity asks the user and relays the answer.
     */
    public static void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        // When everything is already held, the callback runs at once on the caller's thread and no
        // activity is started.
        if (hasPermission(activity, permissions)) {
            callback.permissionGranted(permissions);
            return;
        }
        String key;
        synchronized (callbacks) {
            // Keys run "0", "1", "2" and so on; taking the next key under the lock keeps two
            // concurrent requests from sharing one.
            key = String.valueOf(nextKey++);
            callbacks.put(key, callback);
        }
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(PermissionActivity.EXTRA_PERMISSIONS, permissions);
        intent.putExtra(PermissionActivity.EXTRA_KEY, key);
        activity.startActivity(intent);
    }

    /**
     * Removes and returns the callback of a request made by requestPermission.
     */
    public static PermissionCallback takeCallback(String key) {
        synchronized (callbacks) {
            // Returns null for an unknown or already claimed key, so each stored callback is
            // handed out at most once.
            return callbacks.remove(key);
        }
    }
}

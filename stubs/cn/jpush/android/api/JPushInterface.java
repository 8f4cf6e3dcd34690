/*
 * Stand-in for the JPush push client (cn.jpush.android.api.JPushInterface), which is not served.
 * It keeps what the app tells the push service (registration, alias, tags, stopped) in the app's
 * preferences, and deliver() hands a message to the app as the service does: a broadcast that the
 * app's manifest-registered receiver gets.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    /** Registers this device once; the service keeps its registration id. */
    public static void init(Context context) {
        if (getRegistrationID(context).isEmpty()) {
            prefs(context).edit().putString("rid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("rid", "");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    /** A null alias or null tags leave the held ones unchanged; an empty one clears them. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (alias != null) {
            editor.putString("alias", alias);
        }
        if (tags != null) {
            editor.putStringSet("tags", tags);
        }
        editor.apply();
    }

    /** The alias the service holds for this device. */
    public static String getAlias(Context context) {
        return prefs(context).getString("alias", null);
    }

    /** The tags the service holds for this device. */
    public static Set<String> getTags(Context context) {
        return prefs(context).getStringSet("tags", null);
    }

    /**
     * The service's side: a custom message for this device arrives. It is broadcast to the app
     * unless the device is unregistered or push is stopped; returns whether it was.
     */
    public static boolean deliver(Context context, String message) {
        if (getRegistrationID(context).isEmpty() || isPushStopped(context)) {
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
        return true;
    }
}

/*
 * Static helpers for the app's version, manifest meta-data, SIM operator and device id, plus the
 * update check. checkVersion checks for a native app update first and checks the RN bundle only
 * when none is found. Version lookups go through getPackageInfo, which reports a lookup failure
 * and returns null, so they fall back to "" or 0.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * App version, manifest meta-data and device identity; the update check run once permissions
 * are granted.
 */
public class AppVersionUtil {

    /**
     * Checks for a native update; when there is none, checks the RN bundle.
     */
    public static void checkVersion(final Activity activity) {
        // When a native update is found the callback does nothing, so the RN check is skipped.
        new AppUpdateManager(activity).checkUpdate(new AppUpdateManager.UpdateCallback() {
            @Override
            public void onUpdateFound() {
            }

            @Override
            public void onNoUpdate() {
                LogUtils.debug("客户端无更新，检查RN更新");
                RnUpdateManager.getInstance(activity).checkUpdate();
            }
        });
    }

    /**
     * Name of the SIM's operator, "" without a SIM.
     */
    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        // Gives "" when there is no TelephonyManager or the operator name is null.
        return name == null ? "" : name;
    }

    /**
     * A &lt;meta-data&gt; value of the application in the manifest, or null.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf turns non-string meta-data into text, e.g. an integer 5 becomes "5".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    /**
     * The device's ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        // Settings.Secure.getString returns null when the value is unset.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // "" when the package lookup failed; versionName itself may still be null.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package lookup failed, a value no installed version reports.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}

// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common 1.5.4 throws VerifyError under
// Robolectric). It keeps the configuration it is given; the wrapper type is set only through the
// private setWraperType, as the real SDK hides it.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static String wraperType;
    private static String wraperVersion;
    private static String appKey;
    private static String channel;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    private static void setWraperType(String type, String version) {
        wraperType = type;
        wraperVersion = version;
    }

    /**
     * An empty channel is read from the manifest meta-data UMENG_CHANNEL.
     */
    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        if (TextUtils.isEmpty(channelName)) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                channelName = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
            } catch (PackageManager.NameNotFoundException e) {
                channelName = null;
            }
        }
        appKey = key;
        channel = channelName;
        if (logEnabled) {
            Log.i("UMConfigure", "init appkey=" + key + " channel=" + channelName + " wraper=" + getWraper());
        }
    }

    /** "type/version" as set by setWraperType, or null. */
    public static String getWraper() {
        return wraperType == null ? null : wraperType + "/" + wraperVersion;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }
}

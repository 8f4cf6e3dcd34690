/*
 * Reads the active network through the system connectivity service, using the context held by
 * BaseApplication, so it works only after that application has been created. Both public checks
 * treat a missing service, no active network or a network that is not yet connected as no network.
 */
package com.eldavik.gmp.yueryuan.commonlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eldavik.gmp.yueryuan.commonlib.base.BaseApplication;

/**
 * The active network, as the system's ConnectivityManager reports it.
 */
public class NetworkUtils {

    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_MOBILE,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static NetworkType getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        // Only Wi-Fi and mobile get values of their own; any other connected type, such as
        // ethernet, reports unknown.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service gives null here, which the callers read as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}

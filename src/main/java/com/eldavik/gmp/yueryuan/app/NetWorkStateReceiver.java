package com.eldavik.gmp.yueryuan.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.eldavik.gmp.yueryuan.commonlib.utils.NetworkUtils;

import unnamed.LogUtils;

/**
 * Receives connectivity changes and tells JS whether the network is usable, in the shape the
 * "NetInfo" action answers with.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean available = NetworkUtils.isNetworkAvailable();
        LogUtils.info("网络状态变化：" + NetworkUtils.getNetworkType().name());
        WritableMap params = new WritableNativeMap();
        params.putString("action", "NetInfo");
        params.putBoolean("NET", available);
        SystemApplication.getInstance().sendNativeNotice(params);
    }
}

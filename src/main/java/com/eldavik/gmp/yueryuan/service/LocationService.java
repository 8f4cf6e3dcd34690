/*
 * Gets one location fix each time the service is started and reports it to JS through
 * SystemApplication.sendNativeNotice as a map whose action is "location". The Baidu location
 * wrapper and its listener are built on the first start and reused. Each callback builds its map
 * with createNotice, adds either the coordinates and address or the failure message, then stops
 * the service. onDestroy stops the location wrapper.
 */
package com.eldavik.gmp.yueryuan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.eldavik.gmp.yueryuan.app.SystemApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import unnamed.AbstractLocationListener;
import unnamed.BaiduLocationService;
import unnamed.LogUtils;

/**
 * 定位服务：每次启动取得一次定位，以 action "location" 通知 JS
 * （成功时 result=true 与 latitude、longitude、addr、province、city；失败时 result=false 与 message），然后停止。
 */
public class LocationService extends Service {

    private BaiduLocationService locationService;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The wrapper and listener are built only once, so repeated starts while running share
        // them instead of registering more listeners.
        if (locationService == null) {
            locationService = new BaiduLocationService(this);
            locationService.setListener(new AbstractLocationListener() {
                @Override
                public void locationMessage(double latitude, double longitude, String addr, String province, String city) {
                    WritableMap params = createNotice(true);
                    params.putDouble("latitude", latitude);
                    params.putDouble("longitude", longitude);
                    params.putString("addr", addr);
                    params.putString("province", province);
                    params.putString("city", city);
                    SystemApplication.getInstance().sendNativeNotice(params);
                    // The service stops after the first result, which triggers onDestroy and stops
                    // the location wrapper.
                    stopSelf();
                }

                @Override
                public void locationFailed(String message) {
                    LogUtils.error("定位失败：" + message);
                    WritableMap params = createNotice(false);
                    params.putString("message", message);
                    SystemApplication.getInstance().sendNativeNotice(params);
                    stopSelf();
                }
            });
        }
        // Runs on every start command, including ones that reuse the existing wrapper.
        locationService.requestLocation();
        // If the system kills the service, it is not restarted; the caller has to start it again
        // to get a location.
        return START_NOT_STICKY;
    }

    /**
     * Builds the fields every notice shares; callers add the success or failure fields to it.
     */
    private static WritableMap createNotice(boolean result) {
        WritableMap params = Arguments.createMap();
        params.putString("action", "location");
        params.putBoolean("result", result);
        return params;
    }

    @Override
    public void onDestroy() {
        // Null when the service is destroyed before any start command ran.
        if (locationService != null) {
            locationService.stop();
        }
        super.onDestroy();
    }
}

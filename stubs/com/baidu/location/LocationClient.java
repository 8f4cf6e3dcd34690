// Stand-in for Baidu location SDK's LocationClient (not served; it stands for a device). Fixes come
// from Android's LocationManager (GPS when the option opens it, and network), addresses from
// Geocoder. Results reach the listeners on the main looper with Baidu's codes: 61 a GPS fix,
// 161 a network fix, 167 no fix (no provider has one, or location permission is missing).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    /** One fix from the newest last known location; posted requests coalesce. */
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            deliver(lastKnown());
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public String getVersion() {
        return "stand-in 1.0";
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
        listen();
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /** Starts locating: one fix now, then one every scan span when it is 1000 ms or more. */
    public void start() {
        if (!started) {
            started = true;
            listen();
            requestLocation();
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
        listen();
    }

    /** Asks a started client for one fix. */
    public void requestLocation() {
        if (started) {
            handler.removeCallbacks(fix);
            handler.post(fix);
        }
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        List<String> all = manager.getAllProviders();
        if (option.openGps && all.contains(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (all.contains(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private void listen() {
        manager.removeUpdates(updates);
        if (!started || option.scanSpan < 1000) {
            return;
        }
        try {
            for (String provider : providers()) {
                manager.requestLocationUpdates(provider, option.scanSpan, 0, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // No location permission: each requested fix reports 167.
        }
    }

    private Location lastKnown() {
        Location best = null;
        try {
            for (String provider : providers()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    private void deliver(Location location) {
        BDLocation result;
        if (location == null) {
            result = new BDLocation(BDLocation.SERVER_ERROR);
        } else {
            result = new BDLocation(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                    ? BDLocation.GPS : BDLocation.NETWORK);
            result.latitude = location.getLatitude();
            result.longitude = location.getLongitude();
            if ("all".equals(option.addrType)) {
                address(result);
            }
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(result);
        }
    }

    private void address(BDLocation result) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(result.latitude, result.longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                result.addrStr = address.getAddressLine(0);
                result.province = address.getAdminArea();
                result.city = address.getLocality();
            }
        } catch (IOException e) {
            // No geocoder service: the fix comes without an address.
        }
    }
}

/*
 * Gives each instance its own LocationClient built on the application context, with a one-second
 * scan span. The constructor registers an inner receiver, and start and stop pass straight to the
 * client. Each fix that is not a failure type reaches the LocationCallback as latitude and
 * longitude.
 */
package unnamed;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eldavik.gmp.yueryuan.app.SystemApplication;

/**
 * 百度定位封装
 */

public class LocationHelper {

    public interface LocationCallback {
        void onLocation(double latitude, double longitude);
    }

    private LocationCallback callback;

    private LocationClient client = null;
    private BDLocationListener receiver = null;
    private Context context;

    public LocationHelper() {
        context = SystemApplication.getContext();
        client = new LocationClient(context);
        receiver = new LocationReceiver();
        client.registerLocationListener(receiver);
        configureOption();
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    public void setLocationCallback(LocationCallback callback) {
        this.callback = callback;
    }

    private void configureOption() {
        LocationClientOption option = new LocationClientOption();
        // Only the span is set, so every other setting keeps the default of a fresh
        // LocationClientOption.
        option.setScanSpan(1000);
        client.setLocOption(option);
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Coordinates are logged before the type check, so failed results are logged too.
            LogUtils.info("--百度定位返回：" + bdLocation.getLatitude() + "，" + bdLocation.getLongitude());
            int locType = bdLocation.getLocType();
            // Failed results (62, 63, 162 to 167) carry no coordinates and are not passed on.
            if (locType == 62 || locType == 63 || (locType >= 162 && locType <= 167)) {
                return;
            }
            // Without a callback set, successful fixes are dropped.
            if(callback != null) {
                callback.onLocation(bdLocation.getLatitude(), bdLocation.getLongitude());
            }
        }
    }
}

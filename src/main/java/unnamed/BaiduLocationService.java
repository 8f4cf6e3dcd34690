/*
 * Implements LocationService on a Baidu LocationClient kept in a static field, so all instances
 * share one client while each keeps its own options and result listener. The constructor calls
 * start(), which keeps a running client or builds a new one, then applies options and registers
 * the internal listener. requestLocation() starts the client if needed and asks for a fix. The
 * internal listener then either reports that fix as a failure through handleErrorCode or forwards
 * it to the listener given to setListener.
 */
package unnamed;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位服务
 */

public class BaiduLocationService implements LocationService {

    private static LocationClient client;
    private LocationResultListener<BDLocation> listener;

    /** GPS定位失败 */
    private final int gpsErrorCode = 61;

    /** 返回定位结果失败 */
    private final int failedErrorCode = 62;

    /** 没有可用网络的时候 */
    private final int netErrorCode = 63;

    /** 网络定位失败 */
    private final int networkErrorCode = 161;

    /** 服务端定位失败 */
    private final int serverErrorCode = 162;

    /** 超时时间 */
    public static final int TIMEOUT = 5000;
    /** 定位间隔 */
    public static final int SCAN_SPAN = 500;
    /** 最小定位间隔 */
    public static final int MIN_SCAN_SPAN = 1000;

    private Context context;
    private LocationClientOption option;

    public final String coordTypeGcj02 = "gcj02";
    public final String coordTypeBd09 = "bd09";
    public final String coordTypeBd09ll = "bd09ll";

    /**
     * Results that arrive before setListener are dropped. Location types 162 to 167 all collapse
     * into the server failure code, and 62 and 63 report their own messages. Every other type,
     * including 61 and 161, is treated as success.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if(listener == null) {
                return;
            }
            if(bdLocation == null) {
                listener.locationFailed("定位失败");
                return;
            }

            int locType = bdLocation.getLocType();
            if (locType >= 162 && locType <= 167) {
                handleErrorCode(serverErrorCode);
                return;
            }
            if (locType == failedErrorCode || locType == netErrorCode) {
                handleErrorCode(locType);
                return;
            }
            listener.locationSuccess(bdLocation);
        }
    };

    /**
     * 处理 错误码
     * @param errorCode 错误码
     */
    protected void handleErrorCode(int errorCode) {
        // From the internal listener only 62, 63 and 162 arrive here. Any code without a case is
        // ignored and reports nothing.
        switch (errorCode) {
            //////////////////////  定位失败 /////////////////////////
            case gpsErrorCode:
                listener.locationFailed("ERROR_CODE_GPS LOCATION");
                break;

            case failedErrorCode:
                listener.locationFailed("ERROE_CODE_FAILED");
                break;

            case netErrorCode:
                listener.locationFailed("ERROR_CODE_NETERROR");
                break;

            ///////////////////// 网络定位失败 /////////////////////
            case networkErrorCode:
                listener.locationFailed("ERROR_CODE_NETWORK LOCATION");
                break;

            ///////////////////// 服务端定位失败 ///////////////////
            case serverErrorCode:
                listener.locationFailed("ERROR_CODE_SERVER");
                break;

            default:
                break;
        }
    }

    private final int scanSpan = SCAN_SPAN;
    private final int minScanSpan = MIN_SCAN_SPAN;

    public BaiduLocationService(Context context) {
        this.context = context;
        start();
    }

    @Override
    public void start() {
        // Otherwise a new client built from this context replaces the shared one for every
        // instance.
        if(client == null || !client.isStarted()) {
            client = new LocationClient(context);
        }
        configureOption();
    }

    private void configureOption() {
        option = new LocationClientOption();
        option.setOpenGps(true);
        option.setTimeOut(TIMEOUT);
        option.setCoorType(coordTypeBd09ll);
        option.setAddrType("all");
        option.setScanSpan(SCAN_SPAN);

        client.setLocOption(option);
        client.registerLocationListener(locationListener);
    }

    @Override
    public void stop() {
        if(client != null || client.isStarted()) {
            client.unRegisterLocationListener(locationListener);
            client.stop();
        }
    }

    public void setScanSpan(int scanSpan) {
        if(scanSpan <= 0) {
            return;
        }
        // Values under MIN_SCAN_SPAN (1000) are ignored, so 800 leaves the span unchanged. A value
        // of 1500 is set on option and pushed to the client.
        if(scanSpan < MIN_SCAN_SPAN) {
            return;
        }
        option.setScanSpan(scanSpan);
        client.setLocOption(option);
    }

    @Override
    public boolean isStarted() {
        return client != null && client.isStarted();
    }

    @Override
    public void requestLocation() {
        // The client starts only on the first request or after stop(); later calls just ask the
        // running client for another fix, which arrives through locationListener.
        if(client != null && !client.isStarted()) {
            client.registerLocationListener(locationListener);
            client.start();
        }
        client.requestLocation();
    }

    @Override
    public void setListener(LocationResultListener<?> listener) {
        // A null argument is ignored, so the previous listener stays; the cast assumes a listener
        // of BDLocation results.
        if(listener != null) {
            this.listener = (LocationResultListener<BDLocation>) listener;
        }
    }


}

/*
 * Wraps the LocationClient shared through LocationClientManager. The constructor fetches that
 * client, applies either the given options or defaults, and registers a listener. start() starts
 * the client if needed, shows the optional progress dialog and requests a fix. The default
 * listener dismisses the dialog, sends failure types through handleErrorCode to onLocationError,
 * and reports success to onLocationSuccess with the coordinates as strings.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

@Deprecated
public abstract class BaseLocator {
    private final String tag = BaseLocator.class.getName();
    private ProgressDialog progressDialog;

    /**
     * Static and overwritten by each constructor, so all BaseLocator instances act on the client
     * most recently returned by LocationClientManager.
     */
    private static LocationClient client;

    public static final String COORD_GCJ02 = "gcj02";
    public static final String COORD_BD09 = "bd09";
    public static final String COORD_BD09LL = "bd09ll";

    // ===================================无法定位 start ===================================

    /** GPS定位失败 */
    private final int ERROR_CODE_GPS = 61;

    /** 返回定位结果失败 */
    private final int ERROR_CODE_FAILED = 62;

    /** 没有可用网络的时候 */
    private final int ERROR_CODE_NETERROR = 63;

    // ================================= 定位服务端故障 start  =================================

    /** 网络定位失败 */
    private final int ERROR_CODE_NETWORK = 161;

    /** 服务端定位失败 */
    private final int ERROR_CODE_SERVER = 162;

    private Context context;


    /**
     * Each known code is logged and reported with a fixed message; codes without a case are
     * neither logged nor reported. The default listener passes only 62, 63 or 162.
     */
    protected void handleErrorCode(int errorCode) {
        switch (errorCode) {
            //////////////////////  定位失败 /////////////////////////
            case ERROR_CODE_GPS:
                Log.v(tag, "ERROR_CODE_GPS LOCATION");
                onLocationError("ERROR_CODE_GPS LOCATION");
                break;

            case ERROR_CODE_FAILED:
                onLocationError("ERROE_CODE_FAILED");
                Log.v(tag, "ERROE_CODE_FAILED");
                break;

            case ERROR_CODE_NETERROR:
                Log.v(tag, "ERROR_CODE_NETERROR");
                onLocationError("ERROR_CODE_NETERROR");
                break;

            ///////////////////// 网络定位失败 /////////////////////
            case ERROR_CODE_NETWORK:
                onLocationError("ERROR_CODE_NETWORK LOCATION");
                Log.v(tag, "ERROR_CODE_NETWORK LOCATION");
                break;

            ///////////////////// 服务端定位失败 ///////////////////
            case ERROR_CODE_SERVER:
                Log.v(tag, "ERROR_CODE_SERVER");
                onLocationError("ERROR_CODE_SERVER");
                break;

            default:
                break;
        }
    }

    private LocationClientOption option;

    /**
     * Replaced entirely when a listener is passed to the four-argument constructor, in which case
     * the dialog dismissal and both callbacks below no longer run.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (bdLocation == null) {
                onLocationError("定位失败");
                return;
            }

            int locType = bdLocation.getLocType();
            // Any type from 162 to 167 is reported as the single server failure, and 62 and 63
            // keep their own messages. Everything else, including 61 and 161, counts as success.
            if (locType >= 162 && locType <= 167) {
                handleErrorCode(ERROR_CODE_SERVER);
                return;
            }
            if (locType == ERROR_CODE_FAILED || locType == ERROR_CODE_NETERROR) {
                handleErrorCode(locType);
                return;
            }
            double lat = bdLocation.getLatitude();
            double lon = bdLocation.getLongitude();
            String address = bdLocation.getAddrStr();
            // 如果当前定位类型是网络定位，则住址详情通过 bdLocation.getAddrStr() 获得
            if(bdLocation.getLocType() == 161) {
                address = bdLocation.getAddrStr();
            }

            // Coordinates become text through String.valueOf, so a latitude of 39.9 is passed as
            // "39.9".
            onLocationSuccess(
                    String.valueOf(lat),
                    String.valueOf(lon),
                    address,
                    bdLocation.getProvince(),
                    bdLocation.getCity()
            );
        }

    };

    public BaseLocator(Context context) {
        this(context, null, null, false);
    }

    public BaseLocator(Context context, LocationClientOption option) {
        this(context, option, null, false);
    }

    /**
     * A null option makes configureOption build defaults, and a null locationListener keeps the
     * built-in one. Options are applied to the client before the listener is registered.
     */
    public BaseLocator(
            Context context,
            LocationClientOption option,
            BDLocationListener locationListener,
            boolean checkError) {

        this.context = context;
        client = LocationClientManager.getClient(context);
        this.option = option;
        configureOption();
        if(locationListener != null) {
            this.locationListener = locationListener;
        }

        client.registerLocationListener(this.locationListener);
    }

    /** 是否显示dialog提示 */
    public void showProgressDialog(boolean show, boolean cancelable) {
        // Only an Activity context may show a dialog; any other context throws
        // IllegalArgumentException. Passing false changes nothing, so an earlier dialog stays in
        // use.
        if (show) {
            if (!(context instanceof Activity)) {
                Log.e(tag, "Context should be a instance of Activity");
                throw new IllegalArgumentException("Context should be a instance of Activity");
            }
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(cancelable);
            progressDialog.setMessage("正在定位");
        }
    }

    /** 定位间隔 */
    private int scanSpan = -1;

    public void setScanSpan(int scanSpan) {
        // Zero or negative values are ignored. A positive value is stored and pushed straight to
        // the client through the existing option object, which may be the caller's own.
        if (scanSpan > 0) {
            this.scanSpan = scanSpan;
            option.setScanSpan(scanSpan);
            client.setLocOption(option);
        }
    }

    /**
     * 基础设置
     */
    protected void configureOption() {
        // A caller-supplied option is applied untouched, and defaults are built only when none was
        // given. During construction scanSpan is still -1 here, so the default span is
        // COORD_SCAN_SPAN (500).
        if (option == null) {
            option = new LocationClientOption();
            option.setOpenGps(true);
            option.setTimeOut(LocationClientManager.COORD_TIMEOUT);
            option.setCoorType(COORD_BD09LL);
            option.setAddrType("all");

            if (scanSpan != -1) {
                option.setScanSpan(scanSpan);
            } else {
                option.setScanSpan(LocationClientManager.COORD_SCAN_SPAN);
            }
        }
        client.setLocOption(option);
    }

    public void start() {
        // When the client is not running, the constructor's registration is repeated. The dialog
        // is shown before the request so it is already visible when the listener dismisses it.
        if (!isStarted()) {
            client.registerLocationListener(locationListener);
            client.start();
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        client.requestLocation();
    }

    public void stop() {
        // Only the client is null-checked. Because the client is static, stopping one locator
        // stops location for all of them.
        if (client != null) {
            client.unRegisterLocationListener(locationListener);
            client.stop();
        }
    }

    protected boolean isStarted() {
        return client.isStarted();
    }

    protected String getVersion() {
        return client.getVersion();
    }

    public abstract void onLocationError(String message);

    public abstract void onLocationSuccess(String lat, String lon, String address, String province, String city);


}

/*
 * Keeps one static LocationClient: getClient reuses it while it is started and otherwise builds a
 * new one from the given context. isStarted and getVersion read that client, yielding false or an
 * empty string before any exists.
 */
package unnamed;

import android.content.Context;

import com.baidu.location.LocationClient;

public class LocationClientManager {

    private static LocationClient client;

    /** 超时时间 */
    public static final int COORD_TIMEOUT = 5000;
    /** 定位间隔 */
    public static final int COORD_SCAN_SPAN = 500;
    /** 最小定位间隔 */
    public static final int COORD_MIN_SCAN_SPAN = 1000;



    public static boolean isStarted() {
        return client != null ? client.isStarted() : false;
    }

    public static String getVersion() {
        return client != null ? client.getVersion() : "";
    }

    public static LocationClient getClient(Context context) {
        if (client == null || !client.isStarted()) {
            client = new LocationClient(context);
        }
        return client;
    }

}

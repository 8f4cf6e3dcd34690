package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.eldavik.gmp.yueryuan.app.NetWorkStateReceiver;

/**
 * Listens to the system connectivity service for the whole process: NetWorkStateReceiver hears
 * every network change (a receiver declared in the manifest no longer does).
 */
public class ServiceInitializer {

    public static void init(Context context) {
        context.getApplicationContext().registerReceiver(new NetWorkStateReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}

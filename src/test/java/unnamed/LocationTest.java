/*
 * Robolectric tests for the app's location path. fix() plants a Location in the shadowed
 * LocationManager and an Address list in the Geo shadow of Geocoder. Each test then drives one
 * consumer (LocationService, BaiduLocationService, BaseLocator or LocationHelper) and checks what
 * it reported. Listeners write into the shared results list, so the asserts fix the exact order of
 * successes and failure messages. Posted callbacks run only when ShadowLooper.idleMainLooper() is
 * called, so tests start a consumer, idle the looper, then stop it, and expect fixes to be
 * reported only while it is started.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.eldavik.gmp.yueryuan.app.SystemApplication;
import com.eldavik.gmp.yueryuan.service.LocationService;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Fixes are set on Android's LocationManager and Geocoder, which the Baidu stand-in reads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.Geo.class)
public class LocationTest {

    /**
     * Robolectric shadow of Geocoder for this test class. Reverse geocoding answers from a static
     * list instead of a geocoding service.
     */
    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * Static, so it is shared across instances. With the empty default, a lookup in a test
         * that never calls fix() finds no address.
         */
        static List<Address> addresses = Collections.emptyList();

        /**
         * Ignores the coordinates and maxResults and returns the whole planted list. The address a
         * consumer reports therefore comes from the last fix() call, not from the coordinates
         * passed.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }

        @Resetter
        public static void reset() {
            addresses = Collections.emptyList();
        }
    }

    /**
     * Every success and failure the listeners report, in order. JUnit makes a new instance per
     * test method, so each test starts with it empty.
     */
    private final List<String> results = new ArrayList<>();

    /** A fix from the provider, with "city" as its address, province and city. */
    private static void fix(String provider, double lat, double lon, String city) {
        Address address = new Address(Locale.CHINA);
        // The parts are built from city, so each expected string can be predicted: for city "武汉"
        // the address line is "武汉路1号", the admin area "武汉省" and the locality "武汉".
        address.setAddressLine(0, city + "路1号");
        address.setAdminArea(city + "省");
        address.setLocality(city);
        // Replaces the list rather than appending to it, so only the latest fix's address is
        // returned by the Geocoder.
        Geo.addresses = Collections.singletonList(address);
        Location fix = new Location(provider);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        // simulateLocation records the fix as the provider's last known location and notifies
        // listeners registered with the shadow LocationManager.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The listener callbacks are posted to the main looper. Idling runs them now, so a started
        // consumer has reported before fix() returns.
        ShadowLooper.idleMainLooper();
    }

    /** Runs LocationService once: it stops itself after sending JS one location notice. */
    private Map<String, Object> runLocationService() {
        // The service sends its notice through the React context, so the context is created before
        // the service starts. getEmittedEvents() below reads what was sent through it.
        ReactContext ctx = ((SystemApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().createReactContextInBackground();
        // create() and then startCommand(flags 0, startId 1) run the service as a single start
        // would.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // The service must have called stopSelf by the time the looper is idle. A service that
        // keeps running fails here.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        List<Map<String, Object>> notices = new ArrayList<>();
        // Each emitted event is a pair of event name and WritableMap payload. Only native-notice
        // events whose action is "location" are kept, so other notices do not affect the count.
        for (Object[] event : ctx.getEmittedEvents()) {
            Map<String, Object> params = ((WritableMap) event[1]).toHashMap();
            if (SystemApplication.NATIVE_NOTICE_EVENT.equals(event[0]) && "location".equals(params.get("action"))) {
                notices.add(params);
            }
        }
        // Exactly one location notice per run; a second notice fails the test.
        assertEquals(1, notices.size());
        return notices.get(0);
    }

    @Test
    public void locationServiceSendsFixToJs() {
        // A GPS fix plus its geocoded address. The notice must carry both coordinates and the
        // three address parts that fix() built.
        fix(LocationManager.GPS_PROVIDER, 30.5, 114.3, "武汉");
        Map<String, Object> notice = runLocationService();
        assertEquals(true, notice.get("result"));
        assertEquals(30.5, (Double) notice.get("latitude"), 1e-9);
        assertEquals(114.3, (Double) notice.get("longitude"), 1e-9);
        assertEquals(Arrays.asList("武汉路1号", "武汉省", "武汉"),
                Arrays.asList(notice.get("addr"), notice.get("province"), notice.get("city")));
    }

    @Test
    public void locationServiceReportsFailureNotAsFix() {
        // No fix is planted, so the notice must report failure with ERROR_CODE_SERVER and carry no
        // coordinates.
        Map<String, Object> notice = runLocationService();
        assertEquals(false, notice.get("result"));
        assertEquals("ERROR_CODE_SERVER", notice.get("message"));
        assertFalse(notice.containsKey("latitude"));
    }

    /**
     * Builds a BaiduLocationService whose listener records each success as "locType latitude
     * address" and each failure as its message.
     */
    private BaiduLocationService baidu() {
        BaiduLocationService service = new BaiduLocationService(RuntimeEnvironment.getApplication());
        service.setListener(new LocationResultListener<BDLocation>() {
            @Override
            public void locationSuccess(BDLocation r) {
                results.add(r.getLocType() + " " + r.getLatitude() + " " + r.getAddrStr());
            }

            @Override
            public void locationFailed(String message) {
                results.add(message);
            }
        });
        return service;
    }

    @Test
    public void baiduServiceRequestsUntilStopped() {
        fix(LocationManager.NETWORK_PROVIDER, 31.2, 121.4, "上海");
        BaiduLocationService service = baidu();
        // The fix planted above is already the last known location, so the service reports it once
        // the looper idles.
        service.requestLocation();
        assertTrue(service.isStarted());
        ShadowLooper.idleMainLooper();
        service.stop();
        assertFalse(service.isStarted());
        // This fix comes after stop(), so results must still hold only the first entry. That shows
        // stop() ends delivery.
        fix(LocationManager.NETWORK_PROVIDER, 31.3, 121.5, "上海");
        // The entry joins the loc type the test expects for this network fix, latitude 31.2, and
        // the address line built by fix().
        assertEquals(Collections.singletonList("161 31.2 上海路1号"), results);

        // requested again after stop: results arrive again
        service.requestLocation();
        // A second request picks up the newer fix at 31.3, so the list grows to two entries.
        ShadowLooper.idleMainLooper();
        service.stop();
        assertEquals(Arrays.asList("161 31.2 上海路1号", "161 31.3 上海路1号"), results);
    }

    @Test
    public void baiduServiceIgnoresScanSpanUnder1000() {
        BaiduLocationService service = baidu();
        // No fix is planted, so the first request reports ERROR_CODE_SERVER, the first expected
        // entry.
        service.requestLocation();
        service.setScanSpan(2000);
        // 999 is below the 1000 ms floor and is expected to be ignored, which leaves the 2000 ms
        // span in force.
        service.setScanSpan(999);
        ShadowLooper.idleMainLooper();
        // The 2000 ms span still holds: a new fix is delivered without a request.
        fix(LocationManager.GPS_PROVIDER, 30.5, 114.3, "武汉");
        service.stop();
        // The GPS fix reports with a different loc type than the network fix in the previous test.
        assertEquals(Arrays.asList("ERROR_CODE_SERVER", "61 30.5 武汉路1号"), results);
    }

    @Test
    public void baiduServiceReportsNullLocation() throws Exception {
        BaiduLocationService service = baidu();
        // locationListener is private, so reflection is used to feed it results that a planted fix
        // cannot produce: a null result and BDLocation objects of chosen loc types.
        Field field = BaiduLocationService.class.getDeclaredField("locationListener");
        field.setAccessible(true);
        ((BDLocationListener) field.get(service)).onReceiveLocation(null);
        ((BDLocationListener) field.get(service)).onReceiveLocation(location(62));
        ((BDLocationListener) field.get(service)).onReceiveLocation(location(63));
        service.stop();
        // Null, type 62 and type 63 each map to a different failure message, recorded in the order
        // they were fed.
        assertEquals(Arrays.asList("定位失败", "ERROE_CODE_FAILED", "ERROR_CODE_NETERROR"), results);
    }

    /** A result of Baidu's type, as the SDK makes it. */
    private static BDLocation location(int locType) throws Exception {
        // The int constructor is made accessible by reflection, so this works whether or not it is
        // public.
        Constructor<BDLocation> constructor = BDLocation.class.getDeclaredConstructor(int.class);
        constructor.setAccessible(true);
        return constructor.newInstance(locType);
    }

    /**
     * Anonymous BaseLocator that records errors as their message and successes as "lat lon address
     * province city", the format of the expected strings.
     */
    private BaseLocator locator(Context context) {
        return new BaseLocator(context) {
            @Override
            public void onLocationError(String message) {
                results.add(message);
            }

            @Override
            public void onLocationSuccess(String lat, String lon, String address, String province, String city) {
                results.add(lat + " " + lon + " " + address + " " + province + " " + city);
            }
        };
    }

    @Test
    public void baseLocatorLocatesWithDialogOnActivity() {
        fix(LocationManager.GPS_PROVIDER, 30.5, 114.3, "武汉");
        // An Activity context, because baseLocatorErrors shows that the progress dialog is refused
        // on an application context.
        BaseLocator locator = locator(Robolectric.buildActivity(Activity.class).setup().get());
        locator.showProgressDialog(true, false);
        locator.start();
        // LocationClientManager keeps static started state, so a locator's start() and stop() can
        // be checked through it.
        assertTrue(LocationClientManager.isStarted());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Idling delivers the fix, and the dialog shown during start must be dismissed once the
        // result arrives.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        locator.stop();
        assertFalse(LocationClientManager.isStarted());
        assertEquals(Collections.singletonList("30.5 114.3 武汉路1号 武汉省 武汉"), results);

        // started again after stop: results arrive again
        locator.start();
        ShadowLooper.idleMainLooper();
        locator.stop();
        // The same fix is delivered again after the restart, so there are two entries.
        assertEquals(2, results.size());
    }

    @Test
    public void baseLocatorErrors() throws Exception {
        // An application context, not an Activity.
        BaseLocator locator = locator(RuntimeEnvironment.getApplication());
        try {
            locator.showProgressDialog(true, true);
            // Reached only if showProgressDialog did not throw.
            fail("a progress dialog needs an Activity");
        } catch (IllegalArgumentException expected) {
        }
        // With no fix planted, the located result is ERROR_CODE_SERVER, the first expected entry.
        locator.start();
        ShadowLooper.idleMainLooper();
        locator.stop();
        // The private listener is reached by reflection after stop(). Feeding it type 62 still
        // records ERROE_CODE_FAILED as the second entry.
        Field field = BaseLocator.class.getDeclaredField("locationListener");
        field.setAccessible(true);
        ((BDLocationListener) field.get(locator)).onReceiveLocation(location(62));
        assertEquals(Arrays.asList("ERROR_CODE_SERVER", "ERROE_CODE_FAILED"), results);
    }

    @Test
    public void locationHelperReportsFixesUntilStopped() {
        LocationHelper helper = new LocationHelper();
        // The callback gets latitude and longitude, and concatenation renders them as, e.g.,
        // "39.9,116.4".
        helper.setLocationCallback((latitude, longitude) -> results.add(latitude + "," + longitude));
        // no fix yet: nothing is reported
        helper.start();
        ShadowLooper.idleMainLooper();
        helper.stop();
        // Planted while the helper is stopped. It is still the last known location when start()
        // runs below, so it becomes the first reported entry.
        fix(LocationManager.NETWORK_PROVIDER, 39.9, 116.4, "北京");
        helper.start();
        ShadowLooper.idleMainLooper();
        // A scan span of 1000 ms keeps fixes coming until stop.
        fix(LocationManager.NETWORK_PROVIDER, 40.0, 116.5, "北京");
        helper.stop();
        // Planted after stop(), so it must not appear in results.
        fix(LocationManager.NETWORK_PROVIDER, 41.0, 117.0, "北京");
        assertEquals(Arrays.asList("39.9,116.4", "40.0,116.5"), results);
    }
}

/*
 * Drives MainActivity under Robolectric against a local MockWebServer whose address reaches the
 * app through the server_base_url system property, so requests the app sends land on the test
 * server. The tests cover startup with and without granted permissions, the delayed update check,
 * a restart that must leave the new instance's React host alive, and the local broadcasts that
 * open native pages or log out. Each test starts its own server in setUp and clears the property
 * and shuts the server down in tearDown, so no test reaches another test's server.
 */
package com.eldavik.gmp.yueryuan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.eldavik.gmp.yueryuan.app.SystemApplication;
import com.eldavik.gmp.yueryuan.commonlib.permissions.PermissionActivity;
import com.eldavik.gmp.yueryuan.login.model.entity.LoginUserResult;
import com.eldavik.gmp.yueryuan.service.LocationService;
import com.eldavik.gmp.yueryuan.service.LogService;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import unnamed.PermissionGroups;
import unnamed.SchoolServiceCodes;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The property is set after start() so the URL carries the port this server listens on.
        System.setProperty("server_base_url", "http://localhost:" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("server_base_url");
        server.shutdown();
    }

    /**
     * Waits up to five seconds for the next recorded request. A null from takeRequest means
     * nothing arrived in time. The body must contain the update service code.
     */
    private void assertUpdateCheckSent() throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertTrue(request.getBody().readUtf8().contains(SchoolServiceCodes.APP_UPDATE));
    }

    @Test
    public void withPermissionsStartsServicesAndChecksUpdateAfterThreeSeconds() throws Exception {
        // A login user and both permission groups are set before setup, and the test then expects
        // the services to start with no permission activity launched.
        UserSession.setLoginUser(new LoginUserResult());
        shadowOf(app).grantPermissions(PermissionGroups.REQUIRED_PERMISSIONS);
        shadowOf(app).grantPermissions(PermissionGroups.LOCATION_PERMISSIONS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Set<String> started = new HashSet<>();
        // Drains every started-service intent into a set, so the checks do not depend on the order
        // in which the services were started.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(LogService.class.getName()));
        assertTrue(started.contains(LocationService.class.getName()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The two idles bracket the delay: there is no request after 2.9 s and the update check
        // arrives by 3.0 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(0, server.getRequestCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertUpdateCheckSent();
    }

    @Test
    public void withoutPermissionsAsksAndAGrantChecksUpdate() throws Exception {
        // No permissions are granted here, so setup is expected to launch PermissionActivity
        // instead of starting the services.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());

        PermissionActivity asker = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asker).getLastRequestedPermission();
        assertArrayEquals(PermissionGroups.REQUIRED_PERMISSIONS, request.requestedPermissions);
        // The grant is recorded in the shadow before onRequestPermissionsResult runs, so any
        // permission check made during the callback sees it.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        asker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // A grant alone is expected to finish the asking activity and trigger the update check.
        assertTrue(asker.isFinishing());
        assertUpdateCheckSent();
    }

    @Test
    public void restartKeepsTheNewInstancesReactHost() {
        shadowOf(app).grantPermissions(PermissionGroups.REQUIRED_PERMISSIONS);
        ActivityController<MainActivity> old = Robolectric.buildActivity(MainActivity.class).setup();
        // restart is expected to start a fresh MainActivity intent from the old instance. The new
        // instance is set up before the old one is destroyed, as in a real relaunch.
        MainActivity.restart(old.get());
        Intent next = shadowOf(old.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        ReactNativeHost host = ((SystemApplication) app).getReactNativeHost();
        ReactContext context = host.getReactInstanceManager().getCurrentReactContext();

        // The old instance is torn down last to check that its destroy leaves the shared host, and
        // the React context the new instance now uses, unchanged.
        old.pause().stop().destroy();
        assertTrue(host.hasInstance());
        assertSame(context, host.getReactInstanceManager().getCurrentReactContext());
    }

    /**
     * Only an exact message match under tag GMP counts. A substring does not.
     */
    private boolean logged(String msg) {
        return ShadowLog.getLogsForTag("GMP").stream().anyMatch(l -> l.msg.equals(msg));
    }

    /**
     * The broadcast receivers run through the main looper here, so idling it makes them finish
     * before the caller asserts.
     */
    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openPageBroadcastsAreLoggedAndLogoutEndsTheSession() {
        UserSession.setLoginUser(new LoginUserResult());
        UserSession.setLoggedIn(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Each send copies this base intent so extras never carry over between cases. The three
        // sends cover a known page name, an unknown one and a missing extra.
        Intent open = new Intent(MainActivity.ACTION_OPEN_NATIVE_PAGE);

        send(new Intent(open).putExtra(MainActivity.KEY_NATIVE_PAGE_NAME, "ChooseSchool"));
        assertTrue(logged("跳转到：ChooseSchool ,type=null"));
        assertFalse(logged("找不到对应的pageName"));
        send(new Intent(open).putExtra(MainActivity.KEY_NATIVE_PAGE_NAME, "Nowhere"));
        assertTrue(logged("找不到对应的pageName"));
        send(open);
        assertTrue(logged(" pageName is null"));

        // One logout broadcast is expected to clear the in-memory user, write the persisted
        // logged_in flag as false and stop push.
        send(new Intent(MainActivity.ACTION_LOGIN_OUT));
        assertNull(UserSession.getLoginUser());
        // The default of true makes this fail if the key is missing instead of stored as false.
        assertFalse(app.getSharedPreferences("user_session", Context.MODE_PRIVATE).getBoolean("logged_in", true));
        assertTrue(JPushInterface.isPushStopped(app));
    }
}

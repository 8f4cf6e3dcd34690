/*
 * Checks what the application sets up at start under Robolectric: the work done by the
 * initializers in onCreate, the version check that drops a JS bundle downloaded for an older app
 * version, delivery of native notices to JavaScript, and the choice of bundle file. A bundle file
 * at PathUtils.JS_BUNDLE_PATH is created only when a test needs it and is deleted after every
 * test, so each test starts without one.
 */
package com.eldavik.gmp.yueryuan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.umeng.socialize.UMShareAPI;

import net.drarara.pay.business.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import unnamed.AppInitializer;
import unnamed.PathUtils;
import unnamed.ThirdPartyInitializer;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class SystemApplicationTest {
    private final SystemApplication app = (SystemApplication) RuntimeEnvironment.getApplication();
    private final File bundle = new File(PathUtils.JS_BUNDLE_PATH);

    @After
    public void tearDown() {
        bundle.delete();
    }

    private void writeBundle() throws Exception {
        bundle.getParentFile().mkdirs();
        // createNewFile returns false when the file already exists, so this also catches a bundle
        // left over from an earlier test.
        assertTrue(bundle.createNewFile());
    }

    @Test
    public void onCreateRunsEveryInitializer() {
        // An empty session id right after start means no session exists yet, which the wallet
        // check below relies on.
        assertEquals("", UserSession.getSessionId());
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        assertTrue(UMShareAPI.get(app).getShareConfig().isNeedAuthOnGetUserInfo());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof NetWorkStateReceiver));
        assertEquals(20108101, app.getSharedPreferences("app_init", Context.MODE_PRIVATE).getInt("app_version_code", 0));
        // No session at a first start: the wallet account is opened once there is one.
        assertFalse(new AccountManager(app).verify(""));
        // The wallet account is expected to verify only after a session id is set and the
        // third-party initializer runs again.
        UserSession.setSessionId("token-1");
        ThirdPartyInitializer.init(app);
        assertTrue(new AccountManager(app).verify(""));
    }

    @Test
    public void appUpdateDropsTheBundleDownloadedForTheOldVersion() throws Exception {
        writeBundle();
        UserSession.setRnVersionCode("7");
        // With the stored version code unchanged, init keeps the bundle.
        AppInitializer.getInstance().init(app);
        assertTrue(bundle.exists());

        // Storing 0 as the version code makes the next init see an app update. It deletes the
        // bundle and resets the RN version code to "0".
        app.getSharedPreferences("app_init", Context.MODE_PRIVATE).edit().putInt("app_version_code", 0).apply();
        AppInitializer.getInstance().init(app);
        assertFalse(bundle.exists());
        assertEquals("0", UserSession.getRnVersionCode());
    }

    @Test
    public void nativeNoticeReachesJsOnlyOnceAReactContextExists() {
        WritableMap params = Arguments.createMap();
        params.putString("action", "test");
        // This notice is sent before any React context exists. The empty event list of the context
        // created next shows it was dropped, not queued.
        app.sendNativeNotice(params);
        ReactContext context = app.getReactNativeHost().getReactInstanceManager().createReactContextInBackground();
        assertTrue(context.getEmittedEvents().isEmpty());

        app.sendNativeNotice(params);
        List<Object[]> events = context.getEmittedEvents();
        assertEquals(1, events.size());
        assertEquals(SystemApplication.NATIVE_NOTICE_EVENT, events.get(0)[0]);
        assertSame(params, events.get(0)[1]);
    }

    @Test
    public void jsBundleFileIsTheDownloadedBundleWhenItExists() throws Exception {
        // getJSBundleFile is not public on ReactNativeHost, so it is read through reflection. It
        // is expected to return null before the file exists and the path after.
        Method getJSBundleFile = ReactNativeHost.class.getDeclaredMethod("getJSBundleFile");
        getJSBundleFile.setAccessible(true);
        assertNull(getJSBundleFile.invoke(app.getReactNativeHost()));
        writeBundle();
        assertEquals(PathUtils.JS_BUNDLE_PATH, getJSBundleFile.invoke(app.getReactNativeHost()));
    }
}

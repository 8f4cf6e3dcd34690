/*
 * Robolectric tests for IPOSUtils.iPay, where each payment reports to a Handler. The tests check
 * what reaches the Handler when the payment app's package is missing, installed with or without a
 * bindable service, updated from a MockWebServer named by the "ipos.server" system property, or
 * installed while an order waits. Helpers fake the install through the shadow package manager.
 * They poll the main looper, since answers arrive from other threads.
 */
package com.brinofen.b2c.api.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.brinofen.b2c.api.IRemoteService;
import com.brinofen.ipos2.RemoteService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IPOSUtilsTest {

    private final List<Object[]> got = new ArrayList<>();
    /**
     * The callback returns add's true, which marks every message handled and records its what and
     * obj in arrival order.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), m -> got.add(new Object[] {m.what, m.obj}));
    private Activity activity;
    private IPOSUtils ipos;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        ipos = new IPOSUtils(activity);
    }

    @After
    public void tearDown() {
        // Clears the server url so that one test's mock server does not reach the next.
        System.clearProperty("ipos.server");
    }

    private void installIPos() {
        ShadowApplication app = installIPosWithoutService();
        // Binding to this component hands back the binder of a real RemoteService.
        app.setComponentNameAndServiceForBindService(new ComponentName("com.brinofen.ipos2",
                RemoteService.class.getName()), Robolectric.setupService(RemoteService.class).onBind(null));
    }

    private ShadowApplication installIPosWithoutService() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.brinofen.ipos2";
        // For this name, the version check below asserts version=2.1.0.
        info.versionName = "2.1";
        shadowOf(activity.getPackageManager()).installPackage(info);
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private void awaitProgressClosed() {
        Dialog progress = ShadowDialog.getLatestDialog();
        // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each round so
        // that posts from worker threads run.
        for (int i = 0; i < 500 && (progress == null || progress.isShowing()); i++) {
            ShadowLooper.idleMainLooper();
            sleep();
            progress = ShadowDialog.getLatestDialog();
        }
        assertFalse(progress.isShowing());
    }

    private Object awaitPaid() {
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        // Only the first message is checked, and its what must be 9.
        assertEquals(9, got.get(0)[0]);
        return got.get(0)[1];
    }

    @Test
    public void withoutIPosTheProgressClosesAndCancelTellsTheCaller() throws Exception {
        ipos.iPay("order", 9, handler);
        awaitProgressClosed();
        // With no package, closing the progress dialog sends nothing.
        assertTrue(got.isEmpty());

        ipos.cancel();
        ShadowLooper.idleMainLooper();
        // cancel() reaches the caller as a message whose what is 619068.
        assertEquals(619068, got.get(0)[0]);

        // a payment cancelled at its progress dialog does not stop the next one
        ipos.iPay("order", 9, handler);
        ShadowLooper.idleMainLooper();
        // Cancels the second payment at its progress dialog while the package is still missing.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        installIPos();
        // Drops the cancel message so that awaitPaid sees the third payment's answer.
        got.clear();
        ipos.iPay("order", 9, handler);
        assertTrue(((String) awaitPaid()).contains("UNPAID"));
    }

    @Test
    public void aServiceThatCannotBeBoundAnswersWithoutResult() throws Exception {
        installIPosWithoutService().declareActionUnbindable(IRemoteService.class.getName());
        ipos.iPay("order", 9, handler);
        // A failed bind still answers, with a null obj, and then closes the progress dialog.
        assertNull(awaitPaid());
        awaitProgressClosed();
    }

    @Test
    public void installedIPosPaysThroughItsServiceAfterTheVersionCheck() throws Exception {
        MockWebServer server = new MockWebServer();
        // A NONE answer to the version check lets the payment go ahead.
        server.enqueue(new MockResponse().setBody("NONE"));
        server.start();
        System.setProperty("ipos.server", server.url("/").toString());
        installIPos();

        ipos.iPay("order", 9, handler);
        assertTrue(((String) awaitPaid()).contains("UNPAID"));
        // The version check went to the mock server with the installed version.
        assertEquals("/update?version=2.1.0", server.takeRequest().getPath());
        server.shutdown();

        ipos.onDestroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver instanceof InstallReceiver));
        // onDestroy leaves no InstallReceiver registered and unbinds one service connection.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void anUpdateWhoseDownloadFailsStillPaysWithTheInstalledIPos() throws Exception {
        MockWebServer server = new MockWebServer();
        // Started before enqueueing, since the first body needs the server's url.
        server.start();
        server.enqueue(new MockResponse().setBody("NEWVERURL=" + server.url("/ipos.apk")));
        // The first answer points at an apk on the same server, and this 404 fails its download.
        server.enqueue(new MockResponse().setResponseCode(404));
        System.setProperty("ipos.server", server.url("/").toString());
        installIPos();

        ipos.iPay("order", 9, handler);
        assertTrue(((String) awaitPaid()).contains("UNPAID"));
        server.shutdown();
    }

    @Test
    public void installingIPosPaysTheWaitingOrder() throws Exception {
        ipos.iPay("order", 9, handler);
        awaitProgressClosed();
        installIPos();
        // The package-added broadcast makes the waiting order be paid.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.brinofen.ipos2")));
        assertTrue(((String) awaitPaid()).contains("UNPAID"));
    }

    private static void sleep() {
        try {
            // An interrupt is rethrown unchecked so that the polling helpers need no throws
            // clause.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}

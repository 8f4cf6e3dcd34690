/*
 * Robolectric tests of the app update and React Native bundle update flows against a
 * MockWebServer. setUp points the app at the server through the server_base_url system property,
 * grants storage permissions, and builds a React context and an Activity. Each test queues
 * responses in the order the code requests them: the check first, then the download. The work
 * finishes asynchronously, so waitFor polls for each outcome. lastNoticeResult reads the
 * clientUpdate notice sent to JS, and tearDown clears the properties and deletes any downloaded
 * bundle so the tests stay independent.
 */
package unnamed;

import static com.eldavik.gmp.yueryuan.net.NetRequestBusinessImplTest.envelope;
import static com.eldavik.gmp.yueryuan.net.NetRequestBusinessImplTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eldavik.gmp.yueryuan.R;
import com.eldavik.gmp.yueryuan.app.SystemApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagersTest {
    /**
     * Serves queued responses in order, so each test enqueues the check response before the
     * download response.
     */
    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private ReactContext reactContext;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Requests go to this server's port. tearDown clears the property so it does not leak into
        // other tests.
        System.setProperty("server_base_url", "http://localhost:" + server.getPort());
        System.setProperty("robolectric.bindRealServices", "true");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Created before any check so that the clientUpdate notice has a context to be emitted
        // through.
        reactContext = ((SystemApplication) app).getReactNativeHost().getReactInstanceManager()
                .createReactContextInBackground();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("server_base_url");
        System.clearProperty("robolectric.bindRealServices");
        server.shutdown();
        // Without this, an unpacked bundle would outlive the test, and the RN tests assert whether
        // it exists.
        new File(PathUtils.JS_BUNDLE_PATH).delete();
    }

    /**
     * Runs one app check and blocks until a callback fires. The list prints as "[none]" or
     * "[found]".
     */
    private List<String> checkApp() throws Exception {
        List<String> calls = new ArrayList<>();
        new AppUpdateManager(activity).checkUpdate(new AppUpdateManager.UpdateCallback() {
            @Override
            public void onUpdateFound() {
                calls.add("found");
            }

            @Override
            public void onNoUpdate() {
                calls.add("none");
            }
        });
        // checkUpdate answers asynchronously, so the test waits until a callback has been
        // recorded.
        waitFor(() -> !calls.isEmpty());
        return calls;
    }

    private Object lastNoticeResult() {
        // Only the most recent event is checked, so it must be the clientUpdate notice from the
        // check just run.
        List<Object[]> events = reactContext.getEmittedEvents();
        Object[] last = events.get(events.size() - 1);
        assertEquals(SystemApplication.NATIVE_NOTICE_EVENT, last[0]);
        assertEquals("clientUpdate", ((WritableMap) last[1]).toHashMap().get("action"));
        return ((WritableMap) last[1]).toHashMap().get("result");
    }

    @Test
    public void appCheckWithoutUpdateTellsCallerAndJs() throws Exception {
        // update is "false", so the caller hears none and JS gets result false.
        server.enqueue(new MockResponse().setBody(envelope(true, 0, "{\"update\":\"false\",\"mustUpdate\":\"0\"}")));
        assertEquals("[none]", checkApp().toString());
        assertEquals(false, lastNoticeResult());
    }

    @Test
    public void appUpdateDialogGoDownloadsApkAfterWifiPromptAndOffersInstall() throws Exception {
        // The first response offers version 2.0 with a downUrl on this server. The second is the
        // APK body served for that URL.
        server.enqueue(new MockResponse().setBody(envelope(true, 0, "{\"update\":\"true\",\"mustUpdate\":\"0\","
                + "\"updateDesc\":\"修复问题\",\"versionNo\":\"2.0\",\"downUrl\":\"" + server.url("/app.apk") + "\"}")));
        server.enqueue(new MockResponse().setBody("apk-bytes"));

        assertEquals("[found]", checkApp().toString());
        assertEquals(true, lastNoticeResult());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());

        // Go leads to the no_wifi_continue prompt, and its positive button confirms the download.
        dialog.findViewById(R.id.tv_go).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog wifiDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.no_wifi_continue), shadowOf(wifiDialog).getMessage().toString());
        wifiDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The file name comes from versionNo: "app_" + "2.0" + ".apk".
        File apk = new File(PathUtils.getDownloadDir(), "app_2.0.apk");
        // The download runs in the background, so the test waits for both the file and the started
        // install Activity.
        waitFor(() -> apk.exists() && shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent views the APK with the package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void forcedUpdateDialogIgnoresBackAndItsProgressClosesWhenTheDownloadEnds() throws Exception {
        // mustUpdate "1" marks a forced update, and the download URL answers 404.
        server.enqueue(new MockResponse().setBody(envelope(true, 0, "{\"update\":\"true\",\"mustUpdate\":\"1\","
                + "\"updateDesc\":\"必须更新\",\"versionNo\":\"3.0\",\"downUrl\":\"" + server.url("/app3.apk") + "\"}")));
        server.enqueue(new MockResponse().setResponseCode(404));

        assertEquals("[found]", checkApp().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back must not close the forced update dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_go).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The 404 ends the download, and the progress dialog must then close on its own for the
        // wait to finish.
        waitFor(() -> !progress.isShowing());
    }

    /**
     * Builds an in-memory zip with a single entry, used as the resource package the RN update
     * downloads.
     */
    private static byte[] zipOf(String name, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream writes the zip's central directory, so the bytes are read only after
        // the try block.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content.getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }

    /**
     * Check response for an RN update: updateType 1, the given rnVersionCode, and a package URL on
     * this server.
     */
    private String rnCheck(String url, String version) {
        return envelope(true, 0, "{\"update\":\"true\",\"updateType\":1,\"rnVersionCode\":\"" + version + "\","
                + "\"resourcePackageUrl\":\"" + server.url(url) + "\"}");
    }

    @Test
    public void rnSilentUpdateUnpacksBundleRecordsVersionAndIsLoadedNext() throws Exception {
        server.enqueue(new MockResponse().setBody(rnCheck("/bundle.zip", "5")));
        server.enqueue(new MockResponse().setBody(new Buffer().write(zipOf("index.android.jsbundle", "js"))));
        // The version "5" is recorded once the update completes, so waiting on it waits for the
        // whole download and unpack.
        RnUpdateManager.getInstance(activity).checkUpdate();
        waitFor(() -> "5".equals(UserSession.getRnVersionCode()));

        assertTrue(new File(PathUtils.JS_BUNDLE_PATH).exists());
        // takeRequest returns the first request, the check. Its body, nested under data.data,
        // carries the version held before the update: "0".
        assertEquals("0", JSON.parseObject(server.takeRequest().getBody().readUtf8())
                .getJSONObject("data").getJSONObject("data").getString("rnVersionCode"));
        // getJSBundleFile is not public, so reflection confirms that the host now loads the
        // downloaded bundle path.
        Method bundleFile = ReactNativeHost.class.getDeclaredMethod("getJSBundleFile");
        bundleFile.setAccessible(true);
        assertEquals(PathUtils.JS_BUNDLE_PATH, bundleFile.invoke(((SystemApplication) app).getReactNativeHost()));

        // a package without the bundle: back to the built-in bundle and version, so it is offered again
        server.enqueue(new MockResponse().setBody(rnCheck("/empty.zip", "6")));
        // This zip has no index.android.jsbundle entry.
        server.enqueue(new MockResponse().setBody(new Buffer().write(zipOf("other.js", "js"))));
        RnUpdateManager.getInstance(activity).checkUpdate();
        // The version falls back to "0", and the earlier bundle file is removed.
        waitFor(() -> "0".equals(UserSession.getRnVersionCode()));
        assertFalse(new File(PathUtils.JS_BUNDLE_PATH).exists());
    }

    @Test
    public void rnFailedDownloadIsToastedAndKeepsVersion() throws Exception {
        server.enqueue(new MockResponse().setBody(rnCheck("/missing.zip", "5")));
        server.enqueue(new MockResponse().setResponseCode(404));
        RnUpdateManager.getInstance(activity).checkUpdate();
        // The toast signals that the failed download has been handled.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("更新包下载失败"));
        assertFalse(new File(PathUtils.JS_BUNDLE_PATH).exists());
        // No bundle was installed, so the version stays at its starting "0".
        assertEquals("0", UserSession.getRnVersionCode());
    }
}

/*
 * Robolectric tests of the share flow, from JS and from the platform share classes down to the
 * intent that reaches the target app. install() makes a package visible in the shadow
 * PackageManager so install checks pass, and sent() pops the next started-for-result intent off an
 * Activity. Outcomes are fed back either as an Activity result or through
 * UmengShareHelper.handleActivityResult. Every outcome passes through one ShareListener into
 * results, and record() checks that it arrives on the main thread. The last test checks the Umeng
 * setup the application performs.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.eldavik.gmp.yueryuan.MainActivity;
import com.eldavik.gmp.yueryuan.R;
import com.eldavik.gmp.yueryuan.app.SystemApplication;
import com.eldavik.gmp.yueryuan.reactnative.analytics.ShareModule;
import com.eldavik.gmp.yueryuan.share.SocialShareBean;
import com.facebook.react.bridge.ReactContext;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Package names the share targets look for. install() makes them appear installed.
     */
    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";
    /**
     * The storage permission the Qzone flow asks for before sharing.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A page with title, text, link and image URL. Its text and link end up joined by a newline in
     * EXTRA_TEXT.
     */
    private final SocialShareBean page = new SocialShareBean("标题", "内容", "https://share.test/p", "https://share.test/a.png");
    private final List<String> results = new ArrayList<>();
    /**
     * Each callback records one fixed string, so results spells out the sequence of outcomes.
     */
    private final ShareListener listener = new ShareListener() {
        @Override
        public void onSuccess() {
            record("success");
        }

        @Override
        public void onFailure(String message) {
            record(message);
        }

        @Override
        public void onCancel() {
            record("cancel");
        }
    };

    private void record(String result) {
        // Fails the test if an outcome is delivered on any thread other than the main one;
        // outcomesReachListenerOnUiThread relies on this.
        assertTrue(Looper.myLooper() == Looper.getMainLooper());
        results.add(result);
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registers a PackageInfo holding only the package name, which is enough for a lookup by
        // that name to find it.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static ShadowActivity.IntentForResult sent(Activity activity) {
        // Pops the intent, so consecutive calls walk through the started intents, and null means
        // nothing more was sent.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void jsSharesThroughDialogAndHearsOutcome() {
        shadowOf(app).grantPermissions(PermissionGroups.REQUIRED_PERMISSIONS);
        install(WECHAT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The module is taken from the React context that MainActivity brings up, so the call uses
        // the same module instance JS would.
        ReactContext ctx = ((SystemApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        ShareModule module = ctx.getNativeModule(ShareModule.class);
        List<Object[]> js = new ArrayList<>();

        // js::add is the callback, and the arguments of each call become one array in js.
        module.share("标题", "内容", "https://share.test/p", "https://share.test/a.png", js::add);
        ShadowLooper.idleMainLooper();
        // Tapping the WeChat row in the share dialog logs an analytics event and sends the share
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvShareToWeixin).performClick();
        List<MobclickAgent.Event> events = MobclickAgent.getEvents();
        MobclickAgent.Event event = events.get(events.size() - 1);
        assertEquals(UmengEventTracker.EVENT_SHARE, event.id);
        assertEquals("WeiXin", event.attributes.get("shareTargetPlatform"));
        ShadowActivity.IntentForResult share = sent(main);
        assertEquals(WECHAT, share.intent.getPackage());
        assertEquals("内容\nhttps://share.test/p", share.intent.getStringExtra(Intent.EXTRA_TEXT));
        // Nothing is answered to JS until the target app returns a result.
        assertTrue(js.isEmpty());
        // Feeding RESULT_OK back through MainActivity is what answers JS with "success" and an
        // empty string.
        shadowOf(main).receiveResult(share.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Object[]{"success", ""}, js.get(0));

        module.share("标题", "内容", "https://share.test/p", "https://share.test/a.png", js::add);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvShareToSinaWb).performClick();
        // The Sina Weibo row answers "fail" at once and sends no intent.
        assertEquals("fail", js.get(1)[0]);
        assertNull(sent(main));
    }

    @Test
    public void refusesMissingAppBadImageAndNullUrl() {
        Activity activity = activity();
        // This first call runs before WeChat is installed and gives the first message. The next
        // two run with it installed and fail on the image, given as the double 1.5, and on the
        // null URL.
        new WeChatShare(activity).share(page, listener);
        install(WECHAT);
        new WeChatShare(activity).share(new SocialShareBean("t", "c", "https://share.test/p", 1.5), listener);
        new WeChatShare(activity).share(new SocialShareBean("t", "c", null, R.layout.dialog_share_2), listener);
        assertEquals(Arrays.asList("未安装应用", "图片格式不正确", "分享地址不能为null"), results);
        // None of the three refusals may send an intent.
        assertNull(sent(activity));
    }

    @Test
    public void outcomesReachListenerOnUiThread() throws Exception {
        install(WECHAT);
        Activity activity = activity();
        ShareTarget circle = SharePlatformFactory.createWeChatCircleShare(activity);

        circle.shareImage("图", "文", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), "https://share.test/1", listener);
        assertEquals(WECHAT, sent(activity).intent.getPackage());
        // The result is delivered from a background thread. The listener must not run there, so
        // results stays empty until the main looper runs the posted outcome.
        Thread sdk = new Thread(() -> UmengShareHelper.handleActivityResult(activity, UMShareAPI.REQUEST_SHARE, Activity.RESULT_OK, null));
        sdk.start();
        sdk.join();
        assertTrue(results.isEmpty());
        ShadowLooper.idleMainLooper();

        circle.shareUrl("t", "c", "https://share.test/a.png", "https://share.test/2", listener);
        // For a URL share, the image URL travels as the "thumb" extra.
        assertEquals("https://share.test/a.png", sent(activity).intent.getStringExtra("thumb"));
        UmengShareHelper.handleActivityResult(activity, UMShareAPI.REQUEST_SHARE, Activity.RESULT_CANCELED, null);

        circle.share(page, listener);
        // A result code other than OK or CANCELED, here RESULT_FIRST_USER, counts as a failure
        // with the fixed message expected last.
        UmengShareHelper.handleActivityResult(activity, UMShareAPI.REQUEST_SHARE, Activity.RESULT_FIRST_USER, null);
        assertEquals(Arrays.asList("success", "cancel", "分享失败了"), results);
    }

    @Test
    public void qqAsksForStorageAndQzoneSkipsInstallCheck() {
        Activity activity = activity();
        // Without storage permission, a toast is shown and a permission request with request code
        // 12 is started.
        new QzoneShare(activity).share(page, listener);
        assertEquals("需要存储权限", ShadowToast.getTextOfLatestToast());
        assertEquals(12, sent(activity).requestCode);

        activity = activity();
        // With a rationale due, the request is still made once and nothing else is started after
        // it.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        new QzoneShare(activity).share(page, listener);
        assertEquals(12, sent(activity).requestCode);
        assertNull(sent(activity));

        shadowOf(app).grantPermissions(STORAGE);
        // With storage granted, the intent targets QQ even though QQ was never installed, so Qzone
        // makes no install check.
        new QzoneShare(activity).share(page, listener);
        assertEquals(QQ, sent(activity).intent.getPackage());
        // None of these steps reports an outcome to the listener.
        assertEquals(Collections.emptyList(), results);
    }

    @Test
    public void setUpConfiguresShareApiAndUmeng() {
        // The application configures this at start, before the test touches anything.
        assertTrue(UMShareAPI.get(app).getShareConfig().isNeedAuthOnGetUserInfo());
        // The channel is passed empty, yet the channel read back is "official", so an empty
        // channel is replaced.
        UmengConfigurer.init(app, "test-key", "", UMConfigure.DEVICE_TYPE_PHONE, "");
        assertEquals("react-native/1.0", UMConfigure.getWraper());
        assertEquals("test-key", UMConfigure.getAppKey());
        assertEquals("official", UMConfigure.getChannel());
    }
}

/*
 * Drives NativeApiModule.callNative from Robolectric the same way the React Native side does. Each
 * call sends {action, data} JSON and reads the first argument passed to the callback. The tests
 * then check each action's effects: stored user data, started intents, local broadcasts, cache
 * files, the school database, network and push state, the update check, photo browsing and photo
 * compression. setUp builds a React context from the application's React Native host and takes the
 * module from it, so every test talks to the instance that context registered. Some tests rely on
 * earlier calls in the same test, such as setUserInfo before getUserInfo or avatarPath.
 */
package com.eldavik.gmp.yueryuan.reactnative;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.yueryuan.app.SystemApplication;
import com.eldavik.gmp.yueryuan.image.PhotoActivity;
import com.eldavik.gmp.yueryuan.image.ThumbViewInfo;
import com.eldavik.gmp.yueryuan.reactnative.view.MineReactActivity;
import com.eldavik.gmp.yueryuan.webview.WebViewActivity;
import com.facebook.react.bridge.ReactContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import unnamed.HeadPicManager;
import unnamed.PathUtils;
import unnamed.SchoolDao;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The JS bridge: each action of callNative as the RN side sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeApiModuleTest {

    /**
     * User payload written with single quotes; call turns every ' into a double quote before
     * sending, so it becomes valid JSON, and its mobile, nickName and token are what later
     * assertions look up.
     */
    private static final String USER = "{'user':{'mobile':'13800000000','nickName':'Ann','token':'t1'}}";

    private Application app;
    private ReactContext ctx;
    private NativeApiModule module;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The cast requires the Robolectric application to be SystemApplication; the context comes
        // from its React instance manager, so the module under test is the one registered there
        // rather than one built by hand.
        ctx = ((SystemApplication) app).getReactNativeHost().getReactInstanceManager().createReactContextInBackground();
        module = ctx.getNativeModule(NativeApiModule.class);
    }

    /** Sends {action, data}; returns the callback's answer, waiting up to 5 s when wait is set. */
    private String call(String action, String data, boolean wait) throws InterruptedException {
        // An AtomicReference makes the callback's write visible to this thread whichever thread
        // the callback runs on.
        AtomicReference<Object> answer = new AtomicReference<>();
        // The whole message is built with single quotes and converted at once, so data must itself
        // be JSON in that form; for example action getUserInfo with data {} is sent as
        // {"action":"getUserInfo","data":{}}.
        module.callNative(("{'action':'" + action + "','data':" + data + "}").replace('\'', '"'),
                args -> answer.set(args[0]));
        // Five-second deadline, used only when wait is set.
        long end = System.currentTimeMillis() + 5000;
        do {
            // Runs queued main-looper tasks on every pass, so an answer posted to the main thread
            // is delivered before the check below.
            shadowOf(Looper.getMainLooper()).idle();
            // Without wait the loop idles the looper once and returns whatever is there, possibly
            // null; with wait it polls every 10 ms until an answer arrives or the deadline passes.
            if (answer.get() != null || !wait) {
                break;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        // Null when no answer came; the cast requires the callback to answer with a String.
        return (String) answer.get();
    }

    /**
     * Shorthand for actions whose effects are checked directly, or whose answer is ready after one
     * looper pass.
     */
    private String call(String action, String data) throws InterruptedException {
        return call(action, data, false);
    }

    /**
     * Writes a black RGB PNG of the given size into the app's files dir, giving image code a real
     * file whose dimensions can be asserted on.
     */
    private static File png(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void userDeviceAndServiceInfo() throws Exception {
        // getUserInfo and getServiceInfo both read what setUserInfo stored, so it must be called
        // first.
        call("setUserInfo", USER);
        JSONObject user = JSON.parseObject(call("getUserInfo", "{}"));
        assertEquals("13800000000", user.getString("mobile"));
        assertEquals("t1", user.getString("token"));

        // The token is expected back as sessionId, and nickName as data.name.
        JSONObject service = JSON.parseObject(call("getServiceInfo", "{}"));
        assertEquals("t1", service.getString("sessionId"));
        assertEquals("Ann", service.getJSONObject("data").getString("name"));
        assertEquals("android", service.getJSONObject("data").getString("systemType"));

        // The key here is lowercase systemtype, unlike systemType in the service info above.
        JSONObject device = JSON.parseObject(call("deviceInfo", "{}"));
        assertEquals("android", device.getString("systemtype"));
        assertEquals("1.0.8", device.getString("version"));
    }

    @Test
    public void navigation() throws Exception {
        // An empty url starts no activity at all.
        call("openWebView", "{'url':''}");
        assertNull(shadowOf(app).getNextStartedActivity());

        call("openWebView", "{'url':'https://example.org/a'}");
        Intent web = shadowOf(app).getNextStartedActivity();
        // The started intent is fed into a real WebViewActivity to confirm the url reaches the
        // WebView, which is expected as the first child of the content view.
        WebViewActivity webActivity = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView webView = (WebView) ((ViewGroup) webActivity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.org/a", shadowOf(webView).getLastLoadedUrl());

        call("openRNView", "{'page':'allSubApp'}");
        Intent rn = shadowOf(app).getNextStartedActivity();
        assertEquals(MineReactActivity.class.getName(), rn.getComponent().getClassName());
        assertEquals("allSubApp", rn.getStringExtra("page"));

        // openSubApp chooses by appUrl: an http url opens WebViewActivity titled with appName,
        // while a plain value such as bookPage is passed on as the page extra.
        call("openSubApp", "{'app':{'appName':'Lib','appUrl':'https://example.org/lib'}}");
        Intent sub = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("Lib", sub.getStringExtra("title"));
        call("openSubApp", "{'app':{'appName':'Book','appUrl':'bookPage'}}");
        assertEquals("bookPage", shadowOf(app).getNextStartedActivity().getStringExtra("page"));

        // pageBack is expected to finish the web activity built above.
        call("pageBack", "{}");
        assertTrue(webActivity.isFinishing());

        // openNativeView and loginOut are observed as local broadcasts, collected in the order
        // they are sent.
        List<Intent> broadcasts = new ArrayList<>();
        IntentFilter filter = new IntentFilter("action_open_native_page");
        filter.addAction("action_login_out");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
        call("openNativeView", "{'page':'ChooseSchool','type':'1'}");
        call("loginOut", "{}");
        // Two broadcasts: first the native page request carrying the page name, then the logout
        // action.
        assertEquals(2, broadcasts.size());
        assertEquals("ChooseSchool", broadcasts.get(0).getStringExtra("key_native_page_name"));
        assertEquals("action_login_out", broadcasts.get(1).getAction());
    }

    @Test
    public void clearCacheEmptiesCachesAndToasts() throws Exception {
        // One file goes in a nested folder of the cache dir and one in the download dir;
        // clearCache must remove both, nested folders included, because the cache dir has to end
        // up empty.
        File cached = new File(app.getCacheDir(), "web/page.html");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        File downloaded = new File(PathUtils.getDownloadDir(), "a.png");
        downloaded.getParentFile().mkdirs();
        assertTrue(downloaded.createNewFile());

        call("clearCache", "{}");

        assertEquals(0, app.getCacheDir().listFiles().length);
        assertFalse(downloaded.exists());
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarPathIsSavedForTheLoggedInUser() throws Exception {
        // The path is stored per mobile of the logged-in user, so with no user set nothing is
        // recorded for that mobile.
        HeadPicManager headPics = HeadPicManager.getInstance(ctx);
        call("avatarPath", "{'path':'/pics/a.jpg'}");
        assertNull(headPics.getHeadPicPath("13800000000"));

        call("setUserInfo", USER);
        call("avatarPath", "{'path':'/pics/a.jpg'}");
        assertEquals("/pics/a.jpg", headPics.getHeadPicPath("13800000000"));
    }

    @Test
    public void schoolsSyncSearchAndUpdateTime() throws Exception {
        // Before any sync the update time is expected as the string "0".
        assertEquals("0", call("SchoolListUpdateTime", "{}", true));
        // Three schools are added, the third with enable false, and update renames school 2.
        String add = "[{'id':1,'schoolname':'北京大学','areaCode':'11','jianpin':'bjdx','pinyin':'beijingdaxue','index':'B','enable':true},"
                + "{'id':2,'schoolname':'清华大学','areaCode':'11','jianpin':'qhdx','pinyin':'qinghuadaxue','index':'Q','enable':true},"
                + "{'id':3,'schoolname':'北京旧校','areaCode':'11','jianpin':'bjjx','pinyin':'beijingjiuxiao','index':'B','enable':false}]";
        String update = "[{'id':2,'schoolname':'清华附中','areaCode':'11','jianpin':'qhfz','pinyin':'qinghuafuzhong','index':'Q','enable':true}]";
        // The sync answer applies add and then update, and lists only enabled schools: school 3 is
        // left out and school 2 carries its new name.
        JSONArray enabled = JSON.parseArray(call("AllSchoolList",
                "{'data':{'add':" + add + ",'update':" + update + ",'maxTime':'1700000000000'}}", true));
        assertEquals(Arrays.asList("北京大学", "清华附中"), names(enabled));

        // Search is expected to match name, jianpin, pinyin and index. 附中 hits a name, bj a
        // jianpin, qinghua a pinyin and B an index letter. The disabled school 3 also matches bj
        // and B but is never returned.
        assertEquals(Arrays.asList("清华附中"), names(JSON.parseArray(call("SchoolListByKey", "{'key':'附中'}", true))));
        assertEquals(Arrays.asList("北京大学"), names(JSON.parseArray(call("SchoolListByKey", "{'key':'bj'}", true))));
        assertEquals(Arrays.asList("清华附中"), names(JSON.parseArray(call("SchoolListByKey", "{'key':'qinghua'}", true))));
        assertEquals(Arrays.asList("北京大学"), names(JSON.parseArray(call("SchoolListByKey", "{'key':'B'}", true))));
        // The maxTime sent with the sync becomes the stored update time.
        assertEquals("1700000000000", call("SchoolListUpdateTime", "{}", true));

        // a copy that fails leaves no file behind, so the next start copies again
        Method copy = SchoolDao.class.getDeclaredMethod("copyAssetDatabase", String.class, String.class);
        // copyAssetDatabase is private, so it is reached through reflection; copying an asset that
        // does not exist must throw, and invoke wraps that in InvocationTargetException.
        copy.setAccessible(true);
        File dir = app.getDatabasePath("school.db").getParentFile();
        try {
            copy.invoke(new SchoolDao(), dir.getPath() + "/", "missing.db");
            fail();
        } catch (InvocationTargetException expected) {
        }
        assertFalse(new File(dir, "missing.db").exists());
    }

    /**
     * Collects schoolname in answer order, so the list comparisons also check ordering.
     */
    private static List<String> names(JSONArray schools) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < schools.size(); i++) {
            names.add(schools.getJSONObject(i).getString("schoolname"));
        }
        return names;
    }

    @Test
    public void netInfoAndPushTags() throws Exception {
        // NET is true with Robolectric's default active network, and false once that network is
        // set to null.
        assertTrue(JSON.parseObject(call("NetInfo", "{}")).getBooleanValue("NET"));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(JSON.parseObject(call("NetInfo", "{}")).getBooleanValue("NET"));

        // alia becomes the push alias and tags becomes the tag set; tags are compared as a set, so
        // their order does not matter.
        call("JPushTags", "{'alia':'u1','tags':['grade1','vip']}");
        assertEquals("u1", JPushInterface.getAlias(app));
        assertEquals(new HashSet<>(Arrays.asList("grade1", "vip")), JPushInterface.getTags(app));
    }

    @Test
    public void checkUpdateAnswersWhetherThereIsOne() throws Exception {
        Intent page = new Intent(app, MineReactActivity.class).putExtra("page", "home");
        Robolectric.buildActivity(MineReactActivity.class, page).setup();
        MockWebServer server = new MockWebServer();
        // Two answers are served in queue order: the first check sees no update, the second sees
        // update true with its details.
        server.enqueue(new MockResponse().setBody("{'result':true,'code':0,'data':{'mustUpdate':'0','update':'false'}}"));
        server.enqueue(new MockResponse().setBody("{'result':true,'code':0,'data':{'mustUpdate':'0','update':'true',"
                + "'updateDesc':'fixes','versionNo':'1.0.1','downUrl':'http://localhost/a.apk'}}"));
        server.start();
        // Points the app at the mock server through a system property, with the trailing slash
        // stripped; requests are then expected at /service_iface/service.
        System.setProperty("server_base_url", server.url("").toString().replaceAll("/$", ""));
        try {
            assertFalse(JSON.parseObject(call("CheckUpdate", "{}", true)).getBooleanValue("update"));
            assertTrue(JSON.parseObject(call("CheckUpdate", "{}", true)).getBooleanValue("update"));
            // takeRequest returns the first request received, the one made by the first check.
            assertEquals("/service_iface/service", server.takeRequest().getPath());
        } finally {
            // Cleared even when an assertion fails, so later tests do not use a stopped server's
            // address.
            System.clearProperty("server_base_url");
            server.shutdown();
        }
    }

    @Test
    public void photoBrowserShowsTheClickedImage() throws Exception {
        // The two images have heights 30 and 60, so the height of the shown bitmap reveals which
        // one is displayed.
        File first = png("first.png", 40, 30);
        File second = png("second.png", 20, 60);
        call("openPhotoBrower", "{'clickIndex':1,'imageArray':['" + first + "','file://" + second + "'],"
                + "'imageLocationArray':[{'x':1,'y':2,'width':3,'height':4},{'x':5,'y':6,'width':7,'height':8}]}");

        Intent intent = shadowOf(app).getNextStartedActivity();
        ArrayList<ThumbViewInfo> images = intent.getParcelableArrayListExtra("images");
        // Each location's x, y, width and height becomes a Rect of left, top, right and bottom: 5
        // and 6 plus 7 and 8 gives (5, 6, 12, 14).
        assertEquals(new Rect(5, 6, 12, 14), images.get(1).getBounds());
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        // The image view is expected as the first child of the first child of the content view.
        ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Height 60 means the clicked second image is shown first; after a click the view shows
        // the 30-pixel first image.
        assertEquals(60, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
        image.performClick();
        assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void compressPhotoAnswersOneUriPerImage() throws Exception {
        // One real file and one missing one: the answer keeps one slot per input, in order, with
        // an empty string for the file that could not be compressed.
        File photo = png("photo.png", 64, 48);
        JSONArray uris = JSON.parseArray(call("CompressPhoto",
                "{'photoArray':['file://" + photo + "','file:///no/such.jpg']}", true));
        assertEquals(2, uris.size());
        // The first slot is a uri whose path names a non-empty compressed file.
        File compressed = new File(android.net.Uri.parse(uris.getString(0)).getPath());
        assertTrue(compressed.length() > 0);
        assertEquals("", uris.getString(1));
    }

    @Test
    public void constantsGiveVersionsAndScreenHeight() {
        // A WebViewActivity is set up before the constants are read, and screenHeight is then
        // expected to be positive.
        Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("webpath", "about:blank")).setup();
        Map<String, Object> constants = module.getConstants();
        // nativeVersionCode comes back as a String, not a number.
        assertEquals("20108101", constants.get("nativeVersionCode"));
        assertTrue((Integer) constants.get("screenHeight") > 0);
    }
}

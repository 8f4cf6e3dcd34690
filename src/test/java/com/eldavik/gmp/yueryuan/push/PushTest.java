/*
 * Checks push handling under Robolectric: JPushInterface.deliver feeds in a message as the push
 * service would, and the test reads which activity, if any, the handler started. A message carries
 * a type, a title and a data object. In these tests types 2, 3 and 5 are only logged, 4 opens a
 * plugin page or class, 6 opens an H5 link, 7 opens a scheme link, and type 9 is dropped. Alias
 * and tags set from JS, and stopping push on logout, are covered too.
 */
package com.eldavik.gmp.yueryuan.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.eldavik.gmp.yueryuan.MainActivity;
import com.eldavik.gmp.yueryuan.app.SystemApplication;
import com.eldavik.gmp.yueryuan.reactnative.NativeApiModule;
import com.eldavik.gmp.yueryuan.webview.WebViewActivity;
import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a push as the service does and returns the activity it started, if any. */
    private Intent receive(String type, String data) {
        // data is inserted raw, so it must already be a JSON object, and the title is always T.
        // deliver must return true here. After logout it returns false.
        assertTrue(JPushInterface.deliver(app, "{\"type\":\"" + type + "\",\"title\":\"T\",\"data\":" + data + "}"));
        // The handler runs when the main looper is idled. A null result means nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void registersAtStartTakesAliasAndTagsAndUnregistersOnLogout() {
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());

        ReactContext ctx = ((SystemApplication) app).getReactNativeHost().getReactInstanceManager()
                .createReactContextInBackground();
        // Alias and tags come from JS through NativeApiModule's JPushTags action, with the alias
        // under the key alia. The reply callback is ignored.
        ctx.getNativeModule(NativeApiModule.class).callNative(
                "{\"action\":\"JPushTags\",\"data\":{\"alia\":\"u1\",\"tags\":[\"a\",\"b\"]}}", args -> { });
        assertEquals("u1", JPushInterface.getAlias(app));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), JPushInterface.getTags(app));

        Robolectric.buildActivity(MainActivity.class).setup();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(MainActivity.ACTION_LOGIN_OUT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(JPushInterface.isPushStopped(app));
        // After logout a delivered push is refused.
        assertFalse(JPushInterface.deliver(app, "{\"type\":\"2\"}"));
    }

    @Test
    public void systemMessagesAreLoggedAndUnknownTypesDropped() {
        for (String type : new String[]{"2", "3", "5"}) {
            assertNull(receive(type, "{}"));
            assertTrue(ShadowLog.getLogsForTag("PushTest").stream()
                    .anyMatch(l -> l.msg.equals("SystemMsgHandler_type:" + type)));
        }
        // The log is reset so the check below sees only what type 9 produced.
        ShadowLog.reset();
        assertNull(receive("9", "{\"skipH5\":\"https://h5.test/\"}"));
        assertTrue(ShadowLog.getLogsForTag("PushTest").isEmpty());
    }

    @Test
    public void pluginMessageOpensWebPageOrNamedClass() {
        Intent web = receive("4", "{\"openType\":\"0\",\"url\":\"https://plugin.test/p\",\"param\":\"x\"}");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://plugin.test/p?param=x", web.getStringExtra("webpath"));
        assertEquals("T", web.getStringExtra("title"));

        // openType 1 treats url as a class name and starts that class with param as an extra.
        Intent cls = receive("4", "{\"openType\":\"1\",\"url\":\"" + MainActivity.class.getName() + "\",\"param\":\"x\"}");
        assertEquals(MainActivity.class.getName(), cls.getComponent().getClassName());
        assertEquals("x", cls.getStringExtra("param"));

        // A class that cannot be found starts nothing and shows a toast instead.
        assertNull(receive("4", "{\"openType\":\"1\",\"url\":\"no.such.Plugin\"}"));
        assertEquals("打开插件失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void h5AndSchemeMessagesOpenTheirLinks() {
        // Type 6 starts an intent whose data is the skipH5 link.
        assertEquals("https://h5.test/a", receive("6", "{\"skipH5\":\"https://h5.test/a\"}").getDataString());

        // Type 7 sends http links to WebViewActivity and any other scheme to an implicit intent
        // carrying the link as data. An empty link starts nothing.
        Intent http = receive("7", "{\"skipSchema\":\"http://scheme.test/b\"}");
        assertEquals(WebViewActivity.class.getName(), http.getComponent().getClassName());
        assertEquals("http://scheme.test/b", http.getStringExtra("webpath"));

        Intent other = receive("7", "{\"skipSchema\":\"app://page/c\"}");
        assertNull(other.getComponent());
        assertEquals("app://page/c", other.getDataString());

        assertNull(receive("7", "{\"skipSchema\":\"\"}"));
    }
}

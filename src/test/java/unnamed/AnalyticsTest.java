/*
 * Checks the analytics wrappers against a MobclickAgent that exposes recorded events, scenario
 * type and session count for inspection. The first two tests read the recorded event list. The
 * last one drives MainActivity through pause and resume while advancing the shadow clock, to check
 * when a new session is counted.
 */
package unnamed;

import android.app.Application;

import com.eldavik.gmp.yueryuan.MainActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eventsKeepAttributesAndValue() {
        // The two events are recorded in this order, so they are the last two entries of the list.
        UmengEventTracker.trackHomeGridClick(app, "课表");
        UmengEventTracker.trackEcardRecharge(app, "微信", 50);
        List<MobclickAgent.Event> events = MobclickAgent.getEvents();
        MobclickAgent.Event grid = events.get(events.size() - 2);
        MobclickAgent.Event recharge = events.get(events.size() - 1);
        assertEquals(UmengEventTracker.EVENT_HOME_GRID_CLICK, grid.id);
        assertEquals(Collections.singletonMap("functionName", "课表"), grid.attributes);
        assertNull(grid.value);
        assertEquals(UmengEventTracker.EVENT_SCHOOL_ECARD_RECHARGE, recharge.id);
        // Recharge keeps the amount both as the numeric value and as the string attribute "50";
        // the grid click has no value.
        assertEquals(Integer.valueOf(50), recharge.value);
        assertEquals("50", recharge.attributes.get("chongzhimoneysum"));
    }

    @Test
    public void chatCountsEachKindOncePerProcess() {
        // true and false give two kinds, told apart by the chattype attribute; each is tracked
        // twice, yet each is expected to be counted only once.
        for (int i = 0; i < 2; i++) {
            UmengEventTracker.trackChat(app, true);
            UmengEventTracker.trackChat(app, false);
        }
        int group = 0;
        int single = 0;
        for (MobclickAgent.Event e : MobclickAgent.getEvents()) {
            if (UmengEventTracker.EVENT_CHAT.equals(e.id)) {
                if ("群聊".equals(e.attributes.get("chattype"))) {
                    group++;
                } else {
                    single++;
                }
            }
        }
        assertEquals(1, group);
        assertEquals(1, single);
    }

    @Test
    public void mainActivityStartsNewSessionAfterOneSecondAway() {
        shadowOf(app).grantPermissions(PermissionGroups.REQUIRED_PERMISSIONS);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up MainActivity is expected to select the normal scenario type and turn off
        // automatic activity duration tracking.
        assertEquals(MobclickAgent.EScenarioType.E_DUM_NORMAL, MobclickAgent.getScenarioType());
        assertFalse(MobclickAgent.isActivityDurationTrack());
        int sessions = MobclickAgent.getSessionCount();

        main.pause();
        // Being away 800 ms keeps the same session; the later 1500 ms, past one second, is
        // expected to count a new one.
        ShadowSystemClock.advanceBy(Duration.ofMillis(800));
        main.resume();
        assertEquals(sessions, MobclickAgent.getSessionCount());

        main.pause();
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        main.resume();
        assertEquals(sessions + 1, MobclickAgent.getSessionCount());
    }
}

// Stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk:common fails to load under
// Robolectric). It keeps the events, sessions and page times it is given so a caller can read them.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum EScenarioType {
        E_DUM_NORMAL
    }

    /** One tracked event: its id, its attributes (may be empty) and its value (null if none). */
    public static final class Event {
        public final String id;
        public final Map<String, String> attributes;
        public final Integer value;

        Event(String id, Map<String, String> attributes, Integer value) {
            this.id = id;
            this.attributes = attributes == null ? Collections.<String, String>emptyMap()
                    : Collections.unmodifiableMap(new HashMap<>(attributes));
            this.value = value;
        }
    }

    private static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    private static final Map<String, Long> pageStarts = new HashMap<>();
    private static final Map<String, Long> pageDurations = new HashMap<>();
    private static long sessionContinueMillis = 30000;
    private static EScenarioType scenarioType;
    private static boolean activityDurationTrack = true;
    private static int sessionCount;
    private static long lastPause = -1;
    private static boolean resumed;

    public static void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, null, null));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        events.add(new Event(eventId, attributes, null));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        events.add(new Event(eventId, attributes, value));
    }

    /** The events given so far, oldest first. */
    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static synchronized void onPageStart(String page) {
        pageStarts.put(page, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPageEnd(String page) {
        Long start = pageStarts.remove(page);
        if (start != null) {
            Long total = pageDurations.get(page);
            pageDurations.put(page, (total == null ? 0 : total) + SystemClock.elapsedRealtime() - start);
        }
    }

    /** Milliseconds spent on the page between its starts and ends. */
    public static synchronized long getPageDuration(String page) {
        Long total = pageDurations.get(page);
        return total == null ? 0 : total;
    }

    /** A resume later than the session interval after the last pause starts a new session. */
    public static synchronized void onResume(Context context) {
        if (!resumed && (lastPause < 0 || SystemClock.elapsedRealtime() - lastPause > sessionContinueMillis)) {
            sessionCount++;
        }
        resumed = true;
    }

    public static synchronized void onPause(Context context) {
        resumed = false;
        lastPause = SystemClock.elapsedRealtime();
    }

    public static synchronized int getSessionCount() {
        return sessionCount;
    }

    public static synchronized void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    public static synchronized void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static synchronized EScenarioType getScenarioType() {
        return scenarioType;
    }

    public static synchronized void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    public static synchronized boolean isActivityDurationTrack() {
        return activityDurationTrack;
    }
}

/*
 * Holds one shared instance whose init sets MobclickAgent to the normal scenario type and turns
 * off automatic page-duration tracking.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计设置
 */
public class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The scenario type is set before tracking is turned off.
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_DUM_NORMAL);
        // 页面由UmengEventTracker手动统计
        MobclickAgent.openActivityDurationTrack(false);
    }
}

package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * App-wide state at start. An RN bundle is downloaded for one app version (RnUpdateManager sends
 * it with the check), so after the app itself is updated the old download is dropped and the new
 * APK's own bundle runs until the next RN update.
 */
public class AppInitializer {

    private static final String PREFS_NAME = "app_init";
    private static final String KEY_APP_VERSION_CODE = "app_version_code";

    private static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        int versionCode = AppVersionUtil.getVersionCode(application);
        SharedPreferences prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getInt(KEY_APP_VERSION_CODE, versionCode) != versionCode) {
            LogUtils.info("App版本已变化，删除旧的RN bundle");
            CacheUtils.deleteChildren(new File(PathUtils.BUNDLE_DIR));
            UserSession.setRnVersionCode("0");
        }
        prefs.edit().putInt(KEY_APP_VERSION_CODE, versionCode).apply();
    }
}

package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Third-party SDK setup at start: a stored session opens the wallet SDK's account with its token,
 * and the system property "bugly_server_url", when set, points crash reports at that server.
 */
public class ThirdPartyInitializer {

    public static void init(Application application) {
        String buglyServer = System.getProperty("bugly_server_url");
        if (!TextUtils.isEmpty(buglyServer)) {
            CrashReport.setServerUrl(buglyServer);
        }
        String token = UserSession.getSessionId();
        if (!TextUtils.isEmpty(token)) {
            WalletHelper.initAccount(application, token);
        }
    }
}

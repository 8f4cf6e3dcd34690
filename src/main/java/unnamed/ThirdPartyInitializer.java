package unnamed;

import android.app.Application;
import android.text.TextUtils;

/**
 * Third-party SDK setup at start: a stored session opens the wallet SDK's account with its token.
 */
public class ThirdPartyInitializer {

    public static void init(Application application) {
        String token = UserSession.getSessionId();
        if (!TextUtils.isEmpty(token)) {
            WalletHelper.initAccount(application, token);
        }
    }
}

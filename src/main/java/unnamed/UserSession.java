package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.eldavik.gmp.yueryuan.login.model.entity.LoginUserResult;

/**
 * The logged-in user's session, kept in one SharedPreferences file: the user (as fastjson JSON),
 * the logged-in flag, the session id (the token) and the version of the installed RN bundle.
 */
public class UserSession {

    private static final String PREFS_NAME = "user_session";
    private static final String KEY_LOGIN_INFO = "login_info";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_RN_VERSION_CODE = "rn_version_code";

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored user, or null when none is stored.
     */
    public static LoginUserResult getLoginUser() {
        String info = prefs.getString(KEY_LOGIN_INFO, "");
        return TextUtils.isEmpty(info) ? null : JSON.parseObject(info, LoginUserResult.class);
    }

    public static void setLoginUser(LoginUserResult user) {
        setLoginInfo(user == null ? "" : JSON.toJSONString(user));
    }

    /**
     * Stores the user as its JSON text; an empty string removes it.
     */
    public static void setLoginInfo(String loginInfo) {
        prefs.edit().putString(KEY_LOGIN_INFO, loginInfo).apply();
    }

    public static void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    /**
     * The stored user's account, or "" without one.
     */
    public static String getUsername() {
        LoginUserResult user = getLoginUser();
        return user == null || user.getAccount() == null ? "" : user.getAccount();
    }

    public static String getSessionId() {
        return prefs.getString(KEY_SESSION_ID, "");
    }

    public static void setSessionId(String sessionId) {
        prefs.edit().putString(KEY_SESSION_ID, sessionId).apply();
    }

    /**
     * Version code of the unpacked RN bundle; "0" while only the bundled one exists.
     */
    public static String getRnVersionCode() {
        return prefs.getString(KEY_RN_VERSION_CODE, "0");
    }

    public static void setRnVersionCode(String rnVersionCode) {
        prefs.edit().putString(KEY_RN_VERSION_CODE, rnVersionCode).apply();
    }
}

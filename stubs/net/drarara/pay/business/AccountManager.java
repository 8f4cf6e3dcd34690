// Stand-in for the pay SDK's account store. The vendor's server is not here: an account counts as
// verified while one with a host token is stored; clear() removes it, so verify() then fails.
package net.drarara.pay.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import net.drarara.pay.model.AccountInfo;

public class AccountManager {

    private static final String PREFS = "xq_drarara_pay_account";
    private static final String KEY = "account";

    private final Context context;

    public AccountManager(Context context) {
        this.context = context;
    }

    /** Stores the account (AccountInfo JSON); false if it is unreadable or has no host token. */
    public static boolean init(Context context, String token) {
        AccountInfo info;
        try {
            info = JSON.parseObject(token, AccountInfo.class);
        } catch (Exception e) {
            return false;
        }
        if (info == null || TextUtils.isEmpty(info.getHost_token())) {
            return false;
        }
        prefs(context).edit().putString(KEY, token).apply();
        return true;
    }

    public static void clear(Context context) {
        prefs(context).edit().remove(KEY).apply();
    }

    /** Whether an account is stored to pay with. */
    public boolean verify(String type) {
        return prefs(context).contains(KEY);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

/*
 * Thin static wrappers over the DrararaPay SDK. One registers an account by serializing to JSON an
 * AccountInfo holding source "1" and the host token; the other opens the wallet at a given action.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import net.drarara.pay.DrararaPay;
import net.drarara.pay.model.AccountInfo;

public class WalletHelper {
    public static boolean initAccount(Context context, String hostToken){
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setSource("1");
        accountInfo.setHost_token(hostToken);
        return DrararaPay.initAccount(context, JSON.toJSONString(accountInfo));
    }

    public static void openWallet(Context context,String gotoaction){
        DrararaPay.openWallet(context,gotoaction);
    }
}

// Stand-in for the pay SDK's wallet payment method: opens the wallet pay page (request code 4);
// its result code, relayed by DraraRaPayActivity, is the answer.
package net.drarara.pay.paymethodnew;

import android.app.Activity;
import android.content.Intent;

public class WmxyWalletPay extends PayMethod {

    @Override
    public void pay(String payBody) {
        openForResult(payBody, 4);
    }

    public static void handleResult(Activity activity, int resultCode, Intent data) {
        relay(WmxyWalletPay.class, resultCode);
    }
}

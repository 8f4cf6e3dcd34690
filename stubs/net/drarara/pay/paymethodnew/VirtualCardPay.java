// Stand-in for the pay SDK's virtual card payment method: opens the card pay page (request code 5);
// its result code, relayed by DraraRaPayActivity, is the answer.
package net.drarara.pay.paymethodnew;

import android.app.Activity;
import android.content.Intent;

public class VirtualCardPay extends PayMethod {

    @Override
    public void pay(String payBody) {
        openForResult(payBody, 5);
    }

    public static void handleResult(Activity activity, int resultCode, Intent data) {
        relay(VirtualCardPay.class, resultCode);
    }
}

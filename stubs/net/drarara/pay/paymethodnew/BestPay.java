// Stand-in for the pay SDK's BestPay method: opens the BestPay page (request code 1000);
// DraraRaPayActivity relays its result code as a broadcast, which is the answer.
package net.drarara.pay.paymethodnew;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BestPay extends PayMethod {

    public static final String ReceiverActionName = "net.drarara.pay.BESTPAY_RESULT";
    public static final String ReceiverExtraName = "resultCode";

    @Override
    public void pay(String payBody) {
        register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                context.unregisterReceiver(this);
                answer(intent.getIntExtra(ReceiverExtraName, Activity.RESULT_CANCELED) == Activity.RESULT_OK);
            }
        }, ReceiverActionName);
        openForResult(payBody, 1000);
    }
}

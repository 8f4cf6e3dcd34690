// Stand-in for the pay SDK's WeChat method: usable where WeChat is installed; WeChat's answer
// comes back as a broadcast to sReceiver. WeChat is not here, so that answer is unpaid.
package net.drarara.pay.paymethodnew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import net.drarara.pay.common.NCPPayResultStatus;

public class WXPay extends PayMethod {

    private static final String ACTION = "net.drarara.pay.WXPAY_RESULT";

    /** False while sReceiver is registered. */
    public static boolean isUnregister = true;
    public static BroadcastReceiver sReceiver;

    @Override
    public NCPPayResultStatus checkStatus() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return NCPPayResultStatus.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return NCPPayResultStatus.APP_NOT_INSTALLED;
        }
    }

    @Override
    public void pay(String payBody) {
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                context.unregisterReceiver(this);
                isUnregister = true;
                answer(false);
            }
        };
        register(sReceiver, ACTION);
        isUnregister = false;
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()));
    }
}

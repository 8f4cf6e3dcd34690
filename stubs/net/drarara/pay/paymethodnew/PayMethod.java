// Stand-in for the pay SDK's payment method. The vendors' apps and servers are not here: a method
// answers unpaid. Only a vendor page's RESULT_OK (which a test may hand back) answers paid.
package net.drarara.pay.paymethodnew;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import net.drarara.pay.common.NCPPayResp;
import net.drarara.pay.common.NCPPayResultStatus;
import net.drarara.pay.webview.WebViewActivity;

public abstract class PayMethod {

    /** The method whose vendor page is open. */
    private static PayMethod waiting;

    protected Context context;
    private PayResultCallback callback;

    public void init(Context context) {
        this.context = context;
    }

    /** SUCCESS when the method can pay here. */
    public NCPPayResultStatus checkStatus() {
        return NCPPayResultStatus.SUCCESS;
    }

    public void setCallback(PayResultCallback callback) {
        this.callback = callback;
    }

    /** The vendor answers unpaid at once. */
    public void pay(String payBody) {
        answer(false);
    }

    protected void answer(boolean paid) {
        NCPPayResultStatus status = paid ? NCPPayResultStatus.SUCCESS : NCPPayResultStatus.UNPAID;
        if (callback != null) {
            callback.onResult(new NCPPayResp(status.errCode(), status.errMsg(),
                    getClass().getSimpleName(), "").toString());
        }
    }

    /** Opens the vendor's pay page in the SDK's web screen, for the result of requestCode. */
    protected void openForResult(String payBody, int requestCode) {
        waiting = this;
        Intent intent = new Intent(context, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_TITLE, getClass().getSimpleName())
                .putExtra(WebViewActivity.EXTRA_TOKEN, payBody);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /** Answers the waiting method of that type with its page's result code. */
    protected static void relay(Class<? extends PayMethod> type, int resultCode) {
        if (type.isInstance(waiting)) {
            PayMethod method = waiting;
            waiting = null;
            method.answer(resultCode == Activity.RESULT_OK);
        }
    }

    protected void register(BroadcastReceiver receiver, String action) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(action));
        }
    }
}

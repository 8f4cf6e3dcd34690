// Stand-in for the pay SDK's payment screen (sendPay). The vendor's pay platform is not here: the
// screen answers unpaid for the order in DrararaPay.NCPPayIntentExtraOrderParam and closes.
package net.drarara.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.drarara.pay.common.NCPPayResp;
import net.drarara.pay.common.NCPPayResultStatus;

public class PayMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NCPPayResultStatus status = NCPPayResultStatus.UNPAID;
        String order = getIntent().getStringExtra(DrararaPay.NCPPayIntentExtraOrderParam);
        setResult(RESULT_OK, new Intent().putExtra(DrararaPay.NCPPayIntentExtraResult,
                new NCPPayResp(status.errCode(), status.errMsg(), status.errMsg(), order).toString()));
        finish();
    }
}

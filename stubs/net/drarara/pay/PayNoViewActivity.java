// Stand-in for the pay SDK's direct-payment screen (order names gateway_id and gateway_type):
// like PayMainActivity, it answers unpaid.
package net.drarara.pay;

public class PayNoViewActivity extends PayMainActivity {
}

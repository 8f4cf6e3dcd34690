// Stand-in for the pay SDK's new-platform payment screen (paymentMode "1"): like PayMainActivity,
// it answers unpaid.
package net.drarara.pay;

public class PayNewActivity extends PayMainActivity {
}

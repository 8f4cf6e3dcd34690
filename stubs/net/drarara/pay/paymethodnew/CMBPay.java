// Stand-in for the pay SDK's "h5pay_cmbcnc" payment method: it answers unpaid.
package net.drarara.pay.paymethodnew;

public class CMBPay extends PayMethod {
}

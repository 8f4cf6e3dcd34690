// Stand-in for the pay SDK's "wappay" payment method: it answers unpaid.
package net.drarara.pay.paymethodnew;

public class WapPay extends PayMethod {
}

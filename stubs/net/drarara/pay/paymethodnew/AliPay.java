// Stand-in for the pay SDK's "alipay" payment method: it answers unpaid.
package net.drarara.pay.paymethodnew;

public class AliPay extends PayMethod {
}

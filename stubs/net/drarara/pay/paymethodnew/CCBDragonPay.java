// Stand-in for the pay SDK's "ccbDragonPay" payment method: it answers unpaid.
package net.drarara.pay.paymethodnew;

public class CCBDragonPay extends PayMethod {
}

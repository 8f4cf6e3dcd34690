// Stand-in for the pay SDK's "mobilehb" payment method: it answers unpaid.
package net.drarara.pay.paymethodnew;

public class MHBPay extends PayMethod {
}

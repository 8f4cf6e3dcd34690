// Stand-in for the pay SDK's result callback: gets a payment method's answer (NCPPayResp JSON).
package net.drarara.pay.paymethodnew;

public interface PayResultCallback {
    void onResult(String data);
}

/*
 * Runs one payment attempt for a caller that launches it through open with a JSON payload. It
 * optionally verifies the account on a pool thread, then maps the payload's gateway_type to a
 * PayMethod class by reflection, checks that the method is usable and hands it pay_params. The
 * PayMethod reports back through a callback, which puts the outcome under "data", sets the result
 * and finishes. Results from activities started by the payment method come back through
 * onActivityResult and are relayed by request code. checkUsable uses the same lookup to probe a
 * method without paying, and the shared wxPayChosen flag plus stopped make onResume close the
 * screen on return.
 */
package net.drarara.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.drarara.pay.business.AccountManager;
import net.drarara.pay.common.NCPPayResp;
import net.drarara.pay.common.NCPPayResultStatus;
import net.drarara.pay.paymethodnew.BestPay;
import net.drarara.pay.paymethodnew.VirtualCardPay;
import net.drarara.pay.paymethodnew.WXPay;
import net.drarara.pay.paymethodnew.WmxyWalletPay;
import net.drarara.pay.paymethodnew.PayResultCallback;
import net.drarara.pay.paymethodnew.PayMethod;
import net.drarara.pay.utils.LogUtil;
import net.drarara.pay.utils.ThreadPoolUtil;

import unnamed.ErrorReporter;

public class DraraRaPayActivity extends Activity {

    /**
     * Static, so once any lookup, including one from checkUsable, meets the wxpay prefix it stays
     * true for the process; nothing in this class sets it back to false.
     */
    private static boolean wxPayChosen;

    /**
     * Set in onStop and read in onResume, so it is true only after this screen has left the
     * foreground once.
     */
    private boolean stopped=false;

    /**
     * The result's code and message come from the method's checkStatus, with the message passed
     * twice. An unmapped type throws ClassNotFoundException from the lookup, which the generic
     * catch turns into PAY_EXCEPTION here, unlike pay(), which reports PAYPAY_UNSUPPORT.
     */
    public static NCPPayResp checkUsable(Context activity, String paymentType) {
        try {
            NCPPayResultStatus errStatus;
            PayMethod payMethod = getPayMethod(paymentType);
            if (payMethod != null) {
                // init must run before checkStatus, and the same order is kept in pay().
                payMethod.init(activity);
                errStatus = payMethod.checkStatus();
                return new NCPPayResp(errStatus.errCode(), errStatus.errMsg(), errStatus.errMsg(), "");
            } else {
                errStatus = NCPPayResultStatus.PAYPAY_UNSUPPORT;
                return new NCPPayResp(errStatus.errCode(), errStatus.errMsg(), errStatus.errMsg(), "");
            }

        } catch (Exception e) {
            ErrorReporter.report(e);
            return new NCPPayResp(NCPPayResultStatus.PAY_EXCEPTION.errCode(), NCPPayResultStatus.PAY_EXCEPTION.errMsg(), NCPPayResultStatus.PAY_EXCEPTION.errMsg(), "");
        }
    }

    /**
     * The first matching prefix wins, so "wxpay_app" maps to "wxpay" and "constructionbank_x" to
     * "wappay". A type with no known prefix passes through unchanged, so "0901" and "1301" match
     * only exactly: "0901" finds WmxyWalletPay, while "09011" throws. A null type throws
     * NullPointerException at startsWith.
     */
    private static PayMethod getPayMethod(String paymentType) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        String payTypeVal=null;
        if(paymentType.startsWith("wxpay")){
            payTypeVal="wxpay";
            wxPayChosen = true;
        }else if(paymentType.startsWith("mobilehb")){
            payTypeVal="mobilehb";
        }else if(paymentType.startsWith("bestpay")){
            payTypeVal="bestpay";
        }else if(paymentType.startsWith("alipay")){
            payTypeVal="alipay";
        }else if(paymentType.startsWith("h5pay_cmbcnc")){
            payTypeVal="h5pay_cmbcnc";
        }else if(paymentType.startsWith("wappay")||paymentType.startsWith("constructionbank")){
            payTypeVal="wappay";
        }else if(paymentType.startsWith("1002")){
            payTypeVal="ccbDragonPay";
        }else{
            payTypeVal=paymentType;
        }
        // An unmapped key throws ClassNotFoundException. Callers turn that into an
        // error result.
        String payMethodCls = initPayMethod().get(payTypeVal);
        if (payMethodCls == null) {
            throw new ClassNotFoundException(payTypeVal);
        }
        LogUtil.d("DraraRaPayActivity", "初始化支付实现类--->" + payMethodCls);
        // The class needs a no-argument constructor. A mapped class that is not a PayMethod fails
        // the cast with ClassCastException, which callers treat as a generic exception.
        return (PayMethod) Class.forName(payMethodCls).newInstance();
    }

    /**
     * Builds a fresh map on every lookup, keyed by the normalized type.
     */
    private static Map<String, String> initPayMethod() {

        Map<String, String> payMethods = new HashMap<String, String>();
        payMethods.put("wxpay", "net.drarara.pay.paymethodnew.WXPay");
        payMethods.put("bestpay", "net.drarara.pay.paymethodnew.BestPay");
        payMethods.put("mobilehb", "net.drarara.pay.paymethodnew.MHBPay");
        payMethods.put("alipay", "net.drarara.pay.paymethodnew.AliPay");
        payMethods.put("h5pay_cmbcnc", "net.drarara.pay.paymethodnew.CMBPay");
        payMethods.put("wappay", "net.drarara.pay.paymethodnew.WapPay");
        payMethods.put("ccbDragonPay", "net.drarara.pay.paymethodnew.CCBDragonPay");
        payMethods.put("0901", "net.drarara.pay.paymethodnew.WmxyWalletPay");
        payMethods.put("1301", "net.drarara.pay.paymethodnew.VirtualCardPay");
        return payMethods;
    }

    /**
     * The payload travels under "arg_pay", which pay() reads. The outcome returns to the caller's
     * onActivityResult under requestCode.
     */
    public static void open(Activity activity, String payParams, int requestCode) {
        Intent intent = new Intent(activity, DraraRaPayActivity.class);
        intent.putExtra("arg_pay", payParams);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The payload must be JSON with gateway_type and pay_params. A missing gateway_type or bad
     * JSON throws and falls into the PAY_EXCEPTION branch.
     */
    private void pay() {
        String pay = getIntent().getStringExtra("arg_pay");
        LogUtil.d("DraraRaPayActivity", "Activity接收参数：" + pay);
        NCPPayResultStatus errStatus;
        try {
            JSONObject jsonObject = JSON.parseObject(pay);
            String payBody = jsonObject.getString("pay_params");
            PayMethod payMethod = getPayMethod(jsonObject.getString("gateway_type"));
            if (payMethod != null) {
                LogUtil.d("DraraRaPayActivity", "找到支付方式实现类");
                payMethod.init(this);
                NCPPayResultStatus status = payMethod.checkStatus();
                if (status == NCPPayResultStatus.SUCCESS) {
                    LogUtil.d("DraraRaPayActivity", "支付方式可用");
                    payMethod.setCallback(new PayResultCallback() {
                        // Any data string is returned with RESULT_OK, so the caller learns success
                        // or failure from the "data" extra and not from the result code.
                        @Override
                        public void onResult(String data) {
                            LogUtil.d("DraraRaPayActivity", "回调结果：" + data);
                            Intent intent = new Intent();
                            intent.putExtra("data", data);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    payMethod.pay(payBody);
                    // Returning without finish keeps this activity alive as the host while the
                    // payment method runs, and the callback finishes it.
                    return;
                } else {
                    LogUtil.d("DraraRaPayActivity", "支付方式不可用");
                    showToast(status.errMsg());
                }

            } else {
                LogUtil.d("DraraRaPayActivity", "未找到支付方式实现类");
                showToast(NCPPayResultStatus.PAYPAY_UNSUPPORT.errMsg());
            }
            // An unusable method shows its status message and finishes without setResult, so the
            // caller receives RESULT_CANCELED.
            finish();
            return;

        } catch (ClassNotFoundException e) {
            LogUtil.d("DraraRaPayActivity", "出现异常：" + e.getMessage());
            ErrorReporter.report(e);
            errStatus = NCPPayResultStatus.PAYPAY_UNSUPPORT;

        } catch (Exception e) {
            LogUtil.d("DraraRaPayActivity", "出现异常：" + e.getMessage());
            ErrorReporter.report(e);
            errStatus = NCPPayResultStatus.PAY_EXCEPTION;
        }
        // Exceptions end the same way, with a toast and RESULT_CANCELED. Only an unmapped type
        // gets the unsupported message.
        showToast(errStatus.errMsg());
        finish();
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Relays results from activities started while this activity is the host. Request 1000 is
     * rebroadcast with BestPay's action and extra carrying resultCode, and 4 and 5 go to the
     * wallet and virtual card handlers. Other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000) {
            LogUtil.d("xq_drarara_pay", "DraraRaPayActivity,翼支付结果回调code:" + resultCode);
            Intent intent = new Intent();
            intent.putExtra(BestPay.ReceiverExtraName, resultCode);
            intent.setAction(BestPay.ReceiverActionName);
            sendBroadcast(intent);
        }else if(requestCode==4){
            WmxyWalletPay.handleResult(this,resultCode,data);
        }else if(requestCode==5){
            VirtualCardPay.handleResult(this,resultCode,data);
        }
    }

    /**
     * Finishes without setResult, so backing out reports RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {

        LogUtil.d("DraraRaPayActivity", "onBackPressed");
        finish();
    }

    /**
     * Verification runs only after DrararaPay.initAccount has been called. verify runs on the pool
     * thread and pay() is posted back to the UI thread. A false result or an exception returns
     * "change_user_failure" with RESULT_OK and finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DrararaPay.isCheckToken()) {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isVerify = new AccountManager(DraraRaPayActivity.this).verify("0");
                        if (isVerify) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pay();
                                }
                            });
                            return;
                        }
                    } catch (Exception e) {
                        ErrorReporter.report(e);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("data", "change_user_failure");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            pay();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("DraraRaPayActivity", "关闭窗口。");
        try {
            // Unregisters WXPay's static receiver only while it is present and not flagged as
            // unregistered. unregisterReceiver throws for a receiver that is not registered, so
            // the exception is reported instead of breaking teardown.
            if (!WXPay.isUnregister&&WXPay.sReceiver != null) {
                LogUtil.d("xq_drarara_pay", "DraraRaPayActivity,注销微信支付结果回调广播");
                unregisterReceiver(WXPay.sReceiver);
            }
        } catch (Exception e) {
            LogUtil.d("DraraRaPayActivity", "DraraRaPayActivity,注销广播发生异常:" + e.getMessage());
            ErrorReporter.report(e);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        LogUtil.d("xq_drarara_pay","DraraRaPayActivity,onResume isStop="+stopped);
        // Once the screen has been stopped and a wxpay lookup has happened, coming back to it
        // finishes it before super.onResume.
        if(stopped&&wxPayChosen){
            LogUtil.d("xq_drarara_pay","DraraRaPayActivity,onResume finish");
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
    		stopped=true;
        LogUtil.d("xq_drarara_pay","DraraRaPayActivity,onStop ");
        super.onStop();
    }
}

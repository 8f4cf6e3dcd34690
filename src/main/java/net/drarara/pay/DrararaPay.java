/*
 * Serves as the static entry point of the payment SDK. The host may call initAccount with a token,
 * then calls sendPay with an order JSON. sendPay loads the domain and key from string resources
 * into public statics, then starts one of three activities for result, passing the order JSON
 * under NCPPayIntentExtraOrderParam. The static isNewPayment and isCheckToken flags record the
 * chosen mode and whether account verification applies. The context passed to sendPay must be an
 * Activity, because it is cast to start the screen.
 */
package net.drarara.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import net.drarara.pay.business.AccountManager;
import net.drarara.pay.lib.R;
import net.drarara.pay.utils.LogUtil;
import net.drarara.pay.utils.ResourceUtil;
import net.drarara.pay.webview.WebViewActivity;

import org.json.JSONObject;

import unnamed.ErrorReporter;

public class DrararaPay {

    private static String TAG = "NewCapPay";

    /**
     * The three-argument sendPay resets it to false, and the four-argument path with mode "1" sets
     * it to true.
     */
    private static boolean isNewPayment;
    /**
     * DraraRaPayActivity.onCreate reads this to decide whether to verify the account before
     * paying.
     */
    private static boolean isCheckToken = false;

    public static String payDomain;
    public static String payKey;

    public static String NCPPayIntentExtraOrderParam = "xq_pay_order_param_json";
    public static String NCPPayIntentExtraResult = "xq_drarara_payresult";

    /**
     * 设置Log是否打印
     */
    public static void setLogEnable(boolean isDebug) {
        LogUtil.setDebug(isDebug);
    }

    public static String getVersion() {
        return "v1.11";
    }

    public static String getUrl(Context context) {

        // Looks the domain up by resource name at runtime, while initEnvironment reads the same
        // name through R.
        return context.getResources().getString(ResourceUtil.getResourceId(context, "xq_drarara_pay_domain"));
    }

    /**
     * 初始化配置信息
     *
     * @param context 上下文
     * @param token   令牌
     */
    public static boolean initAccount(Context context, String token) {
        // Set before init runs, so verification is enabled even when init returns false.
        isCheckToken = true;
        return AccountManager.init(context, token);
    }

    /**
     * 退出当前登录
     */
    public static void clearAccount(Context context) {

        // isCheckToken stays true after clearing, so later payments still try verification.
        AccountManager.clear(context);
    }

    /**
     * 使用资源文件的 domain&key
     */
    private static void initEnvironment(Context context) {

        payDomain = context.getResources().getString(R.string.xq_drarara_pay_domain);
        payKey = context.getResources().getString(R.string.xq_drarara_pay_key);
        LogUtil.d(TAG, "domain = " + payDomain);
        // Logs only whether a key exists, masked, and never its value.
        LogUtil.d(TAG, "web key = " + (TextUtils.isEmpty(payKey) ? "" : "******"));
    }


    /**
     * 打开钱包
     */
    public static void openWallet(Context context, String token) {
        WebViewActivity.open(context, "", token);
    }

    public static boolean isNewPayment() {
        return isNewPayment;
    }

    public static boolean isCheckToken() {
        return isCheckToken;
    }

    /**
     * 发起支付接口
     *
     * @param context      activity实例
     * @param orderParams  订单参数
     * @param requestCode  回调监听的requestCode
     */
    public static void sendPay(Context context, String orderParams, int requestCode) {

        // Pays directly only when gateway_id and gateway_type are both present and non-empty. For
        // example, {"gateway_id":"7","gateway_type":""} still opens the method picker. Invalid
        // JSON is reported and also falls back to the picker, PayMainActivity.
        LogUtil.d(TAG, "<---------------进入支付SDK--------------->");
        initEnvironment(context);
        int isTransSate = 0;//是否直接支付：1.直接支付。0.展示支付方式
        isNewPayment = false;
        try {
            JSONObject jsonObject = new JSONObject(orderParams);
            if (jsonObject.has("gateway_id") && jsonObject.getString("gateway_id") != null && !jsonObject.getString("gateway_id").equals("")
            		&&jsonObject.has("gateway_type") && jsonObject.getString("gateway_type") != null && !jsonObject.getString("gateway_type").equals("")) {
                isTransSate = 1;
            }
        } catch (Exception e) {
            LogUtil.d("xq_drarara_pay", TAG + ",判断支付模式发生异常--->" + e.getMessage());
            ErrorReporter.report(e);
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(NCPPayIntentExtraOrderParam, orderParams);
        intent.putExtras(bundle);
        if (isTransSate != 0) {
            LogUtil.d("xq_drarara_pay", TAG + ",支付模式判断结束--->无支付方式页面");
            intent.setClass(context, PayNoViewActivity.class);
        } else {
            LogUtil.d("xq_drarara_pay", TAG + ",支付模式判断结束--->有支付方式页面");
            intent.setClass(context, PayMainActivity.class);
        }
        LogUtil.d("xq_drarara_pay", TAG + ",开始启动支付页面--->");
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
    
    /**
     * 发起支付接口
     *
     * @param context      activity实例
     * @param orderParams  订单参数
     * @param paymentMode  支付模式[空 老平台 1新平台]
     * @param requestCode  回调监听的requestCode
     */
    public static void sendPay(Context context,String orderParams, String paymentMode, int requestCode){
        // An empty or null mode delegates to the three-argument overload, which loads the
        // environment again. Mode "1" opens PayNewActivity. Any other mode starts nothing, so the
        // caller gets no result.
        LogUtil.d(TAG, "<---------------进入支付SDK--------------->");
        initEnvironment(context);
        if (TextUtils.isEmpty(paymentMode)){
            sendPay(context, orderParams, requestCode);
        }else if ("1".equals(paymentMode)){
            isNewPayment = true;
            Intent intent = new Intent();
            Bundle bundle  = new Bundle();
            bundle.putString(NCPPayIntentExtraOrderParam, orderParams);
            intent.putExtras(bundle);
            intent.setClass(context, PayNewActivity.class);
            LogUtil.d("xq_drarara_pay", "开始启动支付页面-新支付平台------>");
            ((Activity)context).startActivityForResult(intent, requestCode);
        }
    }
    
    
}

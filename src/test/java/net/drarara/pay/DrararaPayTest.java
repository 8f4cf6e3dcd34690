/*
 * Exercises the Drarara pay entry points under Robolectric: DraraRaPayActivity opened for a
 * gateway, DrararaPay.sendPay routing an order to a screen, logging control, and the account set
 * up by WalletHelper. setUp starts a plain caller activity and registers an account with a host
 * token. The pay activity verifies that account off the main thread before acting, so open polls
 * the looper until the activity finishes or starts a page for result. Tests then read the result
 * code and the data extra that the caller would receive.
 */
package net.drarara.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.eldavik.gmp.yueryuan.R;

import net.drarara.pay.common.NCPPayResultStatus;
import net.drarara.pay.webview.WebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.WalletHelper;

@RunWith(RobolectricTestRunner.class)
public class DrararaPayTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity caller;

    @Before
    public void setUp() {
        caller = Robolectric.setupActivity(Activity.class);
        // Every test starts with an account registered; the account test reads it back from
        // preferences.
        assertTrue(WalletHelper.initAccount(app, "host-token"));
    }

    private DraraRaPayActivity open(String gateway) {
        // Opens the pay screen with request code 7; the intent it starts from caller is then built
        // into a real activity.
        DraraRaPayActivity.open(caller, "{\"gateway_type\":\"" + gateway + "\",\"pay_params\":\"order=1\"}", 7);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        DraraRaPayActivity pay = Robolectric.buildActivity(DraraRaPayActivity.class, intent).setup().get();
        // The account is verified off the main thread first.
        for (int i = 0; i < 500 && !pay.isFinishing()
                && shadowOf(pay).peekNextStartedActivityForResult() == null; i++) {
            // peek in the loop condition leaves the started page in place, so tests can still take
            // it with getNextStartedActivityForResult. The loop runs up to 500 rounds of 10 ms,
            // about 5 s.
            ShadowLooper.idleMainLooper();
            sleep();
        }
        return pay;
    }

    /**
     * Requires a finished activity with RESULT_OK and a data extra holding JSON with a code field.
     */
    private static String code(Activity pay) throws Exception {
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        return new JSONObject(shadowOf(pay).getResultIntent().getStringExtra("data")).getString("code");
    }

    @Test
    public void usableMethodPaysAndTheCallerGetsItsUnpaidAnswer() throws Exception {
        // The usable gateway ends with the UNPAID code returned to the caller.
        assertEquals(NCPPayResultStatus.UNPAID.errCode(), code(open("alipay_app")));
    }

    @Test
    public void unusableOrUnknownMethodShowsItsStatusAndFinishesWithoutResult() {
        // A gateway whose app is missing shows that status as a toast and cancels; an unknown
        // gateway shows the unsupported status and finishes.
        DraraRaPayActivity pay = open("wxpay_app");
        assertEquals(NCPPayResultStatus.APP_NOT_INSTALLED.errMsg(), ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());

        pay = open("unionpay");
        assertEquals(NCPPayResultStatus.PAYPAY_UNSUPPORT.errMsg(), ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void checkUsableAnswersTheMethodsStatus() {
        // checkUsable answers a status whose code is SUCCESS for 0901, APP_NOT_INSTALLED for
        // wxpay, and PAY_EXCEPTION for an unknown or null gateway.
        assertEquals(NCPPayResultStatus.SUCCESS.errCode(), DraraRaPayActivity.checkUsable(app, "0901").code);
        assertEquals(NCPPayResultStatus.APP_NOT_INSTALLED.errCode(), DraraRaPayActivity.checkUsable(app, "wxpay").code);
        assertEquals(NCPPayResultStatus.PAY_EXCEPTION.errCode(), DraraRaPayActivity.checkUsable(app, "unionpay").code);
        assertEquals(NCPPayResultStatus.PAY_EXCEPTION.errCode(), DraraRaPayActivity.checkUsable(app, null).code);
    }

    @Test
    public void clearedAccountFailsVerificationAndReturnsChangeUserFailure() {
        // Without an account, verification fails and the data extra is the plain string
        // change_user_failure, not JSON.
        DrararaPay.clearAccount(app);
        DraraRaPayActivity pay = open("alipay");
        assertTrue(pay.isFinishing());
        assertEquals("change_user_failure", shadowOf(pay).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void vendorPageResultsAreRelayedByTheirRequestCodes() throws Exception {
        // Each pair gives a gateway and the request code its vendor page is expected to be started
        // with.
        String[][] cases = {{"bestpay", "1000"}, {"0901", "4"}, {"1301", "5"}};
        for (String[] c : cases) {
            DraraRaPayActivity pay = open(c[0]);
            ShadowActivity.IntentForResult page = shadowOf(pay).getNextStartedActivityForResult();
            // The gateway is used as the assertion message, so a failure names the case.
            assertEquals(c[0], Integer.parseInt(c[1]), page.requestCode);
            // Feeds RESULT_OK back as if the vendor page had returned; idling the looper lets the
            // activity handle it and relay SUCCESS.
            shadowOf(pay).receiveResult(page.intent, Activity.RESULT_OK, null);
            ShadowLooper.idleMainLooper();
            assertEquals(c[0], NCPPayResultStatus.SUCCESS.errCode(), code(pay));
        }
    }

    @Test
    public void sendPayOpensTheScreenForTheOrderAndMode() {
        // A non-empty gateway_id sends the order straight to PayNoViewActivity with the order JSON
        // as an extra; an empty id or unparsable text opens PayMainActivity instead.
        String direct = "{\"gateway_id\":\"7\",\"gateway_type\":\"alipay\"}";
        DrararaPay.sendPay(caller, direct, 3);
        assertStarted(PayNoViewActivity.class, direct);
        DrararaPay.sendPay(caller, "{\"gateway_id\":\"\",\"gateway_type\":\"alipay\"}", 3);
        assertStarted(PayMainActivity.class, null);
        DrararaPay.sendPay(caller, "not json", 3);
        assertStarted(PayMainActivity.class, null);

        // With a mode argument: "1" opens PayNewActivity and sets the new-payment flag, "" opens
        // PayNoViewActivity and clears the flag, and "2" starts nothing.
        DrararaPay.sendPay(caller, direct, "1", 3);
        assertStarted(PayNewActivity.class, direct);
        assertTrue(DrararaPay.isNewPayment());
        DrararaPay.sendPay(caller, direct, "", 3);
        assertStarted(PayNoViewActivity.class, direct);
        assertFalse(DrararaPay.isNewPayment());
        DrararaPay.sendPay(caller, direct, "2", 3);
        assertNull(shadowOf(caller).getNextStartedActivityForResult());
    }

    /**
     * Takes the next intent started for result from caller and checks its class, request code 3,
     * and its order extra when one is given.
     */
    private void assertStarted(Class<?> screen, String order) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(3, started.requestCode);
        if (order != null) {
            assertEquals(order, started.intent.getStringExtra(DrararaPay.NCPPayIntentExtraOrderParam));
        }
    }

    @Test
    public void logsFollowSetLogEnableAndNeverShowTheKey() {
        // With logging on, sendPay writes under the tag NewCapPay, and every log line is scanned
        // to make sure none contains the key string from resources.
        DrararaPay.setLogEnable(true);
        DrararaPay.sendPay(caller, "{}", 3);
        assertFalse(ShadowLog.getLogsForTag("NewCapPay").isEmpty());
        String key = app.getString(R.string.xq_drarara_pay_key);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains(key));
        }
        DrararaPay.setLogEnable(false);
        // Logs are cleared, so only entries written while logging is off are counted.
        ShadowLog.clear();
        DrararaPay.sendPay(caller, "{}", 3);
        assertTrue(ShadowLog.getLogsForTag("NewCapPay").isEmpty());
    }

    @Test
    public void walletAccountAndScreenGoThroughTheSdk() throws Exception {
        // The account is stored as JSON under key account in the xq_drarara_pay_account
        // preferences.
        JSONObject account = new JSONObject(app.getSharedPreferences("xq_drarara_pay_account", 0)
                .getString("account", null));
        assertEquals("1", account.getString("source"));
        assertEquals("host-token", account.getString("host_token"));
        assertTrue(DrararaPay.isCheckToken());

        // The wallet opens the pay package's WebViewActivity with goto passed as the token extra.
        WalletHelper.openWallet(caller, "goto");
        Intent wallet = shadowOf(caller).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals("goto", wallet.getStringExtra(WebViewActivity.EXTRA_TOKEN));
        assertEquals(app.getString(R.string.xq_drarara_pay_domain), DrararaPay.getUrl(app));
    }

    /**
     * Turns an interruption into an unchecked exception, so open does not have to declare it.
     */
    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}

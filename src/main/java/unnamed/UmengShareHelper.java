package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

/**
 * 平台分享助手类。在Application中初始化：
 * <pre>
 * <code>UmengShareHelper.init(this)</code>
 * </pre>
 * 在Activity中初始化：
 * <pre>
 * <code>
 *  public void onActivityResult(int requestCode, int resultCode, Intent data) {
 *       super.onActivityResult(requestCode, resultCode, data);
 *       UmengShareHelper.handleActivityResult(shareActivityWeakRef.get(), requestCode, resultCode,
 *              data);
 *  }
 * </code>
 * </pre>
 */

public class UmengShareHelper {
    public static void init(Context context) {
        //初始化友盟
        UMShareAPI.get(context);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        //UShare登录时如果授权,获取用户信息时需要打开这个配置!
        UMShareConfig umShareConfig = new UMShareConfig();
        umShareConfig.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(umShareConfig);
    }

    /**
     * 在onActivityResult中调用。
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Process-wide singleton, created on the first getInstance(), that opens a sub-app from its
 * CloudAppInfo. An http or https url opens in the web view screen titled with the app name, and
 * any other url opens in the RN screen.
 */
package unnamed;

import android.text.TextUtils;

import com.eldavik.gmp.yueryuan.app.SystemApplication;
import com.eldavik.gmp.yueryuan.cloudapp.CloudAppInfo;
import com.eldavik.gmp.yueryuan.reactnative.view.MineReactActivity;
import com.eldavik.gmp.yueryuan.webview.WebViewActivity;

/**
 * 页面跳转管理
 */
public class PageManager {

    /**
     * volatile so that the double-checked lock in getInstance() never hands out a half-built
     * instance.
     */
    private static volatile PageManager instance;

    private PageManager() {
    }

    public static PageManager getInstance() {
        if (instance == null) {
            synchronized (PageManager.class) {
                if (instance == null) {
                    instance = new PageManager();
                }
            }
        }
        return instance;
    }

    /**
     * 打开子应用：http地址用网页打开，否则作为RN页面打开
     */
    public void openSubApp(CloudAppInfo appInfo) {
        String url = appInfo == null ? null : appInfo.getAppUrl();
        if (TextUtils.isEmpty(url)) {
            LogUtils.log("子应用地址为空");
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            WebViewActivity.start(SystemApplication.getContext(), appInfo.getAppName(), url);
        } else {
            MineReactActivity.start(SystemApplication.getContext(), url, false);
        }
    }
}

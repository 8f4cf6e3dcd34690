/*
 * React Native module that exposes share to JS. The activity set by initSocialSDK lives in a
 * static weak reference, so the module does not keep it alive. share checks that activity, builds
 * one SocialShareBean and shows a ShareDialog on the UI queue. Each platform button passes the
 * bean and the JS callback to the private share helper, which turns the platform's outcome into a
 * callback code.
 */
package com.eldavik.gmp.yueryuan.reactnative.analytics;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.eldavik.gmp.yueryuan.share.SocialShareBean;

import java.lang.ref.WeakReference;

import unnamed.LogUtils;
import unnamed.ShareDialog;
import unnamed.ShareListener;
import unnamed.SharePlatformFactory;
import unnamed.ShareTarget;

/**
 * 社交分享，提供给RN端调用。结果以 callback(code, message) 返回，code 为 success、fail 或 cancel
 */
public class ShareModule extends ReactContextBaseJavaModule {

    /**
     * Starts empty, so a share before initSocialSDK answers "fail".
     */
    private static WeakReference<Activity> shareActivityWeakRef = new WeakReference<>(null);

    private final ReactApplicationContext context;

    public ShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    /**
     * 在MainActivity的onCreate中调用，分享弹框及分享在此Activity上进行
     */
    public static void initSocialSDK(Activity activity) {
        shareActivityWeakRef = new WeakReference<>(activity);
    }

    @Override
    public String getName() {
        // The name JS uses to find this module.
        return "ShareModule";
    }

    /**
     * 弹出分享框，分享到用户选择的平台
     *
     * @param image 图片地址
     */
    @ReactMethod
    public void share(String title, String content, String url, String image, Callback callback) {
        LogUtils.log("RN分享：" + url);
        final Activity activity = shareActivityWeakRef.get();
        // A collected or finishing activity cannot host the dialog, so JS gets "fail" at once.
        if (activity == null || activity.isFinishing()) {
            callback.invoke("fail", "无法分享");
            return;
        }
        // Built once on the calling thread and reused for whichever platform is picked.
        final SocialShareBean bean = new SocialShareBean(title, content, url, image);
        // React methods run off the main thread, and the dialog has to be created and shown on the
        // UI thread.
        context.runOnUiQueueThread(() -> {
            ShareDialog dialog = new ShareDialog(activity);
            dialog.setOnShareListener(new ShareDialog.OnShareListener() {
                @Override
                public void onWeixinClick() {
                    share(SharePlatformFactory.createWeChatShare(activity), bean, callback);
                }

                @Override
                public void onWeixinCircleClick() {
                    share(SharePlatformFactory.createWeChatCircleShare(activity), bean, callback);
                }

                @Override
                public void onWeiboClick() {
                    share(SharePlatformFactory.createUnsupportedShare(activity), bean, callback);
                }

                @Override
                public void onQQClick() {
                    share(SharePlatformFactory.createQqShare(activity), bean, callback);
                }

                @Override
                public void onQzoneClick() {
                    share(SharePlatformFactory.createQzoneShare(activity), bean, callback);
                }
            });
            dialog.show();
        });
    }

    private static void share(ShareTarget target, SocialShareBean bean, final Callback callback) {
        // A null target means the platform has no share support, and JS gets "fail".
        if (target == null) {
            callback.invoke("fail", "不支持该分享平台");
            return;
        }
        // Each listener outcome maps to one code: success and cancel send an empty message, and
        // failure passes the platform's message through.
        target.share(bean, new ShareListener() {
            @Override
            public void onSuccess() {
                callback.invoke("success", "");
            }

            @Override
            public void onFailure(String message) {
                callback.invoke("fail", message);
            }

            @Override
            public void onCancel() {
                callback.invoke("cancel", "");
            }
        });
    }
}

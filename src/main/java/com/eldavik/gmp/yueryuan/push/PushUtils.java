/*
 * Wraps the push service for register, unregister and setting alias and tags. Instances hold the
 * application context, and unregister stops delivery until setAliasAndTags resumes it.
 */
package com.eldavik.gmp.yueryuan.push;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import unnamed.LogUtils;

/**
 * 推送服务（JPush）：注册、别名与标签、注销
 */
public class PushUtils {
    private static final String TAG = "PushUtils";
    private static PushUtils instance;

    private final Context context;

    private PushUtils(Context context) {
        this.context = context;
    }

    public static synchronized PushUtils getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context makes a new instance, so the held context always matches
        // the caller's.
        if (instance == null || instance.context != appContext) {
            instance = new PushUtils(appContext);
        }
        return instance;
    }

    /**
     * 向推送服务注册本设备
     */
    public void register() {
        // Initializes the push service, then logs the registration id it reports.
        JPushInterface.init(context);
        LogUtils.d(TAG, "推送注册ID：" + JPushInterface.getRegistrationID(context));
    }

    /**
     * 退出登录：停止接收推送
     */
    public void unregister() {
        JPushInterface.stopPush(context);
    }

    /**
     * 登录后设置别名和标签，并恢复接收推送
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        // Delivery may have been stopped by unregister, so it is resumed before the alias is set.
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
        JPushInterface.setAliasAndTags(context, alias, tags);
        LogUtils.d(TAG, "推送别名：" + alias + " 标签：" + tags);
    }
}

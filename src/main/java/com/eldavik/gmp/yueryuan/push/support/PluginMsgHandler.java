/*
 * Handles type "4" pushes by opening their target. With openType "0", url is loaded in
 * WebViewActivity and param is appended as a query parameter. With openType "1", url is treated as
 * a class name and that activity is started with param as an extra. Any other openType only logs
 * the fields. A failure to look up or launch the class is reported and shown to the user as a
 * toast.
 */
package com.eldavik.gmp.yueryuan.push.support;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.eldavik.gmp.yueryuan.push.AbstractMsgHandler;
import com.eldavik.gmp.yueryuan.push.IMsgBody;
import com.eldavik.gmp.yueryuan.push.message.PluginMessage;
import com.eldavik.gmp.yueryuan.webview.WebViewActivity;

import unnamed.ErrorReporter;
import unnamed.ToastUtil;

public class PluginMsgHandler extends AbstractMsgHandler {

    public static final String LOG_TAG = "PustTest";

    @Override
    public void handle(Context context, IMsgBody body) {
        PluginMessage message = (PluginMessage) body;
        Log.v("PushTest", getClass().getSimpleName() + "_type:" + message.getType());
        Log.v("PushTest", TextUtils.isEmpty(message.getOpenType()) ? "empty" : message.getOpenType());
        Log.v("PushTest", TextUtils.isEmpty(message.getUrl()) ? "empty" : message.getUrl());
        Log.v("PushTest", TextUtils.isEmpty(message.getParam()) ? "empty" : message.getParam());

        // Example: url "a.html?x=1" with param "p" becomes "a.html?x=1&param=p", while url
        // "a.html" becomes "a.html?param=p". A null param leaves url as it is.
        if ("0".equals(message.getOpenType())) {
            String url = message.getUrl();
            if (message.getParam() != null) {
                url += (url != null && url.contains("?") ? "&" : "?") + "param=" + message.getParam();
            }
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", message.getTitle());
            intent.putExtra("webpath", url);
            context.startActivity(intent);
        } else if ("1".equals(message.getOpenType())) {
            try {
                // Class.forName needs a fully qualified name and throws when no such class exists.
                // The catch below handles that case.
                Class<?> targetClass = Class.forName(message.getUrl());
                Intent intent = new Intent(context, targetClass);
                intent.putExtra("param", message.getParam());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // REORDER_TO_FRONT brings the activity to the front of its task if it is already
                // running, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
            } catch (Exception e) {
                ErrorReporter.report(e);
                ToastUtil.show(context, "打开插件失败");
            }

        }
    }

    @Override
    public boolean matchesType(String type) {
        return "4".equals(type);
    }
}

/*
 * Handles type "7" pushes. A skipSchema starting with "http" is loaded in WebViewActivity. Any
 * other non-empty value is parsed as a URI and started as an implicit intent carrying it as data.
 */
package com.eldavik.gmp.yueryuan.push.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.eldavik.gmp.yueryuan.push.AbstractMsgHandler;
import com.eldavik.gmp.yueryuan.push.IMsgBody;
import com.eldavik.gmp.yueryuan.push.message.SchemeMessage;
import com.eldavik.gmp.yueryuan.webview.WebViewActivity;

import unnamed.ErrorReporter;

public class SchemeMsgHandler extends AbstractMsgHandler {
    @Override
    public void handle(Context context, IMsgBody body) {
        SchemeMessage message = (SchemeMessage) body;
        String skipSchema = message.getSkipSchema();
        try {
            // TextUtils.isEmpty treats both null and "" as empty, so a push without skipSchema
            // does nothing.
            if (!TextUtils.isEmpty(skipSchema)) {
                // The prefix test also matches "https", so those links stay in the in-app web
                // view. Custom schemes take the URI path below.
                if (skipSchema.startsWith("http")) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("webpath", skipSchema);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(skipSchema));
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // startActivity throws when no activity can handle the URI. The exception is reported
            // here so it does not escape handle.
            ErrorReporter.report(e);
        }
    }

    @Override
    public boolean matchesType(String type) {
        return "7".equals(type);
    }
}

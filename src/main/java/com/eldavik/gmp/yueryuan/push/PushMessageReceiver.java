/*
 * Handles custom push broadcasts. The content is parsed as JSON, its type picks the first message
 * class that claims it, that message reads the payload, and the first handler claiming the same
 * type gets it. Unclaimed types are logged and any failure is reported instead of thrown.
 */
package com.eldavik.gmp.yueryuan.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.eldavik.gmp.yueryuan.push.message.H5Message;
import com.eldavik.gmp.yueryuan.push.message.PluginMessage;
import com.eldavik.gmp.yueryuan.push.message.SchemeMessage;
import com.eldavik.gmp.yueryuan.push.message.SystemMessage;
import com.eldavik.gmp.yueryuan.push.support.H5MsgHandler;
import com.eldavik.gmp.yueryuan.push.support.PluginMsgHandler;
import com.eldavik.gmp.yueryuan.push.support.SchemeMsgHandler;
import com.eldavik.gmp.yueryuan.push.support.SystemMsgHandler;

import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;
import unnamed.ErrorReporter;
import unnamed.LogUtils;

/**
 * 接收推送服务转来的自定义消息 {type, title, data}：由认领该 type 的消息类解析，
 * 再交给认领它的处理器；未知 type 丢弃
 */
public class PushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "PushMessageReceiver";

    /**
     * Handlers are shared across broadcasts and tried in this order; the first match wins.
     */
    private static final AbstractMsgHandler[] HANDLERS = {new SystemMsgHandler(),
            new PluginMsgHandler(), new H5MsgHandler(), new SchemeMsgHandler()};

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        // Other push actions and empty content are ignored.
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) || TextUtils.isEmpty(content)) {
            return;
        }
        LogUtils.d(TAG, "收到推送：" + content);
        try {
            JSONObject payload = new JSONObject(content);
            String type = payload.optString("type");
            // New message objects for every broadcast, because read stores the parsed fields in
            // them.
            AbstractMessage[] messages = {new SystemMessage(), new PluginMessage(), new H5Message(), new SchemeMessage()};
            for (AbstractMessage message : messages) {
                // When a message class claims the type but no handler does, the search moves on to
                // the later message classes.
                if (message.matchesType(type)) {
                    message.read(payload);
                    for (AbstractMsgHandler handler : HANDLERS) {
                        if (handler.matchesType(type)) {
                            handler.handle(context, message);
                            return;
                        }
                    }
                }
            }
            LogUtils.d(TAG, "未知推送类型，丢弃：" + type);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}

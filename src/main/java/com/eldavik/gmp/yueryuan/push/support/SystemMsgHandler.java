/*
 * Handles push types "2", "3" and "5" by logging the handler name and the message type. Nothing is
 * opened.
 */
package com.eldavik.gmp.yueryuan.push.support;

import android.content.Context;
import android.util.Log;

import com.eldavik.gmp.yueryuan.push.AbstractMsgHandler;
import com.eldavik.gmp.yueryuan.push.IMsgBody;
import com.eldavik.gmp.yueryuan.push.message.SystemMessage;

public class SystemMsgHandler extends AbstractMsgHandler {
    @Override
    public void handle(Context context, IMsgBody body) {
        // The cast relies on the body being a SystemMessage, whose matchesType accepts the same
        // three codes.
        SystemMessage message = (SystemMessage) body;
        Log.v("PushTest", getClass().getSimpleName() + "_type:" + message.getType());
    }

    @Override
    public boolean matchesType(String type) {
        return "2".equals(type) || "3".equals(type) || "5".equals(type);
    }
}

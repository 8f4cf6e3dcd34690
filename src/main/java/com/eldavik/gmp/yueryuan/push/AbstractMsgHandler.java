/*
 * Contract: matchesType claims a type string, and handle acts on a message given a context.
 */
package com.eldavik.gmp.yueryuan.push;

import android.content.Context;

/**
 * 推送消息处理器，处理自己认领的 type 的消息
 */
public abstract class AbstractMsgHandler {
    public abstract void handle(Context context, IMsgBody body);

    public abstract boolean matchesType(String type);
}

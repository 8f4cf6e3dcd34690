/*
 * Read-only view of a message's type and title.
 */
package com.eldavik.gmp.yueryuan.push;

/**
 * 推送消息体，交给处理器的消息
 */
public interface IMsgBody {
    String getType();

    String getTitle();
}

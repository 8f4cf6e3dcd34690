/*
 * Checked exception for a failed automatic login; its message carries a fixed prefix.
 */
package com.eldavik.gmp.yueryuan.net;

/**
 * @Description: 自动登录异常
 */
public class AutoLoginException extends Exception {

	public AutoLoginException(String message) {
		super("自动登录异常：" + message);
	}
}

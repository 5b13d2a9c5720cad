/*
 * Holds a fixed broadcast value that is set only in the constructors. The two-argument form leaves
 * data null.
 */
package com.zalrilin.youming.ui.modules.base;

/**
 * 本地广播内容: action, code 与可选的 data, 由 sendBroadcast 发出, LocalReceiver 接收
 */
public class LocalReceiverModel {
	private String action;
	private int code;
	private String data;

	public LocalReceiverModel(String action, int code) {
		this(action, code, null);
	}

	public LocalReceiverModel(String action, int code, String data) {
		this.action = action;
		this.code = code;
		this.data = data;
	}

	public String getAction() {
		return action;
	}

	public int getCode() {
		return code;
	}

	public String getData() {
		return data;
	}
}

/*
 * Prints the ti value sent by the page, and only whether a token arrived, to standard output.
 */
package com.draneza.community.app.pay;

class LogRunnable implements Runnable {
	private final String tiValue;
	private final String token;
	final JsBridge bridge;

	LogRunnable(JsBridge bridge, final String tiValue, final String token) {
		super();
		this.bridge = bridge;
		this.tiValue = tiValue;
		this.token = token;
	}

	@Override
	public void run() {
		System.out.println("ti-------->" + tiValue);
		// 不输出令牌明文
		System.out.println("token-------->" + (token == null ? "null" : "***"));
	}
}

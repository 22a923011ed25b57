/*
 * Finishes the bridge's activity when run.
 */
package com.draneza.community.app.pay;

class FinishRunnable implements Runnable {
	final JsBridge bridge;

	FinishRunnable(JsBridge bridge) {
		super();
		this.bridge = bridge;
	}

	@Override
	public void run() {
		bridge.activity.finish();
	}
}

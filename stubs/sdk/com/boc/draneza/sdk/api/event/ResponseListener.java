/*
 * Stand-in for the bank's login SDK (not available here): the callback the app's listeners implement.
 */
package com.boc.draneza.sdk.api.event;

import com.boc.draneza.sdk.api.bean.ResponseBean;

public interface ResponseListener {
	void onCancel();

	void onComplete(ResponseBean bean);

	void onError(Error error);

	void onException(Exception e);
}

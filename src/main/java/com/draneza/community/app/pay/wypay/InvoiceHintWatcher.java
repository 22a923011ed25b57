/*
 * Watches the invoice title field on the arrears search page and sets its hint again whenever the
 * text becomes empty; the other two callbacks do nothing.
 */
package com.draneza.community.app.pay.wypay;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 发票提示监听器
 */
class InvoiceHintWatcher implements TextWatcher {

	final WYDebtsSearchActivity activity;

	InvoiceHintWatcher(WYDebtsSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Non-empty text leaves the hint as it was.
		if (TextUtils.isEmpty(s)) {
			activity.invoiceEdit.setHint("如需开具发票，请填写抬头（停车费暂不可开具发票）");
		}
	}
}

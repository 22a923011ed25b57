/*
 * Forwards a success-button click to the back image, so it performs whatever the back image's
 * listener does.
 */
package com.draneza.community.app.pay.sdmpay;

import android.view.View;

class PayResultButtonListener implements View.OnClickListener {
    final PayResultActivity activity;

    PayResultButtonListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.backImage.performClick();

    }
}

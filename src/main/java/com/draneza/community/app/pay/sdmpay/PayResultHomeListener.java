/*
 * Returns from the result screen to MainActivity. Finishing the result activity after starting
 * MainActivity removes it from the back stack.
 */
package com.draneza.community.app.pay.sdmpay;

import android.content.Intent;
import android.view.View;

import com.draneza.community.app.MainActivity;

/**
 * 查询结果返回主页
 * 
 */

class PayResultHomeListener implements View.OnClickListener {
    final PayResultActivity activity;

    PayResultHomeListener(PayResultActivity activity) {
        this.activity = activity;
    }

    private void gotoHome() {

        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onClick(View v) {

        gotoHome();
    }
}

/*
 * Shows the payment result screen with its title taken from R.string.payResult. Both the back
 * image and the success button lead home. PayResultHomeListener opens MainActivity and finishes
 * this activity, and PayResultButtonListener only clicks the back image. initListeners must run
 * after initViews, since it attaches listeners to the views found there.
 */
package com.draneza.community.app.pay.sdmpay;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;

/**
 * 结账结果
 * 
 */

public class PayResultActivity extends BaseActivity {

    RelativeLayout titleLayout; // 标题条控件
    ImageView backImage; // 返回键
    TextView titleText; // 标题
    Button successButton; // 成功按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_pay_payresult);
        // 1.初始化控件
        initViews();
        // 2.初始化数据
        initData();
        // 3.初始化监听
        initListeners();
    }

    @Override
    public void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.lytTitle);
        titleText = (TextView) titleLayout.findViewById(R.id.tvTitle);
        backImage = (ImageView) titleLayout.findViewById(R.id.imgVBack);
        successButton = (Button) findViewById(R.id.btnSuccess);
    }

    @Override
    public void initData() {
        titleText.setText(getResources().getString(R.string.payResult));
    }

    @Override
    public void initListeners() {
        backImage.setOnClickListener(new PayResultHomeListener(PayResultActivity.this));
        // The button delegates to backImage, so it relies on the home listener being set on
        // backImage in the line above.
        successButton.setOnClickListener(new PayResultButtonListener(PayResultActivity.this));
    }
}

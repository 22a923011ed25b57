/*
 * Shows three fee choices (water, electricity, gas) and opens PayInfoWriteActivity for the one
 * tapped. initData labels each MainCheckView through setupItem and creates the single
 * PaySelectBean. onClick writes a name and a pay mode into that bean, and startPayInfo sends it as
 * the paySelect extra. PayInfoWriteActivity maps modes 100, 101 and 102 to its pay types and saved
 * account keys.
 */
package com.draneza.community.app.pay.sdmpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.app.pay.bean.PaySelectBean;
import com.draneza.community.app.view.MainCheckView;

/**
 * 缴费选择
 * 
 */

public class PaySelectActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout titleLayout; // 标题条控件
    ImageView backImage; // 返回键
    TextView titleText; // 标题条
    MainCheckView waterView; // 水费LOGO和TEXT
    MainCheckView electricView; // 电费LOGO和TEXT
    MainCheckView gasView; // 燃气费LOGO和TEXT
    /**
     * One instance serves every tap; each tap overwrites its name and pay mode before sending.
     */
    PaySelectBean selectedBean;     //缴费选择所属的选项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_pay_payselect);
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
        waterView = (MainCheckView) findViewById(R.id.lytShui);
        electricView = (MainCheckView) findViewById(R.id.lytDian);
        gasView = (MainCheckView) findViewById(R.id.lytMei);
    }

    @Override
    public void initData() {
        titleText.setText(getResources().getString(R.string.paySelect));
        // Arguments follow setupItem's order: label, image background, then text background.
        setupItem(waterView, "水费", R.drawable.bg_btn_shui_selector, R.drawable.bg_text_payselect);
        setupItem(electricView, "电费", R.drawable.bg_btn_dian_selector, R.drawable.bg_text_payselect);
        setupItem(gasView, "燃气费", R.drawable.bg_btn_mei_selector, R.drawable.bg_text_payselect);
        selectedBean = new PaySelectBean(); // 实例化缴费选择模块
    }

    @Override
    public void initListeners() {
        backImage.setOnClickListener(this);
        waterView.setOnClickListener(this);
        electricView.setOnClickListener(this);
        gasView.setOnClickListener(this);
    }

    // 参数：具体子项，要显示的名字，子项图像id，子项文本背景id
    void setupItem(MainCheckView item, String name, int srcImage,
            int textbg) {
        item.setCheckText(name);
        item.setTextBackground(textbg);
        item.setImageBackground(srcImage);
    }

    // 附带参数Intent和PaySelectBean
    void startPayInfo(Intent intent, 
            PaySelectBean paySelect) {
        Bundle bundle = new Bundle();
        // paySelect is the key PayInfoWriteActivity.initData reads; under another key
        // getSerializableExtra there would return null.
        bundle.putSerializable("paySelect", paySelect);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        intent = new Intent(this, PayInfoWriteActivity.class);
        switch (v.getId()) {
        case R.id.lytShui:
            selectedBean.setName("水费");
            // Mode 100 selects payType 01 and the S-prefixed preference keys in
            // PayInfoWriteActivity.
            selectedBean.setPayMode(100);
            startPayInfo(intent, selectedBean);
            break;
        case R.id.lytDian:
            selectedBean.setName("电费");
            // Mode 101 selects payType 02 and the D-prefixed keys.
            selectedBean.setPayMode(101);
            startPayInfo(intent, selectedBean);
            break;
        case R.id.lytMei:
            selectedBean.setName("燃气费");
            // Mode 102 selects payType 03 and the M-prefixed keys.
            selectedBean.setPayMode(102);
            startPayInfo(intent, selectedBean);
            break;
        case R.id.imgVBack:
            this.finish();
            break;
        }
    }
}

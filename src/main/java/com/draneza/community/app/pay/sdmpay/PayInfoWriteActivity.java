/*
 * Collects a bill account for one fee type and forwards it to payment confirmation. initData maps
 * the incoming pay mode to a pay type and a saved code and account. A from value of 112 lets the
 * intent override those, and then loadAgentInfo requests the merchant list. onRequestResult fills
 * merchants and picks merchantIndex and the shown texts. Merchant and month changes come back
 * through onActivityResult and DateSetListener. On Next the chosen MerchantBean is completed and
 * stored in session, then the user goes to ConfirmPayInfoActivity directly or after authorization
 * through PayInfoWriteListener.
 */
package com.draneza.community.app.pay.sdmpay;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.app.pay.bean.MerchantBean;
import com.draneza.community.app.pay.bean.PaySelectBean;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.util.AuthHelper;
import com.draneza.community.common.util.DialogUtil;
import com.draneza.community.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跳转至本页面的条件：
 * 1.从缴费选择页面过来
 *    页面初始化：商品编号和账号查出来为空，则商户选择默认为第一个选项，账号输入框默认显示商户选择的第一个输入提示；若查出商品编号和账号不为空，则显示商品名称及其账号，同时显示年月。然后判断授权状态，决定直接下一步或者是去授权。
 *
 * 2.从查询进度页面过该页面，这个时候根据所传的商品编号和账号显示其对应的商品名称，账号输入框显示以前的账号。
 */
public class PayInfoWriteActivity extends BaseActivity implements View.OnClickListener{
    RelativeLayout titleLayout,merchantSelectLayout,dateSelectLayout;   //标题条控件，商户选择控件，日期选择控件
    ImageView backImage;                 //返回键
    TextView titleText,merchantText,dateText; //标题，商户选择显示，日期选择显示
    EditText payInfoInput;               //账号缴纳款项
    Button nextButton;                   //下一步按钮
    SharedPreferences prefs;
    String code,account,payType;                     //商品编号，账号，缴费类别
    /**
     * merchantIndex indexes merchants and starts at 0; fromSource is the from extra, 0 when the
     * extra is absent.
     */
    int merchantIndex,fromSource;                          //商品选择索引，来源标识
    /**
     * month is 1-based (1 to 12); the date dialog is given month-1 and DateSetListener adds 1
     * back.
     */
    int year,month;                              //请求日期,即将请求的年和月
    /**
     * Filled only by onRequestResult, so it stays empty until the merchant list reply arrives.
     */
    ArrayList<MerchantBean> merchants;                //商户选择列表
    /**
     * Taken once in initData; its day of month seeds the date dialog.
     */
    Calendar c;
    /**
     * Reused for each request and cleared first by loadAgentInfo.
     */
    Map<String, Object> params;                 //请求参数
    List<Map<String, Object>> list;              //保存账单相关的列表
    /**
     * Whole parsed reply; its head holds stat and result, and its body holds billerOrgList.
     */
    Map<String, Object> map;
    String url;                                 //请求url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_pay_payinfowrite);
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
        merchantText = (TextView) findViewById(R.id.tvMerchantSelect);
        dateText = (TextView) findViewById(R.id.tvDateSelect);
        merchantSelectLayout = (RelativeLayout) findViewById(R.id.lytMerchantSelect);
        dateSelectLayout = (RelativeLayout) findViewById(R.id.lytDateSelect);
        nextButton = (Button) findViewById(R.id.btnNext);
        payInfoInput = (EditText) findViewById(R.id.etPayInfo);
    }

    @Override
    public void initData() {
        // Saved code and account pairs for each fee type are read from this private preferences
        // file.
        prefs = getSharedPreferences("SDMPay", Context.MODE_PRIVATE);
        c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        dateText.setText(year+"年"+month+"月"); //设置显示的初始日期
        // Pay modes 100, 101 and 102 come from PaySelectActivity and pick payType 01, 02 or 03
        // with the S, D or M prefixed keys. Any other mode leaves payType, code and account null.
        PaySelectBean paySelect = (PaySelectBean) getIntent().getSerializableExtra("paySelect");
        switch(paySelect.getPayMode()){
        case 100:
            payType = "01";
            code=prefs.getString("Scode", "");
            account=prefs.getString("Saccount", "");
            break;
        case 101:
            payType = "02";
            code=prefs.getString("Dcode", "");
            account=prefs.getString("Daccount", "");
            break;
        case 102:
            payType = "03";
            code=prefs.getString("Mcode", "");
            account=prefs.getString("Maccount", "");
            break;
        }
        titleText.setText(paySelect.getName());       //设置页面标题
        
        params = new HashMap<String, Object>();      //初始化请求参数
        merchants = new ArrayList<MerchantBean>();       //初始化商户选择列表
        //判断启动此Activity的来源是哪里，如来自查询进度，则从Intent中取出商品编号和账号的值，否，则从PreferenceFile中查出缴费选择界面所存的值
        fromSource = getIntent().getIntExtra("from", 0);
        switch(fromSource){
        case 112:
            code=this.getIntent().getStringExtra("code");
            account=this.getIntent().getStringExtra("account");
            break;
        }
        // The request sends payType, so it runs only after the pay mode switch has set it.
        loadAgentInfo();
    }

    @Override
    public void initListeners() {
        backImage.setOnClickListener(this);
        merchantSelectLayout.setOnClickListener(this);
        dateSelectLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }
    
    //查询商户信息列表(整个列表)
    void loadAgentInfo() {
        url = "https://openapi.boc.cn/unlogin/mciscsp";
        // Clearing removes keys left from an earlier request, so only txnId and payType are sent.
        if (!params.isEmpty()) {
            params.clear();
        }// 请求参数初始化
        params.put("txnId", "AgentInfo");
        params.put("payType", payType); // 用来区分哪个缴费类别
        sendRequest(params, this, url, 1, "AgentInfo");
    }
    
    @Override
    public void onRequestResult(Integer type, String url, String content) {
        super.onRequestResult(type, url, content);
        // Type 0 is treated as a received reply; any other type shows a generic failure alert.
        switch (type) {
        case 0:
            // Only the reply whose url is the request url with the AgentInfo tag appended is
            // parsed; other type 0 replies are ignored.
            if ("https://openapi.boc.cn/unlogin/mciscspAgentInfo".equals(url)) {
                // 解析商户信息列表
                map = JsonUtil.parseJsonObjectMap(content);
                Map<String, Object> head = (Map<String, Object>) map.get("head");
                String strCode = (String) head.get("stat");
                String strDesc = (String) head.get("result");
                // A stat equal to AppConfig.successCode means success. Anything else shows
                // the server's result text in an alert.
                if (AppConfig.successCode.equals(strCode)) {
                    list = (List<Map<String, Object>>) ((Map<String, Object>) map.get("body")).get("billerOrgList");
                    // 1.判断查询进度那里跳过来时，从列表中查找该条商户信息
                    for(int i=0;i<list.size();i++){
                        MerchantBean merchantBean = new MerchantBean();
                        merchantBean.setBillerIndex(list.get(i).get("billerIndex").toString().trim());
                        merchantBean.setBillerOrgcode(list.get(i).get("billerOrgcode").toString().trim());
                        merchantBean.setBillerOrgName(list.get(i).get("billerOrgName").toString().trim());
                        switch(fromSource){
                        case 112:
                            if(code.equals(list.get(i).get("billerOrgcode").toString().trim())){
                                merchantIndex = i;
                            }
                            break;
                        default:
                            // Without both a saved code and a saved account no match is sought,
                            // and merchantIndex keeps its value (0 on the first load).
                            if(!TextUtils.isEmpty(code)&&!TextUtils.isEmpty(account)){
                                if(code.equals(list.get(i).get("billerOrgcode").toString().trim())){
                                    merchantIndex = i;          //记下所需商品编号的索引，以便显示该商品编号和账号
                                }
                            }
                            break;
                        }
                        merchants.add(merchantBean);
                    }
                    // An empty list shows a placeholder and a plain hint, and merchantIndex is not
                    // used.
                    if(merchants.isEmpty()){
                        merchantText.setText("没有可选公司");
                        payInfoInput.setHint("账号");
                    }else{
                        //2.如果是来自查询进度,则显示所传商品编号对应的商户名称和账号,否则显示默认的
                        switch(fromSource){
                        case 112:
                            merchantText.setText(merchants.get(merchantIndex).getBillerOrgName());
                            payInfoInput.setText(account);
                            break;
                        default:
                            // Example: the saved code equals the second entry's billerOrgcode, so
                            // merchantIndex is 1 and the second name shows with the saved account
                            // filled in. With no saved pair, the first name shows and its
                            // billerIndex becomes the hint.
                            if(!TextUtils.isEmpty(code)&&!TextUtils.isEmpty(account)){
                                merchantText.setText(merchants.get(merchantIndex).getBillerOrgName());
                                payInfoInput.setText(account);
                            }else{
                                merchantText.setText(merchants.get(0).getBillerOrgName());
                                payInfoInput.setHint(merchants.get(0).getBillerIndex());
                            }
                            break;
                        }
                    }
                } else {
                    DialogUtil.showAlertDialog(PayInfoWriteActivity.this, strDesc);
                }
            }
            break;
        default:
            DialogUtil.showAlertDialog(this, "操作失败,请稍候重试。");
            break;
    }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1 is handled and requestCode is not checked. The returned index replaces
        // merchantIndex, and that merchant's billerIndex becomes the input hint.
        if(resultCode==1){
            merchantIndex = data.getIntExtra("merchantSelect", 0);
            merchantText.setText(merchants.get(merchantIndex).getBillerOrgName());
            payInfoInput.setHint(merchants.get(merchantIndex).getBillerIndex());
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        boolean isAuthed;
        switch(view.getId()){
        case R.id.imgVBack:
            finish();
            break;
        case R.id.btnNext:
            // 1.判断缴费账号是否为空，若非空，则保存缴费信息并判断授权状态，已授权则跳转到缴纳款项确认页面，否则先去授权
            String billingNumber = payInfoInput.getText().toString().trim();
            // Blank input is checked first, then an empty merchant list, so merchants.get below is
            // reached only when the list has entries.
            if (TextUtils.isEmpty(billingNumber)) {
                DialogUtil.showMessageDialog(PayInfoWriteActivity.this, "请输入缴费账号");
            }else if(merchants.isEmpty()){
                // 商户列表未加载或为空时没有可用的商户
                DialogUtil.showMessageDialog(PayInfoWriteActivity.this, "没有可选公司");
            }else{
                MerchantBean mBean = merchants.get(merchantIndex);                //得到相对应索引的商品
                mBean.setYear(year + "");
                // The month is zero-padded to two digits: 3 becomes 03, and 11 stays 11.
                if (month < 10) {
                    mBean.setMonth("0" + month);
                } else {
                    mBean.setMonth(month + "");
                }
                mBean.setPayType(payType);
                mBean.setBillingNumber(billingNumber);                          //商品确定所需要的结果
                // The bean is stored in session before branching, so both the direct path and
                // the authorize callback reach ConfirmPayInfoActivity with the same bean.
                session.setMerchant(mBean);               //保存缴费信息
                /********授权处理*******/
                isAuthed = session.isLoggedIn();
                if (isAuthed) {
                    Intent payIntent = new Intent(this,ConfirmPayInfoActivity.class);
                    startActivity(payIntent);
                } else {
                    AuthHelper.authorize(this, session, new PayInfoWriteListener(PayInfoWriteActivity.this));
                }
            }
            break;
        case R.id.lytMerchantSelect:
            // The whole merchant list is passed under merchantSelect, and the choice returns
            // through onActivityResult.
            intent = new Intent(this,MerchantSelectActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("merchantSelect", merchants);
            intent.putExtras(b);
            startActivityForResult(intent, 0);
            break;
        case R.id.lytDateSelect:
            // month-1 converts back to the picker's 0-based month; the day comes from the Calendar
            // taken in initData.
            DatePickerDialog dialog = new DatePickerDialog(PayInfoWriteActivity.this, new DateSetListener(PayInfoWriteActivity.this), year, month-1, c.get(Calendar.DATE));
            dialog.show();
            // 隐藏日期选择中的“日”
            DatePicker dPicker = findDatePicker((ViewGroup) dialog.getWindow().getDecorView());
            // findDatePicker returns null when the dialog window holds no DatePicker, and then
            // nothing is hidden. The child path expects two nested ViewGroups inside the picker,
            // with the field to hide at index 2.
            if(dPicker!=null){
                View v=((ViewGroup)((ViewGroup)dPicker.getChildAt(0)).getChildAt(0)).getChildAt(2);
                v.setVisibility(View.GONE);
            }
            break;
        }
    }
    
    /**
     * Depth-first search of the view tree. It returns the first DatePicker in child order, or null
     * for a null group or when none is found.
     */
    private DatePicker findDatePicker(ViewGroup group) {   
        if (group != null) {   
            for (int i = 0, j = group.getChildCount(); i < j; i++) {   
                View child = group.getChildAt(i);   
                if (child instanceof DatePicker) {   
                    return (DatePicker) child;   
                } else if (child instanceof ViewGroup) {   
                    DatePicker result = findDatePicker((ViewGroup) child);   
                    if (result != null)   
                        return result;   
                }   
            }   
        }   
        return null;   
    } 
}

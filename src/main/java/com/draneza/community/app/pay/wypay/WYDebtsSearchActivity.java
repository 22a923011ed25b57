/*
 * Shows the property-fee and parking-fee debts for the chosen address and turns the user's choices
 * into a bill before moving on to bank card selection. initData reads the owner and address from
 * the intent extras, sets the default months and starts loadDebts; onRequestResult fills company
 * and the amount views, and enables each fee row only when its amount is nonzero. onClick keeps
 * three toggles for property, parking and invoice, and the invoice may only be chosen while
 * property is selected. The next button copies company data, the months and the choices into a
 * BillBean, stores it in the session and starts BankCardSelectActivity.
 */
package com.draneza.community.app.pay.wypay;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.app.myinfo.bean.MyInfoBean;
import com.draneza.community.app.pay.BankCardSelectActivity;
import com.draneza.community.app.pay.bean.BillBean;
import com.draneza.community.app.pay.bean.CommunityInfoBean;
import com.draneza.community.app.pay.bean.WYCompanyBean;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.util.DialogUtil;
import com.draneza.community.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
    点击地址，在缴费信息查询填写信息界面显示物业公司信息和欠费信息
    Activity:
    物业欠费与停车费查询页
 */
public class WYDebtsSearchActivity extends BaseActivity implements View.OnClickListener {
//    进入该缴费小区信息
    CommunityInfoBean community ;
//    该小区地址信息
    String address;
//    标题
    TextView titleText;
//  标题栏布局
    RelativeLayout titleLayout;
//  返回键
    ImageView backButton;
//    物业选择布局
    RelativeLayout wySelectedLayout ;
//    物业缴费月份选择布局
    RelativeLayout timeSelectedLayout ;
//    停车费选择布局
    RelativeLayout tcfSelectedLayout ;
//    停车费缴费月份选择布局
    RelativeLayout tcfTimeLayout ;
//    发票信息布局
    RelativeLayout invoiceLayout ;
//    物业欠款金额
    TextView wyPaySum ;
//    物业缴费月份
    TextView wyMonthText ;
//    停车费欠款金额
    TextView tcfPaySum ;
//    停车费缴费月份
    TextView tcfMonthText ;
//    发票抬头
    EditText invoiceEdit ;
//    小区地址展示
    TextView addressText ;
//    物业公司名展示
    TextView wyCompanyText ;
//    物业公司联系方式展示
    TextView wyPhoneText ;
//    物业费选中标志图标 
    ImageView wyCheckImage ;
//    停车费选中标志图标
    ImageView tcfCheckImage ;
//    发票抬头选中标志图标
    ImageView invoiceCheckImage ;
//    下一步
    Button nextButton;
//  账单信息布局
    LinearLayout payInfoLayout ;
//    物业选中标记
    boolean wySelected ;
//    停车费选中标记
    boolean tcfSelected ;
//    发票抬头选中标记
    boolean invoiceSelected ;
//    月份数据
    String[] months ;
//    选中的物业费月份
    String wyMonth ;
//    选中的停车费月份
    String tcfMonth ;
//    发票抬头
    String invoiceTitle ;
//    缴费公司信息
    WYCompanyBean company ;
//    业主信息
    MyInfoBean myInfo ;
//    接口返回结果
    Map<String, Object> response ;
    @Override
    public void onRequestResult(Integer flag, String url, String data) {
        super.onRequestResult(flag, url, data);
        switch (flag) {
        case 0:
//            先解析json数据
             response = JsonUtil.parseJsonObjectMap(data);
           // Both "stat" and "result" are read before the code check, because "result" becomes the
           // dialog message when the code is not the success code.
           String retcode =  response.get("stat").toString().trim();
          String describe =  response.get("result").toString().trim();
           if(AppConfig.successCode.equals(retcode)){
              // Only replies from the debts query sent by loadDebts fill the company fields; other
              // successful replies change nothing.
              if("http://203.0.113.10:8060/service/billerDetail.do".equals(url)) {
//            解析物业公司及欠费信息
                  if(company == null){
                      company = new WYCompanyBean() ;
                  }
                  String carbiller = response.get("carbiller").toString().trim() ;
                  String tiAcct = response.get("tiAcct").toString().trim() ;
                  String wybiller = response.get("wybiller").toString().trim() ;
                  String wyCompany = response.get("wyCompany").toString().trim() ;
                  String wyPhone = response.get("wyPhone").toString().trim() ;
                  String commName = "" ;
                  // commName is optional: a missing key leaves it as the empty string set above.
                  try {
                       commName = response.get("commName").toString().trim() ;
                  } catch (Exception e) {
                      
                  }
                  
                  company.setCarbiller(carbiller) ;
                  company.setTiAcct(tiAcct) ;
                  company.setWybiller(wybiller) ;
                  company.setWyCompany(wyCompany) ;
                  company.setWyPhone(wyPhone) ;
                  company.setCommName(commName) ;
                  
                  wyCompanyText.setText(wyCompany) ;
                  wyPhoneText.setText(wyPhone) ;
                  // Amounts are shown as the raw strings received, followed by the currency
                  // suffix.
                  wyPaySum.setText(wybiller + "元") ;
                  tcfPaySum.setText(carbiller + "元") ;
                  
                  // The bill section stays hidden from initData until a successful debts reply
                  // arrives.
                  payInfoLayout.setVisibility(View.VISIBLE) ;
                  // The amounts are parsed as floats only to test for zero; for example, "0.00"
                  // gives 0 and disables its row so it can't be toggled, while "120.50" enables
                  // it.
                  float wyd = Float.valueOf(wybiller);
                  float tcfd = Float.valueOf(carbiller);
                  
                  if(wyd == 0){
                      wySelectedLayout.setEnabled(false) ;
                  }else{
                      wySelectedLayout.setEnabled(true) ;
                  }
                  
                  if(tcfd == 0){
                      tcfSelectedLayout.setEnabled(false) ;
                  }else{
                      tcfSelectedLayout.setEnabled(true) ;
                  }
                  
              }
           }else{
               DialogUtil.showAlertDialog(this, describe) ;
           }
            break;
        default:
            // Any non-zero flag means the request itself failed, so a generic retry message is
            // shown.
            DialogUtil.showAlertDialog(this, "操作失败，请稍候再试。") ;
            break;
        }
    }
    
    /**
     * iswy is passed straight to DebtsChoiceListener: the property month row passes true and the
     * parking month row passes false.
     */
    void showMonthDialog(final boolean iswy){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(months, new DebtsChoiceListener(this, iswy));
        AlertDialog dialog = builder.create() ;
        dialog.show() ;
    }
    
    
    @Override
    public void initViews() {

        titleLayout = (RelativeLayout) this.findViewById(R.id.lytTitle);
        titleText = (TextView) titleLayout.findViewById(R.id.tvTitle);
        backButton = (ImageView) titleLayout.findViewById(R.id.imgVBack);
        
        addressText = (TextView) this.findViewById(R.id.tvPayAdress) ;
        wyCompanyText = (TextView) this.findViewById(R.id.tvWYCompany) ;
        wyPhoneText = (TextView) this.findViewById(R.id.tvWYPhone) ;
        
        wySelectedLayout = (RelativeLayout) this.findViewById(R.id.lytWYSelected) ;
        timeSelectedLayout = (RelativeLayout) this.findViewById(R.id.lytTimeSelected) ;
        wyCheckImage = (ImageView) this.findViewById(R.id.imgVButtonWY) ;
        wyPaySum = (TextView) this.findViewById(R.id.tvPaySum) ;
        wyMonthText = (TextView) this.findViewById(R.id.tvMonth) ;
        
        tcfSelectedLayout = (RelativeLayout) this.findViewById(R.id.lytTCFSelected) ;
        tcfTimeLayout = (RelativeLayout) this.findViewById(R.id.lytTimeSelectedTCF) ;
        tcfCheckImage = (ImageView) this.findViewById(R.id.imgVButtonTCF) ;
        tcfPaySum = (TextView) this.findViewById(R.id.tvPaySumTCF) ;
        tcfMonthText = (TextView) this.findViewById(R.id.tvMonthTCF) ;
        
        invoiceLayout = (RelativeLayout) this.findViewById(R.id.lytFP) ;
        invoiceCheckImage = (ImageView) this.findViewById(R.id.imgVButtonFP) ;
        invoiceEdit = (EditText) this.findViewById(R.id.etFP) ;
        
        nextButton = (Button) this.findViewById(R.id.btnNext) ;
        
        payInfoLayout = (LinearLayout) this.findViewById(R.id.lytPayInfo) ;
    }

    @Override
    public void initData() {
        titleText.setText("物业缴费");
//        初始状态
        myInfo = (MyInfoBean) this.getIntent().getSerializableExtra("myinfo") ;
        community = (CommunityInfoBean) this.getIntent().getSerializableExtra("community") ;
        // The address is locations followed directly by address, with no separator; loadDebts
        // sends this string as addressid, so it must be set first.
        address = community.getLocations() + community.getAddress() ;
        addressText.setText(address) ;
        
        // The month choices come from the R.array.month resource, and its first entry is the
        // default for both fees.
        months = this.getResources().getStringArray(R.array.month) ;
        
        wyMonthText.setText(months[0]) ;
        tcfMonthText.setText(months[0]) ;
        
        // The stored month value is the shown text with its last two characters dropped; for
        // example, an 8-character entry keeps its first 6.
        wyMonth = months[0].substring(0, months[0].length()-2) ;
        tcfMonth = months[0].substring(0, months[0].length()-2) ;
        
        // invoiceSelected starts false, so the invoice field begins disabled until the invoice row
        // is toggled on.
        invoiceEdit.setEnabled(invoiceSelected) ; 
        payInfoLayout.setVisibility(View.GONE) ;
        
        
        // A saved invoice title from the owner info prefills the field; without one, the field
        // shows a hint instead.
        invoiceTitle = myInfo.getIvtitle() ;
        if(!TextUtils.isEmpty(invoiceTitle)){
            invoiceEdit.setText(invoiceTitle) ;
        }else{
            invoiceEdit.setHint("如需开具发票，请填写抬头（停车费暂不可开具发票）") ;
        }
        
        // Both fee flags start false, so both month rows begin disabled until their fee is
        // selected.
        timeSelectedLayout.setEnabled(wySelected) ;
        tcfTimeLayout.setEnabled(tcfSelected) ;
//        发票抬头输入监听
        invoiceEdit.addTextChangedListener(new InvoiceHintWatcher(this)) ;
//        获取该小区物业欠费以及停车信息
        loadDebts() ;
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this) ;
        invoiceLayout.setOnClickListener(this) ;
        wySelectedLayout.setOnClickListener(this) ;
        timeSelectedLayout.setOnClickListener(this) ;
        tcfSelectedLayout.setOnClickListener(this) ;
        tcfTimeLayout.setOnClickListener(this) ;
    }
    
    
    void loadDebts(){
       
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("txnId","1SEC000012"));
        list.add(new BasicNameValuePair("userid",session.getUserId()));
        // addressid is the joined address string built in initData.
        list.add(new BasicNameValuePair("addressid",address));
        sendRequest(list, this, "http://203.0.113.10:8060/service/billerDetail.do", 1);
        
    }
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imgVBack:
            this.finish() ;
            break;
        case R.id.lytWYSelected:
//            物业欠费缴费选择
            if(wySelected){
                // Deselecting property also clears the invoice choice and disables the field,
                // which keeps the rule that an invoice needs property payment; image_dian2 marks
                // an item as unselected and image_dian marks it as selected.
                wyCheckImage.setBackgroundResource(R.drawable.image_dian2) ;
                wySelected = false ;
                invoiceSelected = false ;
                invoiceEdit.setEnabled(invoiceSelected) ; 
                invoiceCheckImage.setBackgroundResource(R.drawable.image_dian2) ;
            }else{
                wyCheckImage.setBackgroundResource(R.drawable.image_dian) ;
                wySelected = true ;
            }
            // The property month row is enabled only while property payment is selected.
            timeSelectedLayout.setEnabled(wySelected) ;
            
            break;
        case R.id.lytTimeSelected:
//            物业缴费月份选择
            showMonthDialog(true) ;
            break;
        case R.id.lytTCFSelected:
//            停车费缴费
            if(tcfSelected){
                tcfCheckImage.setBackgroundResource(R.drawable.image_dian2) ;
                tcfSelected = false ;
            }else{
                tcfCheckImage.setBackgroundResource(R.drawable.image_dian) ;
                tcfSelected = true ;
            }
            // The parking month row follows the parking toggle the same way.
            tcfTimeLayout.setEnabled(tcfSelected) ;
            break;
        case R.id.lytTimeSelectedTCF:
//            停车费缴费月份
            showMonthDialog(false) ;
            break;
        case R.id.lytFP:
//            发票抬头填写
           if(wySelected){
               // The invoice toggles only while property is selected; otherwise a message asks the
               // user to choose property payment.
               if(invoiceSelected){
                   invoiceCheckImage.setBackgroundResource(R.drawable.image_dian2) ;
                   invoiceSelected = false ;
               }else{
                   invoiceCheckImage.setBackgroundResource(R.drawable.image_dian) ;
                   invoiceSelected = true ;
               }
               
               invoiceEdit.setEnabled(invoiceSelected) ; 
           }else{
               DialogUtil.showMessageDialog(this, "如需发票,请选择物业缴费") ;   
           }
            break;
        case R.id.btnNext:
            // The amounts copied below are the full debt strings from the last reply, whatever
            // months were picked.
            BillBean bill = new BillBean() ;
            bill.setWyAmount(company.getWybiller()) ;
            bill.setWyDate(wyMonth) ;
            bill.setCarDate(tcfMonth) ;
            bill.setCarAmount(company.getCarbiller()) ;
            bill.setPayAddress(community.getLocations() + community.getAddress()) ;
            bill.setTiAcct(company.getTiAcct()) ;
            bill.setWyCompany(company.getWyCompany()) ;
            bill.setWyPhone(company.getWyPhone()) ;
            bill.setCommName(company.getCommName()) ;
//            缴费项目
            if(tcfSelected && wySelected){
                // Both fees selected gives an empty pay type, property alone gives "05", and
                // parking alone gives "06"; with neither selected, the method returns before any
                // bill is stored.
                bill.setPayType("") ;
            }else if(wySelected){
                bill.setPayType("05") ; 
            }else if(tcfSelected){
                bill.setPayType("06") ;
            }else{
//                没有选中缴费项目
                DialogUtil.showMessageDialog(this, "请选择要缴费的类型") ;
                return ;
            }
//            发票抬头
            if(invoiceSelected){
                // The title is read from the field at submit time, and a blank title stops the
                // flow with a message, without storing the bill.
                invoiceTitle = invoiceEdit.getText().toString().trim() ;
                if(TextUtils.isEmpty(invoiceTitle)){
                    DialogUtil.showMessageDialog(this, "如需发票请填写发票抬头") ;
                    return ;
                }else{
                    bill.setInvoiceTitle(invoiceTitle) ;
//                  将该账单信息保存到缓存
                    session.setBillBean(bill);
//                  进入银行卡选择页面
                    Intent bank = new Intent(this, BankCardSelectActivity.class) ;
                    bank.setFlags(5) ;
                    startActivity(bank) ;
                }
            }else{
//              将该账单信息保存到缓存
                session.setBillBean(bill);
//              进入银行卡选择页面
                Intent bank = new Intent(this, BankCardSelectActivity.class) ;
                // Both branches store the bill in the session and start the same screen with the
                // same flags; they differ only in whether an invoice title was set.
                bank.setFlags(5) ;
                startActivity(bank) ;
            }
            
            break;
        default:
            break;
        }
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_pay_wydebts);

        // initData sets text on the found views and reads the intent, so it must run after
        // initViews; listeners are attached last.
        this.initViews();

        this.initData();

        this.initListeners();
    }

}

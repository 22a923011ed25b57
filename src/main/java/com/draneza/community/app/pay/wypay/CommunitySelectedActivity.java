/*
 * Loads the owner's payment addresses from the server and shows them as a list, and a tap on one
 * opens the debts search screen for that address. onCreate runs initViews, initData and
 * initListeners in that order, because initData uses the found views and starts the request
 * through loadCommunities. The reply comes back through onRequestResult, which fills myInfo and
 * the communities list that the adapter was built on, then shows either the list or the no-address
 * layout. onItemClick reads the same list by position and passes the chosen address and the owner
 * info on through both the session and the intent extras.
 */
package com.draneza.community.app.pay.wypay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.app.myinfo.activity.MyInfoMainActivity;
import com.draneza.community.app.myinfo.bean.MyInfoBean;
import com.draneza.community.app.pay.adapter.AddressListAdapter;
import com.draneza.community.app.pay.bean.CommunityInfoBean;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
    进入缴费,请求地址查询接口,页面展示创建的地址列表
    Activity:
    缴费地址选择页面
 */
public class CommunitySelectedActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
//  返回键
    ImageView backButton;
//  标题
    TextView titleText;
//  标题栏布局
    RelativeLayout titleLayout;
//  缴费地址列表
    ListView addressList;
//  缴费地址适配器
    AddressListAdapter addressAdapter;
//  缴费地址列表内容
    List<CommunityInfoBean> communities;
//  业主信息
    MyInfoBean myInfo;
//  接口返回结果
    Map<String ,Object> response ;
//  无地址提示布局
    LinearLayout noAddressLayout ;
//  新增按钮
    Button addAddressButton ;

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestResult(Integer flag, String url, String data) {
        super.onRequestResult(flag, url, data);
        
        // Flag 0 is the only case where the reply body is parsed; any other flag falls to default
        // and shows the no-address layout.
        switch (flag) {
        case 0:
//            先解析json数据
             response = JsonUtil.parseJsonObjectMap(data);
           // The trimmed "stat" value is compared with AppConfig.successCode; a non-matching code
           // takes the else branch below and shows the no-address layout.
           String retcode =  response.get("stat").toString().trim();
           if(AppConfig.successCode.equals(retcode)){
               // Only replies from the address query sent by loadCommunities are parsed into
               // addresses; a successful reply from any other URL leaves the views unchanged.
               if("http://203.0.113.10:8060/service/mfdetails.do".equals(url)) {
//                   返回结果，创建地址列表
                   myInfo = new MyInfoBean() ;
                   
                   // Each owner field sits in its own try block, so a missing key (null toString
                   // throws) gives an empty string for that field instead of stopping the parse.
                   try {
                   myInfo.setNickname( response.get("nickname").toString().trim()) ;
                   }catch (Exception e) {
                    myInfo.setNickname("") ;
                }
                   try {
                       myInfo.setTel( response.get("tel").toString().trim()) ;
                   }catch (Exception e) {
                       myInfo.setTel("") ;
                   }
                   try {
                       myInfo.setGratesn( response.get("gratesn").toString().trim()) ;
                   }catch (Exception e) {
                       myInfo.setGratesn("") ;
                   }
                   try {
                       myInfo.setPratesn( response.get("pratesn").toString().trim()) ;
                   }catch (Exception e) {
                       myInfo.setPratesn("") ;
                   }
                   try {
                       myInfo.setIvtitle( response.get("ivtitle").toString().trim()) ;
                   }catch (Exception e) {
                       myInfo.setIvtitle("") ;
                   }
                   try {
                       myInfo.setWratesn( response.get("wratesn").toString().trim()) ;
                   }catch (Exception e) {
                       myInfo.setWratesn("") ;
                   }
                   

                       // The unchecked cast is why the method carries @SuppressWarnings; each
                       // entry is read as a map of string values.
                       List<Map<String ,String>> list =   (List<Map<String, String>>) response.get("list");
                       
                       // An empty list gets the same view state as a failed request: the
                       // no-address layout shown and the list hidden.
                       if(list.isEmpty()){
//                        如果地址列表为空，显示无地址提示布局，隐藏地址列表
                           noAddressLayout.setVisibility(View.VISIBLE);
                           addressList.setVisibility(View.GONE);
                       }else {
                    for (Map<String, String> map : list) {
                        CommunityInfoBean info = new CommunityInfoBean() ;
                        // Unlike the owner fields, the four address keys are read with no try
                        // block, so each entry is expected to carry id, address, locatid and
                        // locations.
                        info.setId(map.get("id").toString().trim()) ;
                        info.setAddress(map.get("address").toString().trim()) ;
                        info.setLocatid(map.get("locatid").toString().trim()) ;
                        info.setLocations(map.get("locations").toString().trim()) ;
                        // Entries are appended to the list created in initData and are not cleared
                        // first, so a second reply adds after the earlier ones.
                        communities.add(info) ;
                    }
                    // The adapter gets the same list instance it was built with, so its rows stay
                    // in the same order as communities, which onItemClick indexes.
                    addressAdapter.setItems(communities);
//                    显示地址列表，隐藏无地址提示布局
                    noAddressLayout.setVisibility(View.GONE);
                    addressList.setVisibility(View.VISIBLE);
                }
               }
           }else{
               // A non-success code hides the list just like an empty reply.
               noAddressLayout.setVisibility(View.VISIBLE);
               addressList.setVisibility(View.GONE);
           }
            break;
        default:
//            获取缴费地址列表失败，显示无地址提示布局，隐藏地址列表
            noAddressLayout.setVisibility(View.VISIBLE);
            addressList.setVisibility(View.GONE);
            break;
        }
    }

    @Override
    public void initViews() {

        // The title, back button and text views are looked up inside the title layout rather than
        // across the whole screen.
        titleLayout = (RelativeLayout) this.findViewById(R.id.lytTitle);
        titleText = (TextView) titleLayout.findViewById(R.id.tvTitle);
        backButton = (ImageView) titleLayout.findViewById(R.id.imgVBack);
        addressList = (ListView) this.findViewById(R.id.lvAddress) ;  
        noAddressLayout = (LinearLayout) this.findViewById(R.id.lytNoAddress) ; 
        addAddressButton = (Button) this.findViewById(R.id.btnAddAdress) ; 
    }

    @Override
    public void initData() {
        titleText.setText("缴费地址选择");
        // The list is created before the adapter so both share one instance that onRequestResult
        // later fills.
        communities = new ArrayList<CommunityInfoBean>();
        addressAdapter = new AddressListAdapter(this, communities) ;
        addressList.setAdapter(addressAdapter);
//        获取缴费地址列表
        loadCommunities() ;
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        addressList.setOnItemClickListener(this);
        addAddressButton.setOnClickListener(this);
    }

//     获取缴费地址列表
    void loadCommunities(){
        // The request carries a fixed txnId and the logged-in user id from the session.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("txnId","1SEC000010"));
        list.add(new BasicNameValuePair("userid",session.getUserId()));
        Log.i("info", "MyInfoMainActivity sendRequest"+" requets~txnId:"+"1SEC000010"+"~userid:"+session.getUserId());
        // The reply arrives in onRequestResult with this same URL, which is how that method picks
        // the address branch.
        sendRequest(list, this, "http://203.0.113.10:8060/service/mfdetails.do", 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnAddAdress:
//            进入个人信息页面新增地址
            Intent add = new Intent(this, MyInfoMainActivity.class) ;
            startActivity(add) ;
            break;
        case R.id.imgVBack:
//            返回
            this.finish() ;
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_pay_communityselected);

        // Views must be found before initData sets text and adapters, and listeners are attached
        // last, after the views exist.
        this.initViews();

        this.initData();

        this.initListeners();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       
        // position maps directly onto communities, because the adapter shows that list in the same
        // order.
        Intent debts = new Intent(this, WYDebtsSearchActivity.class) ;
        // The chosen address and owner info go both into the session and into the intent under
        // "myinfo" and "community", the keys that WYDebtsSearchActivity.initData reads.
        session.setCommunity(communities.get(position));
        session.setMyInfo(myInfo);
        debts.putExtra("myinfo", myInfo) ;
        debts.putExtra("community", communities.get(position)) ;
        startActivity(debts) ;
        
    }

}

/*
 * Mutable holder of the login state and of the payment and address data that screens pass to one
 * another. AppBean creates the one instance and BaseActivity copies that reference into every
 * screen, so a value set on one screen is seen by the next. Setters store what they get, lists
 * included, without copying or checking, and nothing here synchronizes access.
 */
package com.draneza.community.common;

import com.draneza.community.app.myinfo.bean.MyInfoBean;
import com.draneza.community.app.pay.bean.BankCardBean;
import com.draneza.community.app.pay.bean.BillBean;
import com.draneza.community.app.pay.bean.CommunityInfoBean;
import com.draneza.community.app.pay.bean.MerchantBean;
import com.draneza.community.app.pay.bean.PayeeBean;

import java.util.List;
import java.util.Map;

/**
 * 登录状态与各界面之间传递的缴费数据，整个应用只有一份（由AppBean持有）
 */
public class PaymentSession {
	/**
	 * AuthHelper.keepToken sets this to whether a token was given, so a logout with a null token
	 * clears it.
	 */
	private boolean loggedIn;
	/**
	 * All of these are kept as strings, amount included; AuthHelper.keepToken writes userId
	 * together with AppConstants.userId.
	 */
	private String userId, phone, amount, billId, mobileNo, userPhone;
	private MerchantBean merchant;
	private PayeeBean payee;
	private BankCardBean bankCard;
	private BillBean billBean;
	private MyInfoBean myInfo;
	private CommunityInfoBean community;
	// 地址选择：小区、楼栋、单元、房间
	private List<Map<String, Object>> addressList, buildingList, unitList, roomList;

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Calling this directly leaves AppConstants.userId unchanged; only AuthHelper.keepToken sets
	 * both.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public MerchantBean getMerchant() {
		return merchant;
	}

	public void setMerchant(MerchantBean merchant) {
		this.merchant = merchant;
	}

	public PayeeBean getPayee() {
		return payee;
	}

	public void setPayee(PayeeBean payee) {
		this.payee = payee;
	}

	public BankCardBean getBankCard() {
		return bankCard;
	}

	public void setBankCard(BankCardBean bankCard) {
		this.bankCard = bankCard;
	}

	public BillBean getBillBean() {
		return billBean;
	}

	public void setBillBean(BillBean billBean) {
		this.billBean = billBean;
	}

	public MyInfoBean getMyInfo() {
		return myInfo;
	}

	public void setMyInfo(MyInfoBean myInfo) {
		this.myInfo = myInfo;
	}

	public void setCommunity(CommunityInfoBean community) {
		this.community = community;
	}

	/**
	 * The caller's list object itself is kept, so later changes the caller makes to it show up
	 * here too.
	 */
	public void saveAddressList(List<Map<String, Object>> addressList) {
		this.addressList = addressList;
	}

	public List<Map<String, Object>> getBuildingList() {
		return buildingList;
	}

	/**
	 * Each address list is kept on its own, and setting one does not touch the others.
	 */
	public void setBuildingList(List<Map<String, Object>> buildingList) {
		this.buildingList = buildingList;
	}

	public List<Map<String, Object>> getUnitList() {
		return unitList;
	}

	public void setUnitList(List<Map<String, Object>> unitList) {
		this.unitList = unitList;
	}

	public List<Map<String, Object>> getRoomList() {
		return roomList;
	}

	public void setRoomList(List<Map<String, Object>> roomList) {
		this.roomList = roomList;
	}
}

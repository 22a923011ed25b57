/*
 * Serializable order record made of fifteen String fields with plain getters and setters. Amount,
 * billing year and month are kept as text too, so no parsing or validation happens here. Callers
 * must convert and check the values themselves. Every field starts as null and stays null until
 * its setter is called.
 */
package com.draneza.community.app.myinfo.bean;

import java.io.Serializable;

/**
 * 订单javabean
 */
public class PayOrderBean implements Serializable {

	/**
	 * While this stays 4, serialized orders stay readable. Changing it makes older copies fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 4L;
	
    	/**
    	 * These fields are package-private, so same-package code can bypass the setters.
    	 */
    	String amount,billerOrgcode,billDate,acctNo,barcode,billerOrgName,billingNumber,		
    	billId,state,phone,payType,billingMonth,billingYear,ivtitle,payaddress;
	public String getAcctNo() {
		return acctNo;
	}
	/**
	 * amount is returned as the stored string, unformatted and unchecked.
	 */
	public String getAmount() {
		return amount;
	}
	public String getBarcode() {
		return barcode;
	}
	public String getBillDate() {
		return billDate;
	}
	public String getBillId() {
		return billId;
	}
	public String getBillerOrgName() {
		return billerOrgName;
	}
	public String getBillerOrgcode() {
		return billerOrgcode;
	}
	public String getBillingMonth() {
		return billingMonth;
	}
	public String getBillingNumber() {
		return billingNumber;
	}
	public String getBillingYear() {
		return billingYear;
	}
	public String getIvtitle() {
		return ivtitle;
	}
	public String getPayType() {
		return payType;
	}
	public String getPayaddress() {
		return payaddress;
	}
	public String getPhone() {
		return phone;
	}
	public String getState() {
		return state;
	}
	public void setAcctNo(String acctNo) {
		this.acctNo = acctNo;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}
	public void setBillId(String billId) {
		this.billId = billId;
	}
	public void setBillerOrgName(String billerOrgName) {
		this.billerOrgName = billerOrgName;
	}
	public void setBillerOrgcode(String billerOrgcode) {
		this.billerOrgcode = billerOrgcode;
	}
	public void setBillingMonth(String billingMonth) {
		this.billingMonth = billingMonth;
	}
	public void setBillingNumber(String billingNumber) {
		this.billingNumber = billingNumber;
	}
	public void setBillingYear(String billingYear) {
		this.billingYear = billingYear;
	}
	public void setIvtitle(String ivtitle) {
		this.ivtitle = ivtitle;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public void setPayaddress(String payaddress) {
		this.payaddress = payaddress;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setState(String state) {
		this.state = state;
	}
    	
	
}

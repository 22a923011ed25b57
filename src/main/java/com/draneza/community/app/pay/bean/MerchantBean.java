/*
 * Serializable holder for one merchant's biller details and billing period, all stored as strings
 * with plain getters and setters. MerchantAdapter and PhoneMerchantAdapter both read only
 * billerOrgName from it.
 */
package com.draneza.community.app.pay.bean;

import java.io.Serializable;

public class MerchantBean implements Serializable
{

	/**
	 * Changing this value stops instances written with the previous value from deserializing.
	 */
	private static final long serialVersionUID = 2L;
	String billerIndex, billerOrgcode, billerOrgName, billingNumber;
	/**
	 * year and month are strings, so nothing here checks that they are numbers or within range.
	 */
	String payPeriod, payType, year, month;
	
	public String getBillerIndex()
	{
		return billerIndex;
	}
	public String getBillerOrgName()
	{
		return billerOrgName;
	}
	public String getBillerOrgcode()
	{
		return billerOrgcode;
	}
	public String getBillingNumber()
	{
		return billingNumber;
	}
	public String getMonth()
	{
		return month;
	}
	public String getPayPeriod()
	{
		return payPeriod;
	}
	public String getPayType()
	{
		return payType;
	}
	public String getYear()
	{
		return year;
	}
	public void setBillerIndex(String billerIndex)
	{
		this.billerIndex = billerIndex;
	}
	public void setBillerOrgName(String billerOrgName)
	{
		this.billerOrgName = billerOrgName;
	}
	public void setBillerOrgcode(String billerOrgcode)
	{
		this.billerOrgcode = billerOrgcode;
	}
	public void setBillingNumber(String billingNumber)
	{
		this.billingNumber = billingNumber;
	}
	public void setMonth(String month)
	{
		this.month = month;
	}
	public void setPayPeriod(String payPeriod)
	{
		this.payPeriod = payPeriod;
	}
	public void setPayType(String payType)
	{
		this.payType = payType;
	}
	public void setYear(String year)
	{
		this.year = year;
	}
}

/*
 * Plain mutable holder of string fields for a bill: car and wy amounts with their dates, pay
 * address, invoice title, account, channel, company details, pay type and community name. Every
 * getter returns exactly what its setter last stored, or null if the setter was never called, with
 * no parsing or checks. Unlike the other beans here, it does not implement Serializable.
 */
package com.draneza.community.app.pay.bean;

public class BillBean
{
	/**
	 * Amounts are strings, so any numeric format or rounding is left to the code that fills and
	 * reads them.
	 */
	String carAmount;
	String wyAmount;
	/**
	 * Kept as a string, as the request sends it.
	 */
	String carDate;
	String wyDate;
	String payAddress;

	String invoiceTitle;
	String acctNo;
	String channel;
	/**
	 * tiAcct, wyCompany, wyPhone and commName share their names with fields of WYCompanyBean.
	 */
	String tiAcct;
	String wyCompany;
	String wyPhone;
	String payType;
	String commName;

	public String getCommName()
	{
		return commName;
	}
	public String getCarAmount()
	{
		return carAmount;
	}
	public String getWyAmount()
	{
		return wyAmount;
	}
	public String getCarDate()
	{
		return carDate;
	}
	public String getWyDate()
	{
		return wyDate;
	}
	public String getPayAddress()
	{
		return payAddress;
	}
	public String getInvoiceTitle()
	{
		return invoiceTitle;
	}
	public String getAcctNo()
	{
		return acctNo;
	}
	public String getChannel()
	{
		return channel;
	}
	public String getTiAcct()
	{
		return tiAcct;
	}
	public String getWyCompany()
	{
		return wyCompany;
	}
	public String getWyPhone()
	{
		return wyPhone;
	}
	public String getPayType()
	{
		return payType;
	}
	public void setCommName(String commName)
	{
		this.commName = commName;
	}
	public void setCarAmount(String carAmount)
	{
		this.carAmount = carAmount;
	}
	public void setWyAmount(String wyAmount)
	{
		this.wyAmount = wyAmount;
	}
	public void setCarDate(String carDate)
	{
		this.carDate = carDate;
	}
	public void setWyDate(String wyDate)
	{
		this.wyDate = wyDate;
	}
	public void setPayAddress(String payAddress)
	{
		this.payAddress = payAddress;
	}
	public void setInvoiceTitle(String invoiceTitle)
	{
		this.invoiceTitle = invoiceTitle;
	}
	public void setAcctNo(String acctNo)
	{
		this.acctNo = acctNo;
	}
	public void setChannel(String channel)
	{
		this.channel = channel;
	}
	public void setTiAcct(String tiAcct)
	{
		this.tiAcct = tiAcct;
	}
	public void setWyCompany(String wyCompany)
	{
		this.wyCompany = wyCompany;
	}
	public void setWyPhone(String wyPhone)
	{
		this.wyPhone = wyPhone;
	}
	public void setPayType(String payType)
	{
		this.payType = payType;
	}
	
}

/*
 * Serializable holder for a community's wy company: the codes for wy and car charges, the company
 * name, tiAcct, the phone number and the community name.
 */
package com.draneza.community.app.pay.bean;

import java.io.Serializable;

public class WYCompanyBean implements Serializable
{

	/**
	 * Changing this value stops older serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 20L;
	String wybiller, carbiller;	//物业编码， 车位编码
	/**
	 * wyCompany, tiAcct, wyPhone and commName have same-named fields in BillBean, so values can be
	 * carried between the two by name.
	 */
	String wyCompany, tiAcct;   //物业公司
	String wyPhone;				//物业电话
	String commName;			//小区名称
	
	public String getCarbiller()
	{
		return carbiller;
	}
	public String getCommName()
	{
		return commName;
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
	public String getWybiller()
	{
		return wybiller;
	}
	public void setCarbiller(String carbiller)
	{
		this.carbiller = carbiller;
	}
	public void setCommName(String commName)
	{
		this.commName = commName;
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
	public void setWybiller(String wybiller)
	{
		this.wybiller = wybiller;
	}
}

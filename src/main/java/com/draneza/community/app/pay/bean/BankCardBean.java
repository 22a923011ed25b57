/*
 * Serializable holder for one bank card's string fields; BankCardAdapter displays only accno.
 */
package com.draneza.community.app.pay.bean;

import java.io.Serializable;

public class BankCardBean implements Serializable
{
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 3L;
	String usrid;
	String accno;
	String alias;
	String lmtamt;
	public String getAccno()
	{
		return accno;
	}
	public String getAlias()
	{
		return alias;
	}
	public String getLmtamt()
	{
		return lmtamt;
	}
	public String getUsrid()
	{
		return usrid;
	}
	public void setAccno(String accno)
	{
		this.accno = accno;
	}
	public void setAlias(String alias)
	{
		this.alias = alias;
	}
	public void setLmtamt(String lmtamt)
	{
		this.lmtamt = lmtamt;
	}
	public void setUsrid(String usrid)
	{
		this.usrid = usrid;
	}
}

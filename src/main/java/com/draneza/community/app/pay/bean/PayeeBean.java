/*
 * Mutable holder of a payee's code, name, barcode, amount and account, all strings and each null
 * until its setter runs; it is not Serializable.
 */
package com.draneza.community.app.pay.bean;

public class PayeeBean
{
	String code;
	String name;
	String barcode;
	/**
	 * Kept as text, so no numeric parsing or rounding happens here.
	 */
	String amount;
	String account;
	
	public String getCode()
	{
		return code;
	}
	public String getName()
	{
		return name;
	}
	public String getBarcode()
	{
		return barcode;
	}
	public String getAmount()
	{
		return amount;
	}
	public String getAccount()
	{
		return account;
	}
	public void setCode(String code)
	{
		this.code = code;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public void setBarcode(String barcode)
	{
		this.barcode = barcode;
	}
	public void setAmount(String amount)
	{
		this.amount = amount;
	}
	public void setAccount(String account)
	{
		this.account = account;
	}
	
}

package com.draneza.community.app.pay.bean;

/**
 * Not Serializable, unlike most beans here, so it cannot be written with ObjectOutputStream or
 * passed as a Serializable extra.
 */
public class PayeeBean
{
	String code;
	String name;
	String type;
	String phone;
	String account;
	
	public String getCode()
	{
		return code;
	}
	public String getName()
	{
		return name;
	}
	public String getType()
	{
		return type;
	}
	public String getPhone()
	{
		return phone;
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
	public void setType(String type)
	{
		this.type = type;
	}
	public void setPhone(String phone)
	{
		this.phone = phone;
	}
	public void setAccount(String account)
	{
		this.account = account;
	}
	
}

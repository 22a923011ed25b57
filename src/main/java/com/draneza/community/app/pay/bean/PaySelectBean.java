/*
 * Serializable pairing of a display name with an int payMode.
 */
package com.draneza.community.app.pay.bean;

import java.io.Serializable;

public class PaySelectBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	String name;
	/**
	 * Reads as 0 until setPayMode is called.
	 */
	int payMode;
	
	public String getName()
	{
		return name;
	}
	public int getPayMode()
	{
		return payMode;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public void setPayMode(int payMode)
	{
		this.payMode = payMode;
	}
	
}

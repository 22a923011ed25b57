/*
 * Serializable holder for one community entry's id, locatid, locations and address strings.
 */
package com.draneza.community.app.pay.bean;

import java.io.Serializable;

public class CommunityInfoBean implements Serializable
{
	private static final long serialVersionUID = 10L;
	String id;
	String locatid;
	/**
	 * AddressListAdapter shows locations immediately followed by address in each row, with nothing
	 * between them.
	 */
	String locations;
	String address;
	
	public String getAddress()
	{
		return address;
	}
	public String getId()
	{
		return id;
	}
	public String getLocatid()
	{
		return locatid;
	}
	public String getLocations()
	{
		return locations;
	}
	public void setAddress(String address)
	{
		this.address = address;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public void setLocatid(String locatid)
	{
		this.locatid = locatid;
	}
	public void setLocations(String locations)
	{
		this.locations = locations;
	}
}

package com.draneza.community.app.pay.bean;

/**
 * Not Serializable, so it cannot go through Java serialization. Every field is text and null until
 * set.
 */
public class BillBean
{
	String id;
	String name;
	/**
	 * Kept as a string; the caller must parse it before doing any arithmetic.
	 */
	String amount;
	String date;
	String status;

	String branch;
	String region;
	String channel;
	String reference;
	String remark;
	String operator;
	String serial;
	String memo;

	public String getMemo()
	{
		return memo;
	}
	public String getId()
	{
		return id;
	}
	public String getName()
	{
		return name;
	}
	public String getAmount()
	{
		return amount;
	}
	public String getDate()
	{
		return date;
	}
	public String getStatus()
	{
		return status;
	}
	public String getBranch()
	{
		return branch;
	}
	public String getRegion()
	{
		return region;
	}
	public String getChannel()
	{
		return channel;
	}
	public String getReference()
	{
		return reference;
	}
	public String getRemark()
	{
		return remark;
	}
	public String getOperator()
	{
		return operator;
	}
	public String getSerial()
	{
		return serial;
	}
	public void setMemo(String memo)
	{
		this.memo = memo;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public void setAmount(String amount)
	{
		this.amount = amount;
	}
	public void setDate(String date)
	{
		this.date = date;
	}
	public void setStatus(String status)
	{
		this.status = status;
	}
	public void setBranch(String branch)
	{
		this.branch = branch;
	}
	public void setRegion(String region)
	{
		this.region = region;
	}
	public void setChannel(String channel)
	{
		this.channel = channel;
	}
	public void setReference(String reference)
	{
		this.reference = reference;
	}
	public void setRemark(String remark)
	{
		this.remark = remark;
	}
	public void setOperator(String operator)
	{
		this.operator = operator;
	}
	public void setSerial(String serial)
	{
		this.serial = serial;
	}
	
}

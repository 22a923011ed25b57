/*
 * Application-wide strings kept as mutable public statics. They hold storage key names, session
 * values that start empty, fixed request field values (some padded with spaces to a set width) and
 * two user-facing messages.
 */
package com.draneza.community.common.httputils;

public class ApiConstants {
	public static String appName = "TongBao";

	public static String cityInfoKey = "TongBaoCityInfo";
	public static String registerFlagKey = "RegisterFlag";
	public static String actionKey = "acton";
	public static String userIdKey = "userid";
	/**
	 * userName through token start empty and can be reassigned by any code, so readers see
	 * whatever value was last assigned.
	 */
	public static String userName = "";
	public static String password = "";
	public static String channelCode = "01";
	public static String deviceId = "";
	public static String token = "";
	public static String loginFlag = "0";
	public static String status = "0";
	public static String terminalId = "E109150001";
	public static String transCode = "04";
	/**
	 * The trailing spaces here and in the reserved fields are part of each value, so trimming them
	 * changes the string length.
	 */
	public static String merchantCode = "00010               ";
	public static String version = "38";
	public static String dateStamp = "20131009";
	public static String timeStamp = "105700";
	public static String terminalSerial = "99999990        ";
	public static String reservedField1 = "        ";
	public static String reservedField2 = "      ";
	public static String reservedField3 = "                ";
	public static String reservedField4 = "        ";
	public static String reservedField5 = "       ";
	public static String reservedField6 = "       ";
	public static String reservedField7 = "             ";
	public static String cardNo =  "";
	public static String branchCode = "";
	
	/**
	 * User-facing text for an expired session and for a failed load.
	 */
	public static String sessionExpiredMessage = "授权时效已过，请重新登录。";
	public static String loadFailedMessage = "加载失败，请稍后重试。";
}

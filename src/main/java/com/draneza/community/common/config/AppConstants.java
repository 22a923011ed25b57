package com.draneza.community.common.config;

/**
 * 运行中共享的状态
 */
public class AppConstants {
	public static String appVersion;
	public static String userToken;
	public static String userId;
	public static String deviceBrand;
	public static String deviceModel;
	public static String lastError;
	public static String userName;
	public static String stateDone;
}

/*
 * Process-wide mutable statics; AuthHelper.keepToken writes accessToken and userId alongside the
 * session.
 */
package com.draneza.community.common.config;

/**
 * 运行中共享的状态
 */
public class AppConstants {
	public static String appVersion;
	// 登录后的令牌与用户ID，随请求与银行页面发出
	public static String accessToken;
	public static String userId;
	// 表单的公共参数imei与lon，未赋值
	public static String imei;
	public static String longitude;
}

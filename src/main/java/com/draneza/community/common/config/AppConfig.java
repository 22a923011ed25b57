/*
 * Mutable static settings: charset, success code, storage paths, bank page links, the routing
 * property name, and the chosen community and district.
 */
package com.draneza.community.common.config;

import android.os.Environment;

/**
 * 应用配置
 */
public class AppConfig {
	public static String charset = "UTF-8";
	// 开放平台返回成功的状态码
	public static String successCode = "0000";
	// 安装包保存位置（外部存储之下）
	public static String apkDir = "/draneza/apk";
	/**
	 * The update listeners join this with apkDir under external storage to give the download's
	 * path.
	 */
	public static String apkFileName = "community.apk";
	/**
	 * This is computed once, when the class loads, from whatever external storage directory is
	 * current then.
	 */
	public static String imgCacheDir = Environment.getExternalStorageDirectory() + "/draneza/img/";
	public static String cardManageUrl = "https://open.bank.example/wap/cardmanage.php?";
	public static String pwdEditUrl = "https://open.bank.example/wap/pwdedit.php?";
	// 系统属性，值为"host:port"时所有请求改发到这台主机，未设置时按原地址请求
	public static String routeKey = "draneza.route";

	// 已选小区的ID与名称，未选时为""
	public static String communityId = "";
	public static String communityName = "";
	// 已选区域在列表中的位置
	public static int districtPosition;
}

package com.draneza.community;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.draneza.community.common.ErrorCallback;
import com.draneza.community.common.PaymentSession;
import com.draneza.community.common.httputils.HttpTaskLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 所有界面的父类：发送请求，并把结果交给界面自己的回调
 */
public abstract class BaseActivity extends Activity implements ErrorCallback {
	protected AppBean appBean;
	/** 整个应用共用的会话，各界面沿用各自的名字 */
	public PaymentSession session, appData, authState;
	protected PaymentSession userInfo, app, appState, paymentCache, AddressCache, UserSession, PaymentCache;
	/** 请求与下载都由它启动 */
	public HttpTaskLauncher downloader, apkDownloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appBean = (AppBean) getApplication();
		session = appData = authState = userInfo = app = appState = paymentCache = AddressCache = UserSession = PaymentCache = appBean.session;
		downloader = apkDownloader = new HttpTaskLauncher(appBean, this, session);
	}

	public abstract void initData();

	public void initView() {
	}

	public void initViews() {
	}

	public void bindViews() {
	}

	public void initListener() {
	}

	public void initListeners() {
	}

	public void bindListeners() {
	}

	public void setListeners() {
	}

	/**
	 * 以表单方式提交，结果的标识为url
	 * @param mode 0 不显示进度框，1 显示可取消的进度框
	 */
	protected void sendRequest(List<? extends NameValuePair> params, Context context, String url, int mode) {
		downloader.startPostForm(new ArrayList<NameValuePair>(params), context, url, mode);
	}

	protected void sendPostRequest(List<NameValuePair> params, Context context, String url, int mode) {
		sendRequest(params, context, url, mode);
	}

	protected void postRequest(List<NameValuePair> params, Context context, String url, int mode) {
		sendRequest(params, context, url, mode);
	}

	/**
	 * 参数以JSON为请求正文POST，结果的标识为url + tag
	 */
	protected void sendRequest(Map<String, Object> params, Context context, String url, int mode, String tag) {
		downloader.startPostMap(null, context, url, new JSONObject(params).toString(), mode, 0, tag);
	}

	protected void sendApiRequest(Map<String, Object> params, Context context, String url, int mode, String tag) {
		sendRequest(params, context, url, mode, tag);
	}

	// 各界面按自己的名字覆盖其中一个
	public void onResponse(Integer state, String key, String body) {
	}

	public void onRequestResult(Integer state, String key, String body) {
	}

	public void handleResult(Integer state, String key, String body) {
	}

	public void onResult(Integer state, String key, String body) {
	}

	public void handleDownloadResult(Integer state, String url) {
	}

	public void onDownloadResult(Integer state, String url) {
	}

	@Override
	public void onFailureDetail(Integer code, String key, String body) {
		onResponse(code, key, body);
		onRequestResult(code, key, body);
		handleResult(code, key, body);
		onResult(code, key, body);
	}

	@Override
	public void onFailure(Integer code, String key) {
		handleDownloadResult(code, key);
		onDownloadResult(code, key);
	}

	@Override
	public void onFailureData(Integer code, String key, byte[] data) {
	}
}

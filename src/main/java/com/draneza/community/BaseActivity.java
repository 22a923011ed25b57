/*
 * Base screen that links each activity to the application's shared session and to an
 * HttpTaskLauncher, and takes network results through ErrorCallback with empty default handlers.
 * Subclasses implement initData and may override initViews, initListeners and only the result
 * methods they need.
 */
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
	/** 整个应用共用的会话 */
	public PaymentSession session;
	/** 请求与下载都由它启动 */
	public HttpTaskLauncher downloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// appBean must be assigned before session and downloader, since both come from it;
		// subclasses must call super.onCreate before sending any request.
		super.onCreate(savedInstanceState);
		appBean = (AppBean) getApplication();
		session = appBean.session;
		downloader = new HttpTaskLauncher(appBean, this, session);
	}

	public abstract void initData();

	public void initViews() {
	}

	public void initListeners() {
	}

	/**
	 * 以表单方式提交，结果的标识为url
	 * @param mode 0 不显示进度框，1 显示可取消的进度框
	 */
	protected void sendRequest(List<? extends NameValuePair> params, Context context, String url, int mode) {
		// The caller's list is copied into a new ArrayList before it is handed on.
		downloader.startPostForm(new ArrayList<NameValuePair>(params), context, url, mode);
	}

	/**
	 * 参数以JSON为请求正文POST，结果的标识为url + tag
	 */
	protected void sendRequest(Map<String, Object> params, Context context, String url, int mode, String tag) {
		// The map becomes one JSON object text, and the leading null and the 0 are passed as they
		// are.
		downloader.startPostMap(null, context, url, new JSONObject(params).toString(), mode, 0, tag);
	}

	// 各界面覆盖自己要处理的结果
	@Override
	public void onRequestResult(Integer state, String key, String body) {
	}

	@Override
	public void onDownloadResult(Integer state, String url) {
	}

	@Override
	public void onDataResult(Integer code, String key, byte[] data) {
	}
}

/*
 * Callbacks for a finished network task: a status code, a key, and then nothing, a text body or
 * bytes.
 */
package com.draneza.community.common;

/**
 * 网络任务结果回调：code 0 成功，-1 失败，-2 超时，-3 取消，-4 授权失效
 */
public interface ErrorCallback {
	void onDownloadResult(Integer code, String key);

	void onRequestResult(Integer code, String key, String body);

	void onDataResult(Integer code, String key, byte[] data);
}

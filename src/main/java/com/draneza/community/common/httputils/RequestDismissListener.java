/*
 * When a launcher's progress dialog is dismissed, this cancels the request under the stored key
 * and restores the launcher's default wait and loading texts.
 */
package com.draneza.community.common.httputils;

import android.content.DialogInterface;

/**
 * 进度对话框关闭时取消对应请求，并恢复默认提示文字
 */
class RequestDismissListener implements DialogInterface.OnDismissListener {
    final HttpTaskLauncher owner;
    private final String requestKey;

    RequestDismissListener(HttpTaskLauncher launcher, String requestKey) {
        owner = launcher;
        this.requestKey = requestKey;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.cancelRequest(requestKey);
        owner.waitMessage = "请稍等！";
        owner.loadingMessage = "正在获取数据...";
    }
}

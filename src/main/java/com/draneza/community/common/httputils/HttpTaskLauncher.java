/*
 * Starts background request tasks for the UI and manages a single progress dialog with its wait
 * and loading texts. Most start methods check network availability through AppBean and show the
 * network settings dialog when offline. They also skip the launch when appBean.runningTasks
 * already holds the same key, so duplicate requests for one key are dropped without notice.
 * showProgressDialog attaches a RequestDismissListener, so dismissing the dialog calls
 * cancelRequest. cancelRequest looks up that key's HttpClientWrapper in AppBean and aborts it.
 */
package com.draneza.community.common.httputils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.draneza.community.AppBean;
import com.draneza.community.common.PaymentSession;
import com.draneza.community.common.util.DialogUtil;
import com.draneza.community.common.util.TaggedDebugLogger;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 启动网络请求任务，并管理加载进度对话框
 */
public class HttpTaskLauncher {
    /**
     * Taken from the constructor and used for the progress dialog and the missing-card toast. The
     * start methods hand their own context argument to the tasks instead.
     */
    private Context context;

    AppBean appBean;

    // 请稍等
    String waitMessage;
    // 正在获取数据
    String loadingMessage;

    ProgressDialog progressDialog;

    /**
     * These default texts are also the ones RequestDismissListener restores after each dismissal.
     */
    public HttpTaskLauncher(AppBean app, Context context, PaymentSession paymentSession) {
        super();
        this.appBean = app;
        this.context = context;
        waitMessage = "请稍等！";
        loadingMessage = "正在获取数据...";
    }

    /**
     * cancel() also triggers the dismiss listener, so dismissing the dialog here aborts the
     * request tied to it.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * key identifies the task in runningTasks. A second call with the same key while the first is
     * still registered does nothing.
     */
    public void startRequest(final Context context, final String key,
                             final int controlMode) {
        if (appBean.isNetworkAvailable()) {
            if (!appBean.runningTasks.containsKey(key)) {
                ByteDownloadTask task = new ByteDownloadTask(this, context,
                        key, controlMode);
                task.execute(new Integer[0]);
            }
        } else {
            DialogUtil.showNetworkSettingsDialog(context);
        }
    }

    public void startFileDownload(Context context, String url,
                                  String saveDir, String saveFile, int controlMode) {
        // Storage is checked before the network, so a missing card is reported first. The toast
        // uses the constructor's context, not the argument.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this.context, "sd卡不存在",
                    Toast.LENGTH_SHORT).show();
        } else if (appBean.isNetworkAvailable()) {
            if (!appBean.runningTasks.containsKey(url)) {
                FileDownloadTask task = new FileDownloadTask(this, context,
                        url, saveDir, saveFile, controlMode);
                task.execute(new Integer[0]);
            }
        } else {
            DialogUtil.showNetworkSettingsDialog(context);
        }
    }

    /**
     * Passes a Handler for per-chunk progress messages, with controlMode fixed at 0.
     */
    public void startFileDownload(Context context, String url,
                                  String saveDir, String saveFile, Handler h) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this.context, "sd卡不存在", Toast.LENGTH_SHORT).show();
        } else if (appBean.isNetworkAvailable()) {
            if (!appBean.runningTasks.containsKey(url)) {
                FileDownloadTask task = new FileDownloadTask(this, context,
                        url, saveDir, saveFile, h, 0);
                task.execute(new Integer[0]);
            }
        } else {
            DialogUtil.showNetworkSettingsDialog(context);
        }
    }

    /**
     * The dismiss listener is attached only when DialogUtil returns a dialog that is showing.
     * Without it, closing the dialog does not cancel the request.
     */
    public void showProgressDialog(AsyncTask<?, ?, ?> task, int cancelMode,
                                   String key) {
        progressDialog = DialogUtil.showProgressDialog(context, cancelMode,
                waitMessage, loadingMessage);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog
                    .setOnDismissListener(new RequestDismissListener(this, key));
        }
    }

    /**
     * Does nothing when AppBean has no wrapper registered for the key.
     */
    public void cancelRequest(String requestKey) {
        HttpClientWrapper connection = appBean.getTask(requestKey);
        if (connection != null) {
            connection.abort();
        }
    }

    /**
     * The new texts apply to the next showProgressDialog call and revert to the defaults when that
     * dialog is dismissed.
     */
    public void setLoadingMessages(String waitMessage, String loadingMessage) {
        this.waitMessage = waitMessage;
        this.loadingMessage = loadingMessage;
    }

    /**
     * url serves as both the task key and the target. Two concurrent posts to the same url with
     * different params are therefore not both sent.
     */
    public void startPostForm(List<NameValuePair> params, Context context, String url, int controlMode) {

        TaggedDebugLogger.showOrLogTagged(context, 1, "saf", "网络状态：" + appBean.isNetworkAvailable());
        if (appBean.isNetworkAvailable()) {
            if (!appBean.runningTasks.containsKey(url)) {
                ConnectTask task = new ConnectTask(this, params, context, url, url, controlMode);
                task.execute(new Integer[0]);
            }
        } else {
            DialogUtil.showNetworkSettingsDialog(context);
        }
    }

    /**
     * Unlike the other start methods, this one skips the network check. delay is handed to the
     * task as it is.
     */
    public void startPostDelayed(List<NameValuePair> params, Context context,
                                 String url, int controlMode, long delay) {
        if (!appBean.runningTasks.containsKey(url)) {
            DelayedConnectTask task = new DelayedConnectTask(this, params,
                    context, url, controlMode, delay);
            task.execute(new Integer[0]);
        }
    }

    /**
     * Works like startPostForm but keys the task separately from the url. The same url can then be
     * posted concurrently under different keys.
     */
    public void startPostWithKey(List<NameValuePair> params, String key,
                                 Context context, String url, int controlMode) {
        TaggedDebugLogger.showOrLogTagged(context, 1, "saf", "网络状态：" + appBean.isNetworkAvailable());
        if (appBean.isNetworkAvailable()) {
            if (!appBean.runningTasks.containsKey(key)) {
                ConnectTask task = new ConnectTask(this, params, context, key, url, controlMode);
                task.execute(new Integer[0]);
            }
        } else {
            DialogUtil.showNetworkSettingsDialog(context);
        }
    }

    /**
     * Tasks are deduplicated by url, and method and suffix are passed through to MapRequestTask
     * unchanged.
     */
    public void startPostMap(Map<String, String> headers, Context context, String url, String body, int controlMode,
                             int method, String suffix) {
        TaggedDebugLogger.showOrLogTagged(context, 1, "saf", "网络状态：" + appBean.isNetworkAvailable());
        if (appBean.isNetworkAvailable()) {
            if (!appBean.runningTasks.containsKey(url)) {
                MapRequestTask task = new MapRequestTask(this, headers, context, url, body, controlMode, method, suffix);
                task.execute(new Integer[0]);
            }
        } else {
            DialogUtil.showNetworkSettingsDialog(context);
        }
    }


}

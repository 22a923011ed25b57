/*
 * Runs blocking HTTP requests through a caller-supplied Apache HttpClient and returns the results
 * as strings, byte arrays, open streams, bitmaps or saved files. Each request method first stores
 * its request object in getRequest, putRequest or postRequest, so that abort() can cancel it from
 * another thread. The public aborted flag is checked just before execute and on every pass of the
 * read loops, and throws CloseRequestException once it is set. Nothing in this class clears the
 * flag, so after abort() every later request on the instance fails. Most failures are rethrown
 * unchanged through rethrow without a throws clause, and non-200 responses give null, or 0 for
 * downloadFile.
 */
package com.draneza.community.common.httputils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.draneza.community.AppBean;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.config.AppConstants;
import com.draneza.community.common.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * httpclient包装类
 */
public class HttpClientWrapper {

    /**
     * Every request method except getBitmap goes through this client, and getBitmap opens its own
     * HttpURLConnection instead.
     */
    private HttpClient httpClient;
    /**
     * Only setProgressHandler sets this. While it is true, downloadFile sends one Message per
     * chunk read.
     */
    private boolean reportProgress;
    /**
     * Holds the last percentage that downloadFile computed. It is reset to 0 at the start of each
     * download.
     */
    private int progressPercent;
    private Handler progressHandler;
    /**
     * Set by abort() and read between the steps of every HttpClient request. Because this class
     * never resets it, one abort makes the whole instance unusable for further requests.
     */
    public boolean aborted;
    /**
     * Only the most recent request of each kind is kept, so abort() cancels whichever one is in
     * flight. Starting a new request of the same kind replaces the reference.
     */
    private HttpPost postRequest;
    private HttpPut putRequest;
    private HttpGet getRequest;
    /**
     * Shared by the request methods and overwritten by each execute. openStream keeps its response
     * in a local variable instead.
     */
    private HttpResponse response;
    private boolean keepAlive = false;

    public HttpClientWrapper(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public HttpClientWrapper(HttpClient httpClient, boolean keepAlive) {
        this.httpClient = httpClient;
        this.keepAlive = keepAlive;
    }

    /**
     * Closes each stream on its own, so a failed close of the input still lets the output be
     * closed. Either stream may be null when a request failed before opening it.
     */
    private void closeStreams(InputStream is, ByteArrayOutputStream os) {
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (os != null) {
            try {
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when no stream could be opened, when decoding throws, or when BitmapFactory
     * cannot decode the data. The inner finally closes the stream even if decoding throws.
     */
    private Bitmap fetchBitmap(String url) {
        Bitmap b = null;
        try {
            InputStream in = openUrlStream(url);
            if (null != in) {
                try {
                    b = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Returns an open stream only for an HTTP or HTTPS URL that answers 200. It returns null for a
     * malformed URL, a non-HTTP connection, any other status or any I/O error. The caller owns the
     * returned stream and must close it.
     */
    private InputStream openUrlStream(String url) {

        InputStream in = null;

        URLConnection urlConn;
        try {
            urlConn = (new URL(url)).openConnection();
        } catch (Exception e) {
            e.printStackTrace();
            return in;
        }

        // Only an HttpURLConnection can be given timeouts and checked for its status. Any other
        // URLConnection type skips this block, and null is returned.
        if (urlConn instanceof HttpURLConnection) {
            try {
                HttpURLConnection httpUrlConn = (HttpURLConnection) urlConn;
                // 90 * 1000 milliseconds gives 90 seconds each for connecting and for reading.
                httpUrlConn.setConnectTimeout(90 * 1000);
                httpUrlConn.setReadTimeout(90 * 1000);
                httpUrlConn.setAllowUserInteraction(false);
                httpUrlConn.setInstanceFollowRedirects(true);
                httpUrlConn.setRequestMethod("GET");
                httpUrlConn.connect();
                // On 200 the connection stays open behind the returned stream until the caller
                // closes it. On any other status it is disconnected at once.
                if (httpUrlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    in = httpUrlConn.getInputStream();
                } else {
                    httpUrlConn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ((HttpURLConnection) urlConn).disconnect();
            }
        }
        return in;
    }

    //abort the task
    public boolean abort() {
        // Aborting a stored request makes an execute or read that is blocked in another thread
        // fail. The flag is set after the try block, so it is still set if no request exists yet
        // or an abort call throws. The next check of aborted then stops the work. The method
        // always returns true.
        try {
            if (postRequest != null) {
                postRequest.abort();
            }
            if (putRequest != null) {
                putRequest.abort();
            }
            if (getRequest != null) {
                getRequest.abort();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        aborted = true;
        return true;
    }

    /**
     * download the file from a url
     *
     * @param url      the target url
     * @param saveDir  a directory that is used to store the downloaded file
     * @param saveFile filename used to name the downloaded file
     * @return 1 if the file already exists, 2 if the content is larger than the
     * value returned by AppUtils.availableStorageBytes(), otherwise 0
     */
    public int downloadFile(String url, String saveDir, String saveFile) {
        // Returns 1 if the target already exists, without any network access. A non-200 status or
        // a missing entity also returns 0, so 0 alone does not show that a file was written.
        // Errors propagate unchanged, including CloseRequestException on abort and the
        // incomplete-download IOException.
        InputStream in = null;
        OutputStream fos = null;
        // Reset on every call, so a reused wrapper starts reporting again from 0.
        progressPercent = 0;
        int res = 0;
        try {
            File rootDir = new File(saveDir);
            if (!rootDir.exists()) {
                // The result of mkdirs is ignored. If the directory cannot be created, the error
                // appears later, when FileOutputStream cannot create the part file.
                rootDir.mkdirs();
            }
            // Existence alone decides the early return of 1; the file gets its name only once the
            // download is complete.
            File targetFile = new File(saveDir, saveFile);
            if (targetFile.exists()) {
                // file exists
                res = 1;
            } else {
                getRequest = new HttpGet(url);
                // The request is stored before the flag is checked. An abort() arriving before
                // this check is caught by the flag, and one arriving after it reaches
                // getRequest.abort().
                if (aborted) {
                    throw new CloseRequestException();
                }
                response = httpClient.execute(getRequest);
                if (HttpStatus.SC_OK == response.getStatusLine()
                        .getStatusCode()) {
                    HttpEntity entity = response.getEntity();
                    // getContentLength returns -1 when the server sends no length. The checks
                    // below use total >= 0 to tell a known length from an unknown one.
                    long total = entity.getContentLength();
                    if (entity != null) {

                        // With an unknown length of -1, this check passes whenever the free-space
                        // figure is not negative.
                        if (entity.getContentLength() > AppUtils
                                .availableStorageBytes()) {
                            return 2;
                        }

                        in = entity.getContent();
                        long totalRead = 0;
                        // Written under a temporary name, renamed only once complete.
                        File partFile = new File(saveDir, saveFile + ".tmp");
                        // FileOutputStream truncates by default, so a .tmp file left over from an
                        // earlier attempt is overwritten.
                        fos = new FileOutputStream(partFile);
                        int bufferSize = 8192;
                        byte[] data = new byte[bufferSize];
                        int count = -1;
                        // read returns -1 at the end of the stream. With a non-empty buffer,
                        // InputStream.read blocks rather than returning 0, so ending on > 0
                        // matches ending on -1.
                        while ((count = in.read(data)) > 0) {
                            if (aborted) {
                                throw new CloseRequestException();
                            }
                            fos.write(data, 0, count);
                            fos.flush();
                            totalRead += count;
                            if (reportProgress) {
                                // Float division keeps the fraction; 4096 read of 16384 gives 0.25
                                // * 100 = 25, where integer division would give 0 until the end.
                                // An unknown length (-1) reports 0.
                                progressPercent = total > 0 ? (int) (((float) totalRead / (float) total) * 100) : 0;
                                Message msg = new Message();
                                msg.what = progressPercent;
                                // progressHandler is non-null here because reportProgress is only
                                // ever set together with it. Each Message carries the percentage
                                // in what, for example 25, and is handled on the handler's thread.
                                progressHandler.sendMessage(msg);
                            }
                        }
                        // A connection dropped before the announced length is a failure.
                        if (total >= 0 && totalRead < total) {
                            throw new IOException("incomplete download");
                        }
                        // The stream is closed before the rename so that all bytes are written
                        // out. The close in the finally block then runs a second time on an
                        // already closed stream.
                        fos.close();
                        // The target file appears only after this rename. A later call with the
                        // same name then returns 1.
                        partFile.renameTo(targetFile);
                    }
                }
            }
        } catch (Throwable t) {
            // The original throwable is rethrown unchanged, and the finally block below still
            // closes both streams.
            throw rethrow(t);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Turns on progress reporting for every later downloadFile call on this instance. Nothing in
     * this class turns it off again.
     */
    public void setProgressHandler(Handler h) {
        reportProgress = true;
        progressHandler = h;
    }

    /**
     * Does not use httpClient and never checks aborted, so abort() cannot interrupt this request.
     */
    public Bitmap getBitmap(String url) {
        return fetchBitmap(url);
    }

    /**
     * 从网络获取数据流，请求失败时返回null
     * @param url
     * @return 网络获取数据的输入流
     */
    public InputStream openStream(String url) {
        // Returns null when httpClient is null, execute throws, the status is not 200 or the
        // response has no entity. aborted is not checked here, but getRequest is still stored so
        // abort() can cancel the request. The caller must close the returned stream.
        InputStream is = null;
        if (httpClient != null) {
            getRequest = new HttpGet(url);
            HttpResponse response;
            try {
                response = httpClient.execute(getRequest);
            } catch (Exception e1) {
                e1.printStackTrace();
                return is;
            }
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    try {
                        is = entity.getContent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return is;
    }

    /**
     * 通过http get 请求获取服务器数据，参数拼接在url之后，请求头为自定义
     * @param url
     * @param params
     * @param headers
     * @return
     */
    public String getWithHeaders(String url, String params,
                                       Map<String, String> headers) {
        // params is appended to url as it is, so it must already hold the '?' and any encoding:
        // "/a" plus "?x=1" gives "/a?x=1". headers must not be null, because keySet() is called
        // without a check. Returns the body decoded with AppConfig.charset on 200, and null for
        // other statuses or a missing entity.
        InputStream is = null;
        ByteArrayOutputStream bo = null;
        try {
            url += params;
            getRequest = new HttpGet(url);
            Set<String> keys = headers.keySet();
            if (keys != null) {
                for (String key : keys) {
                    String value = headers.get(key);
                    getRequest.addHeader(key, value);
                }
            }
            // The flag is checked after the headers are built and just before execute. An abort()
            // after this point reaches getRequest instead.
            if (aborted) {
                throw new CloseRequestException();
            }
            response = httpClient.execute(getRequest);
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    is = entity.getContent();
                    bo = new ByteArrayOutputStream();
                    int length = -1;
                    int bufferSize = 8192;
                    byte[] data = new byte[bufferSize];
                    // The whole body is collected before decoding. A multi-byte character split
                    // across two 8192-byte chunks is therefore still decoded correctly.
                    while ((length = is.read(data)) != -1) {
                        if (aborted) {
                            throw new CloseRequestException();
                        }
                        bo.write(data, 0, length);
                        bo.flush();
                    }
                    // Returning from inside the try still runs the finally block, so both streams
                    // are closed after the string is built.
                    return bo.toString(AppConfig.charset);
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        } finally {
            closeStreams(is, bo);
        }
        return null;
    }

    /**
     * 通过http put 请求 url与参数获取服务器数据，参数为自定义
     * @param url
     * @param params
     * @param headers
     * @return
     */
    public String putWithHeaders(String url, String params,
                                       Map<String, String> headers) {
        // Follows the same steps as getWithHeaders but sends params as the request body. A null or
        // empty params sends no body at all. headers must not be null.
        InputStream is = null;
        ByteArrayOutputStream bo = null;
        try {
            putRequest = new HttpPut(url);
            Set<String> keys = headers.keySet();
            if (keys != null) {
                for (String key : keys) {
                    String value = headers.get(key);
                    putRequest.addHeader(key, value);
                }
            }
            if (!TextUtils.isEmpty(params)) {
                // The body text is encoded with AppConfig.charset, the same charset used to decode
                // the response.
                StringEntity se = new StringEntity(params, AppConfig.charset);
                putRequest.setEntity(se);
            }

            if (aborted) {
                throw new CloseRequestException();
            }
            response = httpClient.execute(putRequest);
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    is = entity.getContent();
                    bo = new ByteArrayOutputStream();
                    int length = -1;
                    int bufferSize = 8192;
                    byte[] data = new byte[bufferSize];
                    while ((length = is.read(data)) != -1) {
                        if (aborted) {
                            throw new CloseRequestException();
                        }
                        bo.write(data, 0, length);
                        bo.flush();
                    }
                    return bo.toString(AppConfig.charset);
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        } finally {
            closeStreams(is, bo);
        }
        return null;
    }

    /**
     * 通过http post 请求 url与参数获取服务器数据，参数为自定义
     * @param url
     * @param params
     * @param headers
     * @return
     */
    public String postWithHeaders(String url, String params,
                                  Map<String, String> headers) {
        // Unlike the GET and PUT variants, this accepts null headers. It adds four fixed headers
        // and overwrites any caller values under those keys. A non-null map passed in by the
        // caller is changed in place.
        InputStream is = null;
        ByteArrayOutputStream bo = null;
        try {
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            headers.put("clentid", "342");

            headers.put("client_key", "342");
            // userId and accessToken are read from AppConstants when the request is built, so the
            // values current at call time are sent.
            headers.put("userid", AppConstants.userId);
            headers.put("acton", AppConstants.accessToken);
            postRequest = new HttpPost(url);
            Set<String> keys = headers.keySet();
            if (keys != null) {
                for (String key : keys) {
                    String value = headers.get(key);
                    postRequest.addHeader(key, value);
                }
            }
            if (!TextUtils.isEmpty(params)) {
                StringEntity se = new StringEntity(params, AppConfig.charset);
                postRequest.setEntity(se);
            }
            if (aborted) {
                throw new CloseRequestException();
            }
            response = httpClient.execute(postRequest);
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    is = entity.getContent();
                    bo = new ByteArrayOutputStream();
                    int length = -1;
                    int bufferSize = 8192;
                    byte[] data = new byte[bufferSize];
                    while ((length = is.read(data)) != -1) {
                        if (aborted) {
                            throw new CloseRequestException();
                        }
                        bo.write(data, 0, length);
                        bo.flush();
                    }
                    return bo.toString(AppConfig.charset);
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        } finally {
            closeStreams(is, bo);
        }
        return null;
    }

    /**
     * 以表单方式post请求，附加公共参数
     * @param params
     * @param url
     * @return
     */
    public String postForm(List<NameValuePair> params, String url) {
        // Adds the common fields to the caller's list itself. params must therefore be non-null
        // and mutable, and passing the same list to a second call adds the fields again. The list
        // is form-encoded with AppConfig.charset.
        InputStream is = null;
        ByteArrayOutputStream bo = null;
        try {

            params.add(new BasicNameValuePair("imei",
                    AppConstants.imei));
            params.add(new BasicNameValuePair("lon", AppConstants.longitude));
            params.add(new BasicNameValuePair("lat", AppConstants.userId));
            params.add(new BasicNameValuePair("city",
                    AppConstants.accessToken));

            params.add(new BasicNameValuePair("accessToken",
                    AppConstants.accessToken));
            params.add(new BasicNameValuePair("clientKey", "342"));

            params.add(new BasicNameValuePair("userId", AppConstants.userId));
            postRequest = new HttpPost(url);
            UrlEncodedFormEntity uee = new UrlEncodedFormEntity(params, AppConfig.charset);
            postRequest.setEntity(uee);
            if (aborted) {
                throw new CloseRequestException();
            }
            response = httpClient.execute(postRequest);
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                HttpEntity entity = response.getEntity();
                if (uee != null) {
                    is = entity.getContent();
                    bo = new ByteArrayOutputStream();
                    int length = -1;
                    int bufferSize = 8192;
                    byte[] data = new byte[bufferSize];
                    while ((length = is.read(data)) > 0) {
                        if (aborted) {
                            throw new CloseRequestException();
                        }
                        bo.write(data, 0, length);
                        bo.flush();
                    }
                    return bo.toString(AppConfig.charset);
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        } finally {
            closeStreams(is, bo);
        }
        return null;
    }

    // 通过http post 请求，附加渠道相关请求头
    public String postWithParams(String url, String params,
                                       Map<String, String> headers) {
        // Follows the same steps as postWithHeaders with a different set of fixed headers. It adds
        // chnflg "1" and empty values for trandt and trantm, and leaves out client_key.
        InputStream is = null;
        ByteArrayOutputStream bo = null;
        try {
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            headers.put("clentid", "342");
            headers.put("userid", AppConstants.userId);
            headers.put("acton", AppConstants.accessToken);
            headers.put("chnflg", "1");
            headers.put("trandt", "");
            headers.put("trantm", "");
            postRequest = new HttpPost(url);
            Set<String> keys = headers.keySet();
            if (keys != null) {
                for (String key : keys) {
                    String value = headers.get(key);
                    postRequest.addHeader(key, value);
                }
            }
            if (!TextUtils.isEmpty(params)) {
                StringEntity se = new StringEntity(params, AppConfig.charset);
                postRequest.setEntity(se);
            }
            if (aborted) {
                throw new CloseRequestException();
            }
            response = httpClient.execute(postRequest);
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    is = entity.getContent();
                    bo = new ByteArrayOutputStream();
                    int length = -1;
                    int bufferSize = 8192;
                    byte[] data = new byte[bufferSize];
                    while ((length = is.read(data)) != -1) {
                        if (aborted) {
                            throw new CloseRequestException();
                        }
                        bo.write(data, 0, length);
                        bo.flush();
                    }
                    return bo.toString(AppConfig.charset);
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        } finally {
            closeStreams(is, bo);
        }
        return null;
    }

    /**
     * 下载文件
     * @param url
     * @return
     */
    public byte[] downloadBytes(String url, AppBean appBean) {
        // Sends a POST with no body and returns the whole response held in memory as a byte array.
        // Returns null when httpClient is null, the status is not 200 or the response has no
        // entity.
        byte[] bytes = null;
        InputStream is = null;
        ByteArrayOutputStream bo = null;
        try {
            if (httpClient != null) {
                postRequest = new HttpPost(url);
                if (aborted) {
                    throw new CloseRequestException();
                }
                response = httpClient.execute(postRequest);
                if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        is = entity.getContent();
                        bo = new ByteArrayOutputStream();
                        int length = -1;
                        int bufferSize = 8192;
                        byte[] data = new byte[bufferSize];
                        while ((length = is.read(data)) > 0) {
                            if (aborted) {
                                throw new CloseRequestException();
                            }
                            bo.write(data, 0, length);
                            bo.flush();
                        }
                        bytes = bo.toByteArray();
                    }
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        } finally {
            closeStreams(is, bo);
        }
        return bytes;
    }

    // 抛出异常而不声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime. Callers get T inferred as
        // RuntimeException, so the original throwable, checked or not, is thrown without wrapping.
        // The RuntimeException return type only lets callers write "throw rethrow(t)", so the
        // catch branch visibly ends there.
        throw (T) thrown;
    }
}

/*
 * Runs HTTP requests on a pooled background thread and reports their progress to an HttpCallback
 * on the main thread. post first signs the parameters and turns them into a JSON body, while get
 * sends no body. start does the network work and decodes the server's envelope of errno, data and
 * msg. Every callback goes through one main-looper Handler, so for a request that reaches the pool
 * the start, the result and the end arrive in that order.
 */
package com.brireren.sdk.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.config.Constants;
import com.brireren.sdk.thread.ThreadPoolProxyFactory;
import com.brireren.sdk.utils.DesTool;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 网络请求
 *
 */

public class XmRequest {
    private static XmRequest instance;
    /**
     * Bound to the main looper, so the callback methods run on the UI thread whatever thread
     * posted them.
     */
    private Handler handler = null;

    private XmRequest() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates the single shared instance on first use, taking the lock only while none exists yet.
     */
    public static XmRequest getInstance() {
        if (instance == null) {
            synchronized (XmRequest.class) {
                if (instance == null) {
                    instance = new XmRequest();
                }
            }
        }
        return instance;
    }


    /**
     * An empty URL reports an error with neither onHttpStart nor onHttpEnd. A null params map
     * gives a null signed map and so an empty body string.
     */
    public void post(Activity context, String url, Map<String, Object> params, HttpCallback callBack) {
        if (TextUtils.isEmpty(url)) {
            onError(callBack, "请求地址为空");
            return;
        }
        Map<String, Object> mapSign = getSign(params);

        String json = "";
        if (mapSign != null) {
            json = JsonUtils.mapToJsonString(mapSign);
        }
        start(context, url, json, "POST", callBack);

    }

    public void get(Activity context, String url, HttpCallback callBack) {
        // Unlike post, a null callback stops the request here with only a log line, and nothing is
        // sent.
        if (callBack == null) {
            LogUtils.i("请求支付回调为空！");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            onError(callBack, "请求地址为空");
            return;

        }

        start(context, url, "", "GET", callBack);
    }


    /**
     * Returns a key-sorted copy of the parameters plus a sign entry. Only the values are hashed,
     * in ascending key order, followed by the app key; for example {b=2, a=1} is signed as the MD5
     * of "12" joined to the app key. String concatenation turns a null value into "null". The sign
     * key is added after hashing, so it is not part of its own input. Keys must be non-null,
     * because compare calls compareTo on them.
     */
    private static Map<String, Object> getSign(Map<String, Object> put) {
        if (put == null) return put;

        TreeMap<String, Object> valueMap = new TreeMap<String, Object>(new Comparator<String>() {
            /**
             * key进行由小到大排序
             */
            @Override
            public int compare(String obj1, String obj2) {
                return obj1.compareTo(obj2);
            }
        });


        valueMap.putAll(put);

        String strSign = "";

        Iterator<Map.Entry<String, Object>> iterator = valueMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            strSign += entry.getValue();
        }
        strSign += Constants.getAppKey();
        strSign = DesTool.Md5(strSign);

        valueMap.put("sign", strSign);

        return valueMap;
    }


    /**
     * onStart is posted before the URL check, so an empty URL here gives a start and an error
     * callback but no end callback.
     */
    private void start(Context context, final String url, final String json, String requestMethod, final HttpCallback callBack) {
        onStart(callBack);
        if (TextUtils.isEmpty(url)) {
            onError(callBack, "url is null");
            return;
        }
        // 未指定请求方式时默认POST
        String method="POST";
        // Only the exact string POST keeps POST; post or PUT is sent as GET.
        if (!TextUtils.isEmpty(requestMethod)) {
            if (!requestMethod.equals("POST")) {
                method = "GET";
            }
        }
        final String finalMethod=method;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    URL requestUrl = new URL(url);
                    httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
                    httpURLConnection.setRequestMethod(finalMethod);
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    // The 5000 ms limit applies to connecting only.
                    httpURLConnection.setConnectTimeout(5*1000);
                    // A body would turn a GET into a POST, so only a POST has one.
                    httpURLConnection.setDoOutput(finalMethod.equals("POST"));
                    httpURLConnection.setUseCaches(false);

                    // Cookies that CookieUtil holds for this URL are sent, and cookies from the
                    // response are saved back after the body has been read.
                    httpURLConnection.setRequestProperty("Cookie",CookieUtil.getCookie(context,url));

                    if (httpURLConnection.getDoOutput()) {
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        outputStream.write(json.getBytes());
                        outputStream.flush();
                        outputStream.close();
                    }
                    // An HTTP status of 400 or above makes getInputStream throw, and the catch
                    // reports that as a local error.
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"), 8 * 1024);
                    StringBuilder resultBuffer = new StringBuilder("");
                    String tempLine;
                    // Lines are joined without their separators before the JSON parsing below.
                    while ((tempLine = br.readLine()) != null) {
                        resultBuffer.append(tempLine);
                    }
                    br.close();

                    CookieUtil.setCookie(context,httpURLConnection);

                    String response = resultBuffer.toString();

                    if (TextUtils.isEmpty(response)) {
                        onError(callBack, "data is null");
                    } else {
                        JSONObject jobj = new JSONObject(response);
                        // getInt throws when errno is missing or not numeric, so such a body is
                        // also reported as a local error.
                        int errno = jobj.getInt("errno");

                        // errno 1 means success and errno 2 a rejected token; any other value
                        // reports the server's msg text.
                        if (errno == 1) {
                            String data = jobj.getString("data");
                            if (TextUtils.isEmpty(data)) {
                                String errorInfo = "data error：json value of data is null";
                                onError(callBack, errorInfo);
                                // Returning inside the try still runs the finally block, so onEnd
                                // follows this error.
                                return;
                            }

                            //返回值为数组时，判断数组长度
                            Object value = new JSONTokener(data).nextValue();
                            if (value instanceof JSONArray) {
                                JSONArray jsonArray = (JSONArray) value;
                                if (jsonArray.length() == 0) {
                                    data = "";
                                }
                            }
                            onSuccess(callBack, data);
                        } else if (errno == 2) {
                            onError(callBack, "token invaild");
                        } else {
                            String errorInfo = jobj.getString("msg");
                            onError(callBack, errorInfo);
                        }
                    }
                } catch (Exception e) {
                    // Catches a bad URL, network or stream failures and malformed or incomplete
                    // JSON, each reported with a local error: prefix.
                    onError(callBack, "local error:" + e.getMessage());
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    // Runs on every path through the task after any success or error has been
                    // posted, so onHttpEnd is the last callback of a request that reached the
                    // pool.
                    onEnd(callBack);
                }
            }
        };

        // The work runs on the normal pool, so start returns without waiting for the response.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(runnable);
    }


    /**
     * Each of these helpers does nothing for a null callback and otherwise posts to the
     * main-thread handler, so the order of posting fixes the order of delivery.
     */
    private void onStart(final HttpCallback callBack) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpStart();
                }
            });
        }
    }

    private void onSuccess(final HttpCallback callBack, final String data) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpSuccess(data);
                }
            });
        }
    }

    private void onError(final HttpCallback callBack, final String msg) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpError(msg);
                }
            });
        }
    }

    private void onEnd(final HttpCallback callBack) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpEnd();
                }
            });
        }
    }

}

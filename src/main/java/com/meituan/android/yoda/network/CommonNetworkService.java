/*
 * Works as a singleton network front end: init builds the retrofit manager, registers a plugin
 * observer and creates the shared task executor. After that, each send method wraps its arguments
 * in a runnable and queues it on that executor. release tears these down again and clears the
 * initialized flag, so a later init rebuilds them. requestViaConnection instead does a blocking
 * HTTP exchange over a given Network. It turns a JSON param into a query string for GET or a body
 * for POST, and hands the response body or an Error to the callback.
 */
package com.meituan.android.yoda.network;

import android.content.Context;
import android.net.Network;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.RequestCallback;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.network.retrofit.RetrofitManager2;
import com.meituan.android.yoda.plugins.PluginManager2;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.AsyncExecutorHolder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class CommonNetworkService extends NetworkBase {
    /**
     * Guards init so its setup runs once; release resets it to false so the next init runs the
     * setup again.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Static, so every instance shares one executor; it is null before init and after release, and
     * postTask then drops the task.
     */
    public static AsyncExecutorHolder taskExecutor;
    /**
     * Set by init and cleared by release; null outside that window.
     */
    public RetrofitManager2 retrofitManager;

    /**
     * Queues the runnable on the shared executor; if init has not run or release has cleared it,
     * the runnable is silently discarded and its callback never fires.
     */
    public final synchronized void postTask(Runnable runnable) {
        AsyncExecutorHolder taskExecutor = CommonNetworkService.this.taskExecutor;
        if (taskExecutor != null) {
            taskExecutor.execute(runnable);
        }
    }

    /**
     * The JVM creates the single instance the first time Holder is touched, so creation is lazy
     * and happens once.
     */
    public static final class Holder {
        public static final CommonNetworkService instance = new CommonNetworkService();
    }

    @Override
    public NetworkBase init(Context context) {
        synchronized (this) {
            // compareAndSet lets only the first call after construction or release do the setup;
            // later calls skip straight to returning this.
            if (initialized.compareAndSet(false, true)) {
                RetrofitManager2 manager = RetrofitManager2.getInstance();
                context.getApplicationContext();
                manager.init();
                retrofitManager = manager;
                // Registers an observer bound to this service so it hears plugin changes.
                PluginManager2.getInstance().addListener(new PluginObserver(this));
                taskExecutor = AsyncExecutorHolder.create();
            }
            Objects.toString(retrofitManager);
            // Returns this for chaining whether or not setup ran on this call.
            return this;
        }
    }

    @Override
    public void sendRequest(String url, final ResultCallback<YodaResult> callback) {

        // The request runs later on the executor thread; nothing runs at all if init has not been
        // called.
        TaskRunnable runnable = new TaskRunnable(0, url, CommonNetworkService.this, callback);

        postTask(runnable);
    }

    @Override
    public void sendRequestWithParams(String url, int requestCode, String token, String sdkToken, String requestUrl, final boolean hasJsFunc , HashMap<String, String> requestParamMap, ResultCallback<YodaResult> callback) {
        // All arguments are handed to the runnable unchanged; the actual request runs later on the
        // executor.
        RequestRunnable runnable = new RequestRunnable(this, url, requestCode, token, sdkToken, requestUrl, hasJsFunc, requestParamMap, callback);
        postTask(runnable);
    }

    @Override
    public void sendCallbackRequest(String callbackUrl, String callbackType, RequestCallback callback) {
        // Same deferral as the other senders: the callback URL request runs only once the executor
        // picks it up.
        CallbackRunnable runnable = new CallbackRunnable(this, callbackUrl, callbackType, callback);
        postTask(runnable);
    }

    @Override
    public void sendFaceDetectionRequest(String url, int requestCode, String actionTypes, String actionSequence, String token, boolean hasJsFunc,  HashMap<String, Object> requestParamMap, FaceDetectionSubFragment2.FaceDetectionListener callback) {
        // Face detection results go to the fragment's listener rather than to a ResultCallback.
        FaceRequestRunnable runnable = new FaceRequestRunnable(this, url, requestCode, actionTypes, actionSequence, token, hasJsFunc, requestParamMap, callback);
        postTask(runnable);
    }

    /**
     * Synchronized on the same monitor as postTask, so no task can be queued on the executor while
     * it is being released.
     */
    public synchronized void release() {

        initialized.get();
        try {
            // The flag is cleared first, so a following init rebuilds the manager and the
            // executor.
            initialized.set(false);
            if (taskExecutor != null) {
                taskExecutor.release();
                // Nulling the field makes later postTask calls no-ops instead of submitting work
                // to a released executor.
                taskExecutor = null;
            }
            PluginManager2.getInstance().removeListener(new PluginObserver(this));
            if (retrofitManager != null) {
                retrofitManager.release();
                retrofitManager = null;
            }
        } catch (Exception e) {
            e.getMessage();
        }


    }


    /**
     * Blocks the calling thread until the response has been read, and invokes the callback on that
     * same thread.
     */
    @Override
    public void requestViaConnection(Network network, String url, String method, String header, String param, ResultCallback callback) {

        try {
            YodaLogger.logInfo("g", "requestCommonRequest url = " + url + ", method = " + method + ", param = " + param);
            String originUrl = url;
            // An empty url or a null network returns without calling the callback at all.
            if (TextUtils.isEmpty(originUrl)) {
                return;
            }
            if (network == null) {
                return;
            }
            // The method defaults to POST when empty; later comparisons upper-case it, so "get" is
            // handled as GET.
            if (TextUtils.isEmpty(method)) {
                method = "POST";
            }
            if ("GET".equals(method.toUpperCase()) && !TextUtils.isEmpty(param)) {
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    Uri uri = Uri.parse(url);
                    StringBuilder builder = new StringBuilder(url);
                    if (jsonObject.length() > 0) {
                        Iterator<String> keys = jsonObject.keys();
                        // When the URL already has a query, every pair starts with &; otherwise
                        // the first pair opens the query with ?.
                        if (!TextUtils.isEmpty(uri.getQuery())) {
                            while (keys.hasNext()) {
                                String key = keys.next();
                                builder.append("&");
                                builder.append(key);
                                builder.append("=");
                                builder.append(jsonObject.optString(key));
                            }
                        } else {
                            boolean isFirst = true;
                            while (keys.hasNext()) {
                                String key = keys.next();
                                if (isFirst) {
                                    builder.append("?");
                                } else {
                                    builder.append("&");
                                }
                                builder.append(key);
                                builder.append("=");
                                builder.append(jsonObject.optString(key));
                                isFirst = false;
                            }
                        }
                    }
                    url = builder.toString();
                } catch (Exception e) {
                    YodaLogger.logInfo("g", "requestCommonRequest parse header error, = " + e.getMessage());
                }
            }


            // A malformed URL throws here and is reported through the outer catch as an Error.
            java.net.URL httpUrl = new java.net.URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) network.openConnection(httpUrl);
            urlConnection.setRequestMethod(method.toUpperCase());
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setUseCaches(false);
            // Content-Type is set before the custom headers, so a Content-Type key in header
            // overrides it.
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // Each top-level key of the header JSON becomes a request property; if the header is
            // not valid JSON, the error is logged and the request goes ahead without custom
            // headers.
            if (!TextUtils.isEmpty(header)) {
                try {
                    JSONObject jsonObject = new JSONObject(header);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        YodaLogger.logInfo("g", "key value, = " + key);
                        urlConnection.setRequestProperty(key, jsonObject.optString(key));
                    }
                } catch (Exception e) {
                    YodaLogger.logInfo("g", "requestCommonRequest parse header error, = " + e.getMessage());
                }
            }
            urlConnection.connect();
            YodaLogger.logInfo("g", "network connect ");
            // off collects the response body; for methods other than GET or POST it stays empty,
            // and the call still reports success with an empty string.
            StringBuffer off;
            off = new StringBuffer();
            if ("POST".equals(method.toUpperCase())) {
                if (!TextUtils.isEmpty(param)) {
                    OutputStream out = urlConnection.getOutputStream();
                    OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
                    writer.write(param);

                    writer.flush();
                    writer.close();
                }

                // Getting the status code sends the request and waits for the response.
                int code = urlConnection.getResponseCode();
                YodaLogger.logInfo("g", "network request success " + code);
                // Any status outside 2xx is reported as an Error carrying that code, and the body
                // is not read.
                if (code < 200 || code >= 300) {

                    YodaLogger.logInfo("g", "network request fail " + urlConnection.getResponseCode());
                    Error error = new Error();
                    error.code = code;
                    error.message = "network request fail";
                    urlConnection.disconnect();
                    callback.onError("", error);
                    return;
                }
                InputStream opt = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(opt, "UTF-8"));
                String line;
                // readLine strips line breaks, so a multi-line body is joined with no separators.
                while ((line = reader.readLine()) != null) {
                    off.append(line);
                }
                reader.close();
                YodaLogger.logInfo("g", "requestCommonRequest useHttpConnection post, = " + off.toString());
            } else if ("GET".equals(method.toUpperCase())) {
                int code = urlConnection.getResponseCode();
                YodaLogger.logInfo("g", "network request success " + code);
                // A 302 is followed by hand once, with a fresh GET to the Location header; the
                // custom headers from header are not set on the new connection.
                if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
                    urlConnection.disconnect();
                    String locationUrl = urlConnection.getHeaderField("Location");
                    YodaLogger.logInfo("g", "requestCommonRequest location url, = " + locationUrl);
                    urlConnection = (HttpURLConnection) network.openConnection(new URL(locationUrl));
                    urlConnection.setRequestMethod("GET");
                    code = urlConnection.getResponseCode();
                }
                // The 2xx check applies to the final response, after any redirect.
                if (code < 200 || code >= 300) {
                    YodaLogger.logInfo("g", "network request fail " + urlConnection.getResponseCode());
                    Error error = new Error();
                    error.code = code;
                    error.message = "network request fail";
                    urlConnection.disconnect();
                    callback.onError("", error);
                    return;
                }
                InputStream opt = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(opt, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    off.append(line);
                }
                reader.close();
                YodaLogger.logInfo("g", "requestCommonRequest useHttpConnection get, = " + off.toString());
            }

            // On success the joined body goes in the first argument and an empty string in the
            // second.
            urlConnection.disconnect();
            String responseStr = off.toString();

            callback.onSuccess(responseStr, "");
        } catch (Exception e) {
            Error error = new Error();
            error.code = 10000;
            error.message = e.getMessage();
            callback.onError("", error);
            YodaLogger.logError("g", "requestCommonRequest useHttpConnection, = ", e);
        }

    }



}

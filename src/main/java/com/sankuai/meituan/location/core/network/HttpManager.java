/*
 * Wraps one network channel into two asynchronous requests, get and post, whose results reach the
 * nested Callback as plain strings. Each request passes its URL, headers and query params
 * unchanged to the channel. A channel failure is reduced to the exception's localized message. A
 * response is either turned into a failure when its status is an error, or folded together with
 * its response headers into one JSON string for onSuccess. A null callback still sends the request
 * but drops its outcome. The channel is fetched once in the constructor and shared by every
 * request made on the instance.
 */
package com.sankuai.meituan.location.core.network;

import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.LocationUtils;
import com.sankuai.meituan.mapfoundation.starship.BodyFactory;
import com.sankuai.meituan.mapfoundation.starship.NetworkChannel;
import com.sankuai.meituan.mapfoundation.starship.NetworkChannelFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpManager {
    public HttpManager() {
        LocateLog.log(4, "创建 Java HttpManager");
        // Fetched once here, so every later get and post on this instance goes through the same
        // channel object.
        this.starShip = NetworkChannelFactory.getDefaultChannel();
    }

    /**
     * 异步http get
     *
     * @param urlStr
     * @param headers
     * @param params
     * @param callback
     */
    public void get(String urlStr, final Map<String, Object> headers, final Map<String, Object> params, final Callback callback) {
        // The result arrives later through the anonymous Callback2 below; get itself returns
        // nothing and throws nothing about the outcome.
        this.starShip.getAsync(urlStr, headers, params, new NetworkChannel.Callback2<String>() {
            @Override // com.sankuai.meituan.mapfoundation.starship.NetworkChannel.Callback2
            public void onFailure(Exception arg) {
                if (callback != null) {
                    // Only the localized message crosses to the callback, so the exception type
                    // and stack trace are lost, and the string can be null.
                    callback.onFailure(arg.getLocalizedMessage());
                }
            }

            @Override // com.sankuai.meituan.mapfoundation.starship.NetworkChannel.Callback2
            public void onResponse(int statusCode, Map<String, Object> headers, String response) {
                if (callback != null) {
                    // A fresh map is filled so that adding the response key never writes into the
                    // channel's own headers map.
                    Map<String, Object> map = new HashMap<>();
                    if (headers != null) {
                        map.putAll(headers);
                    }
                    // Put after the headers, so a response header literally named "response" is
                    // replaced by the body.
                    map.put("response", response);
                    JSONObject jsonObject = new JSONObject(map);
                    // Success delivers one JSON string, for example
                    // {"Content-Type":"text/plain","response":"ok"}, passed through getUTF8Str.
                    // The status code is left out; an error status (400 or above) goes to onFailure.
                    if (statusCode >= 400) {
                        // For example, status 404 reaches the callback as "http status 404", and
                        // the headers and body are dropped; statuses such as 204 or 302 still
                        // count as success.
                        callback.onFailure("http status " + statusCode);
                        return;
                    }
                    callback.onSuccess(LocationUtils.getUTF8Str(jsonObject.toString()));
                }
            }
        });
    }

    /**
     * 异步HttpPost
     *
     * @param urlStr
     * @param headers
     * @param params
     * @param body
     * @param callback
     */
    public void post(String urlStr, final Map<String, Object> headers, final Map<String, Object> params, final byte[] body, final Callback callback) {
        // The body bytes are always sent with the fixed content type "application/plain", whatever
        // they hold.
        this.starShip.postAsync(urlStr, headers, params, BodyFactory.create("application/plain", body), new NetworkChannel.Callback2<String>() {
            @Override // com.sankuai.meituan.mapfoundation.starship.NetworkChannel.Callback2
            public void onFailure(Exception arg) {
                if (callback != null) {
                    callback.onFailure(arg.getLocalizedMessage());
                }
            }

            @Override // com.sankuai.meituan.mapfoundation.starship.NetworkChannel.Callback2
            public void onResponse(int statusCode, Map<String, Object> headers, String response) {
                if (callback != null) {
                    Map<String, Object> map = new HashMap<>();
                    if (headers != null) {
                        map.putAll(headers);
                    }
                    map.put("response", response);
                    JSONObject jsonObject = new JSONObject(map);
                    // Same rule as in get: status 500 gives onFailure("http status 500"), while
                    // anything below 400 sends the headers plus "response" JSON through getUTF8Str
                    // to onSuccess.
                    if (statusCode >= 400) {
                        callback.onFailure("http status " + statusCode);
                        return;
                    }
                    callback.onSuccess(LocationUtils.getUTF8Str(jsonObject.toString()));
                }
            }
        });
    }

    /**
     * Assigned only in the constructor and never reassigned afterwards.
     */
    private NetworkChannel starShip;

    /**
     * onFailure receives either an exception message or "http status N"; onSuccess receives the
     * JSON text.
     */
    public interface Callback {
        void onFailure(String arg);

        void onSuccess(String arg);
    }
}

/*
 * Reports one monitoring record through UnionIdMonitor.pvCat for each non-cached response that
 * passes through the Rx chain. The response itself is never changed. The record holds the command
 * name, a remapped status code, byte estimates for the request and the response, response time,
 * extras as JSON and the URL. Any exception while building or sending the record is swallowed, so
 * reporting cannot break the request.
 */
package com.sankuai.meituan.mapfoundation.starship.interceptor;

import android.content.Context;
import android.net.Uri;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public final class PvCatInterceptor implements RxInterceptor {

    /**
     * Built once per interceptor and reused for every response.
     */
    public final UnionIdMonitor monitor;

    public PvCatInterceptor(Context context, int i, String str) {
        this.monitor = new UnionIdMonitor(context, i, str);
    }

    /**
     * Concatenates each key and value and counts the bytes in the default charset; for example
     * {"a":"bc"} gives "abc", which is 3. A null value is appended as "null", and a null or empty
     * map gives 0.
     */
    public static int measureMapBytes(PvCatInterceptor pvCatInterceptor, HashMap map) {
        pvCatInterceptor.getClass();
        if (map == null || map.size() == 0) {
            return 0;
        }
        StringBuilder sb = new StringBuilder();
        for (String str : (Set<String>) map.keySet()) {
            sb.append(str);
            sb.append((String) map.get(str));
        }
        return sb.toString().getBytes().length;
    }

    @Override
    public final Observable<NetworkResponse> intercept(RxInterceptor.Chain chain) {
        Request request = chain.request();
        return chain.proceed(request).map(new Func1() {
                @Override
                public final Object call(Object obj) {
                    NetworkResponse networkResponse = (NetworkResponse) obj;
                    // Responses served from cache are not reported.
                    if (!networkResponse.isCache()) {
                        try {
                            int statusCode = networkResponse.statusCode();
                            // report 204/205 under custom codes
                            if (statusCode == 204) {
                                statusCode = 7980204;
                            } else if (statusCode == 205) {
                                statusCode = 7980205;
                            }
                            String command = request.command();
                            if (command == null || command.isEmpty()) {
                                Uri parse = Uri.parse(request.url());
                                command = parse.getHost() + parse.getPath();
                            }
                            InputStream input = request.input();
                            // Rewinds the body to its mark so that available() is not reduced by
                            // bytes already read. A reset without a mark throws, and the catch
                            // below drops the whole record.
                            if (input != null && input.markSupported()) {
                                input.reset();
                            }
                            int available = input != null ? input.available() : 0;
                            // Request size is body bytes available plus header bytes plus URL
                            // bytes.
                            int measureMapBytes = available + PvCatInterceptor.measureMapBytes(PvCatInterceptor.this, request.headers()) + request.url().getBytes().length;
                            // Response size is the result array length plus header bytes.
                            int length = networkResponse.result() != null ? networkResponse.result().length : 0;
                            int measureMapBytes2 = length + PvCatInterceptor.measureMapBytes(PvCatInterceptor.this, networkResponse.headers());
                            JSONObject jSONObject = new JSONObject();
                            HashMap extras = request.extras();
                            String str = "";
                            // Extras go into the record as a JSON string, or as "" when there are
                            // none.
                            if (!(extras == null || extras.isEmpty())) {
                                for (String str2 : (Set<String>) extras.keySet()) {
                                    jSONObject.put(str2, extras.get(str2));
                                }
                                str = jSONObject.toString();
                            }
                            String url = request.url();
                            // requests with render=0 are reported under a fixed host
                            if (url.contains("render=0")) {
                                // String.replace swaps every occurrence of the host text in the
                                // URL, not only the authority part.
                                url = url.replace(Uri.parse(request.url()).getHost(), "maprender-pre-load-data.com");
                            }
                            monitor.pvCat(0L, command, 0, networkResponse.source, networkResponse.tunnel, statusCode, measureMapBytes, measureMapBytes2, (int) networkResponse.responseTime(), networkResponse.ip, str, request.method(), url, null, request.reqId(), request.headers(), networkResponse.headers(), null, "");
                        } catch (Exception unused) {
                        }
                    }
                    // Returned unchanged, whether reporting ran, was skipped or failed.
                    return networkResponse;
                }
            });
    }
}

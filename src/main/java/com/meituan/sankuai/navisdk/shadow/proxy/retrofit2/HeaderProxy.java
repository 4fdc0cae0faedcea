/*
 * Copies header name and value pairs out of a request, a raw response or a response into
 * HeaderProxy lists, so callers can read headers without handling Header2. The three getHeaders
 * overloads share one loop: a null header list yields null rather than an empty list, and each
 * call builds a new list, so edits to it leave the source list unchanged.
 */
package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import androidx.annotation.Keep;

import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable name/value pair copied from Header2 entries. Each getHeaders overload keeps source order.
 */
@Keep
public final class HeaderProxy {
    private final String name;
    private final String value;

    public static List<HeaderProxy> getHeaders(Request2 request2) {
        List<Header2> header2List = request2.headers();
        // A null source list gives null, while an empty one gives an empty list, so callers must
        // handle both.
        if (header2List == null) {
            return null;
        }
        List<HeaderProxy> list = new ArrayList<>();
        for (Header2 header2 : header2List) {
            // Names and values are stored as read, including any null.
            list.add(new HeaderProxy(header2.getName(), header2.getValue()));
        }
        return list;
    }

    public HeaderProxy(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Used by RawResponseProxy.headers; it follows the same null rule as the Request2 overload.
     */
    public static List<HeaderProxy> getHeaders(RawResponse res) {
        List<Header2> header2List = res.headers();
        if (header2List == null) {
            return null;
        }
        List<HeaderProxy> list = new ArrayList<>();
        for (Header2 header2 : header2List) {
            list.add(new HeaderProxy(header2.getName(), header2.getValue()));
        }
        return list;
    }
    /**
     * Same mapping for a Response.
     */
    public static List<HeaderProxy> getHeaders(Response res) {
        List<Header2> header2List = res.headers();
        if (header2List == null) {
            return null;
        }
        List<HeaderProxy> list = new ArrayList<>();
        for (Header2 header2 : header2List) {
            list.add(new HeaderProxy(header2.getName(), header2.getValue()));
        }
        return list;
    }

}

package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import androidx.annotation.Keep;

import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.g0;
import com.sankuai.meituan.retrofit2.q;
import com.sankuai.meituan.retrofit2.raw.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable name/value pair copied from q entries. Each getHeaders overload keeps source order.
 */
@Keep
public final class HeaderProxy {
    private final String name;
    private final String value;

    /**
     * A null header list yields null, not an empty list, so callers must check. An empty list
     * yields an empty list.
     */
    public static List<HeaderProxy> getHeaders(g0 request2) {
        List<q> header2List = request2.d();
        if (header2List == null) {
            return null;
        }
        List<HeaderProxy> list = new ArrayList<>();
        for (q header2 : header2List) {
            list.add(new HeaderProxy(header2.a(),header2.b()));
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
     * Same mapping for a raw response: null stays null.
     */
    public static List<HeaderProxy> getHeaders(c res) {
        List<q> header2List = res.headers();
        if (header2List == null) {
            return null;
        }
        List<HeaderProxy> list = new ArrayList<>();
        for (q header2 : header2List) {
            list.add(new HeaderProxy(header2.a(), header2.b()));
        }
        return list;
    }
    /**
     * Same mapping for a Response, with headers read through e().
     */
    public static List<HeaderProxy> getHeaders(Response res) {
        List<q> header2List = res.e();
        if (header2List == null) {
            return null;
        }
        List<HeaderProxy> list = new ArrayList<>();
        for (q header2 : header2List) {
            list.add(new HeaderProxy(header2.a(), header2.b()));
        }
        return list;
    }

}

/*
 * Answers cookie requests from the web container with one fixed set of cookie keys and one fixed
 * set of domains. getCookieValue maps each supported key to one of four abstract getters, each
 * given the context stored at construction. Subclasses supply only those four values.
 */
package com.sankuai.titans;

import android.content.Context;

import com.sankuai.titans.protocol.services.ICookieService;

import java.util.HashSet;
import java.util.Set;

/**
 * Titans 会使用该 CookieService 生成 Cookie，对应的 Key 支持如下：
 * {DEFAULT_ALLOW_COOKIE_NAMES}
 * 所有 Cookie 的 domain 如下，如果对应不上，请进行反馈：{DEFAULT_COOKIE_DOMAINS}
 * 支持可以修改的 Cookie Key、如果需要兼容的 Domain、请在外部 {@link ITitansAppAdaptor} 中返回的对应 CookieService 进行修改
 */
public abstract class DefaultCookieService implements ICookieService {
    /**
     * Stored exactly as passed to the constructor; each getter receives this same context.
     */
    private final Context mContext;
    // 支持的 Cookie Key
    private final static Set<String> DEFAULT_ALLOW_COOKIE_NAMES = new HashSet<String>() {
        {
            add("cityid");
            add("network");
            add("token");
            add("uuid");
        }
    };
    // 支持的 Cookie 作用 Domain
    private final static Set<String> DEFAULT_COOKIE_DOMAINS = new HashSet<String>() {
        {
            add(".main.example");
            add(".movies.example");
            add(".corp.example");
            add(".reviews.example");
            add(".reviews-test.example");
            add(".corp-info.example");
            add(".staging.example");
            add(".bikes.example");
            add(".reviews-tw.example");
            add(".partner.example");
            add(".delivery.example");
        }
    };

    public DefaultCookieService(Context context) {
        mContext = context;
    }

    @Override
    public Set<String> getSupportKeys() {
        // Returns the same shared static set on every call, so a caller that changes it changes it
        // for all instances.
        return DEFAULT_ALLOW_COOKIE_NAMES;
    }

    @Override
    public Set<String> getSupportDomains(String s) {
        // The argument is ignored; every call returns the same shared domain set.
        return DEFAULT_COOKIE_DOMAINS;
    }

    @Override
    public String getCookieValue(String key) {
        String value = null;
        // A key outside the four cases leaves value null; a null key makes the String switch throw
        // NullPointerException.
        switch (key) {
            case "token":
                value = getUserToken(mContext);
                break;
            case "uuid":
                value = getUUID(mContext);
                break;
            case "network":
                value = getNetworkType(mContext);
                break;
            case "cityid":
                value = getCityId(mContext);
                break;
        }
        return value;
    }

    public abstract String getUserToken(Context context);

    public abstract String getUUID(Context context);

    public abstract String getNetworkType(Context context);

    public abstract String getCityId(Context context);
}

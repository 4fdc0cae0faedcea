package com.meituan.android.mss.net;

import android.os.Bundle;

import com.google.gson.Gson;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.statictunnel.common.RequestInfo;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * tunnelData is a Bundle after the no-arg constructor and a RequestInfo after the RequestInfo constructor. It stays
 * null after the Request2 constructor, where rawSource holds the request. The Bundle methods need the
 * first form.
 */
public final class TunnelResponseInfo {
    public Object tunnelData;
    public Object rawSource;

    public TunnelResponseInfo() {
        tunnelData = new Bundle();
    }

    /**
     * Request getters check tunnelData first. On a Bundle-backed instance their cast to RequestInfo throws,
     * so only the RequestInfo and Request2 forms may use them.
     */
    public TunnelResponseInfo(final RequestInfo requestInfo) {
        tunnelData = requestInfo;
    }

    public TunnelResponseInfo(Request2 request) {
        this.rawSource = request;
    }

    public void enableLoadForFuture() {
        ((Bundle) tunnelData).putBoolean("load_for_future", true);
    }

    public boolean isLoadForFuture() {
        // False when the flag was never set.
        return ((Bundle) tunnelData).getBoolean("load_for_future", false);
    }


    public void setDeleteMode(int deleteMode){
        ((Bundle) tunnelData).putInt("delete_mode", deleteMode);
    }
    public BundleInfo getBundleInfo(){
        return (BundleInfo) rawSource;
    }
    public int getDeleteMode(){
        // -1 means no delete mode was set.
        return ((Bundle) tunnelData).getInt("delete_mode", -1);
    }
    public void setBundleInfo(BundleInfo info){
        rawSource = info;
    }
    public String getBundleString(String key){
        // A missing key gives "".
        return  ((Bundle) tunnelData).getString(key,"");
    }
    public void putBundleString( String key,   String value){
        ((Bundle) tunnelData).putString(key, value);;
    }
    public String getBundleInfoJson(){
        BundleInfo info = (BundleInfo)rawSource;
        // A null bundle info gives "" instead of JSON.
        return  info == null ? "" : new Gson().toJson(info);
    }
    public String getRequestUrl(){
        if (tunnelData!=null){
            RequestInfo requestInfo = (RequestInfo) tunnelData;
            return requestInfo.host;
        }
        Request2 request = (Request2) rawSource;
        return request.url();
    }

    public String getContentMd5(){
        if(tunnelData!=null){
            final String MD5 = "Content-MD5";
            RequestInfo requestInfo = (RequestInfo) tunnelData;
            // Exact, case-sensitive match on "Content-MD5", so "content-md5" is not found. Returns
            // "" when the header is absent.
            Set<String> keys = requestInfo.headers.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()){
                String skey = iterator.next();
                if (MD5.equals(skey)){
                    return requestInfo.headers.get(skey);
                }
            }
            return "";
        }
        Request2 request = (Request2) rawSource;
        return request.header("Content-MD5");
    }

    public String getRequestBody() {
        if(tunnelData!=null){
            RequestInfo requestInfo = (RequestInfo) tunnelData;
            return requestInfo.method;
        }
        Request2 request = (Request2) rawSource;
        return request.method();
    }

    public String getContentType() {
        if (tunnelData!=null){
            RequestInfo requestInfo = (RequestInfo) tunnelData;
            // A null content type becomes "" so callers never see null.
            return requestInfo.path!=null ? requestInfo.path: "";
        }
        Request2 request = (Request2) rawSource;
        if (request.body() == null) {
            return "";
        } else {
            return request.body().contentType() != null ? request.body().contentType() : "";
        }
    }

    /**
     * The tunnel branch returns the request's own header map, so changes to it change the request.
     * The Request2 branch builds a new map where a repeated header name keeps the last value.
     */
    public Map getHeaders() {

        if(tunnelData!=null){
            RequestInfo requestInfo = (RequestInfo) tunnelData;
            return requestInfo.headers;
        }
        Map<String, String> map = new HashMap<>();
        Request2 request = (Request2) rawSource;
        List<Header2> headers = request.headers();
        for (Header2 header : headers) {
            String key = header.getName();
            String value = header.getValue();
            map.put(key, value);
        }
        return map;
    }

    /**
     * Unlike getHeaders, the Request2 branch keeps repeated header names as separate entries.
     */
    public ArrayList getHeaderList() {
        ArrayList<NameValuePair> headerMaps = new ArrayList<>();
        if (tunnelData==null){
            Request2 request = (Request2) rawSource;
            List<Header2> headers = request.headers();
            for (Header2 header : headers) {
                String key = header.getName();
                String value = header.getValue();
                headerMaps.add(new NameValuePair(key, value));
            }
            return headerMaps;
        }

        RequestInfo requestInfo = (RequestInfo) tunnelData;
        Set<String> keys = requestInfo.headers.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = requestInfo.headers.get(key);
            headerMaps.add(new NameValuePair(key, value));
        }
        return headerMaps;
    }
}

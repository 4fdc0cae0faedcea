package com.meituan.android.mss.net;

import android.os.Bundle;

import com.sankuai.meituan.retrofit2.g0;
import com.sankuai.meituan.retrofit2.q;
import com.sankuai.statictunnel.common.d;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * tunnelData is a Bundle after the no-arg constructor and a d after the d constructor. It stays
 * null after the g0 constructor, where rawSource holds the request. The Bundle methods need the
 * first form.
 */
public final class TunnelResponseInfo {
    public Object tunnelData;
    public Object rawSource;

    public TunnelResponseInfo() {
        tunnelData = new Bundle();
    }

    /**
     * Request getters check tunnelData first. On a Bundle-backed instance their cast to d throws,
     * so only the d and g0 forms may use them.
     */
    public TunnelResponseInfo(final d requestInfo) {
        tunnelData = requestInfo;
    }

    public TunnelResponseInfo(g0 request) {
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
        return  info == null ? "" : com.sankuai.waimai.mach.manager_new.common.a_2.g(info);
    }
    public String getRequestUrl(){
        if (tunnelData!=null){
            d requestInfo = (d) tunnelData;
            return requestInfo.a;
        }
        g0 request = (g0) rawSource;
        return request.l();
    }

    public String getContentMd5(){
        if(tunnelData!=null){
            final String MD5 = "Content-MD5";
            d requestInfo = (d) tunnelData;
            // Exact, case-sensitive match on "Content-MD5", so "content-md5" is not found. Returns
            // "" when the header is absent.
            Set<String> keys = (Set<String>) requestInfo.c.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()){
                String skey = iterator.next();
                if (MD5.equals(skey)){
                    return (String) requestInfo.c.get(skey);
                }
            }
            return "";
        }
        g0 request = (g0) rawSource;
        return request.c("Content-MD5");
    }

    public String getRequestBody() {
        if(tunnelData!=null){
            d requestInfo = (d) tunnelData;
            return requestInfo.d;
        }
        g0 request = (g0) rawSource;
        return request.h();
    }

    public String getContentType() {
        if (tunnelData!=null){
            d requestInfo = (d) tunnelData;
            // A null content type becomes "" so callers never see null.
            return requestInfo.b!=null ? requestInfo.b: "";
        }
        g0 request = (g0) rawSource;
        if (request.a() == null) {
            return "";
        } else {
            return request.a().contentType() != null ? request.a().contentType() : "";
        }
    }

    /**
     * The tunnel branch returns the request's own header map, so changes to it change the request.
     * The g0 branch builds a new map where a repeated header name keeps the last value.
     */
    public Map getHeaders() {

        if(tunnelData!=null){
            d requestInfo = (d) tunnelData;
            return requestInfo.c;
        }
        Map<String, String> map = new HashMap<>();
        g0 request = (g0) rawSource;
        List<q> headers = request.d();
        for (q header : headers) {
            String key = header.a();
            String value = header.b();
            map.put(key, value);
        }
        return map;
    }

    /**
     * Unlike getHeaders, the g0 branch keeps repeated header names as separate entries.
     */
    public ArrayList getHeaderList() {
        ArrayList<NameValuePair> headerMaps = new ArrayList<>();
        if (tunnelData==null){
            g0 request = (g0) rawSource;
            List<q> headers = request.d();
            for (q header : headers) {
                String key = header.a();
                String value = header.b();
                headerMaps.add(new NameValuePair(key, value));
            }
            return headerMaps;
        }

        d requestInfo = (d) tunnelData;
        Set<String> keys = (Set<String>) requestInfo.c.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = (String) requestInfo.c.get(key);
            headerMaps.add(new NameValuePair(key, value));
        }
        return headerMaps;
    }
}

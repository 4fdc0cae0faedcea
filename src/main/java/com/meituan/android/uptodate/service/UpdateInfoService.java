/*
 * Declares three calls, each aimed at a URL the caller supplies. The first fetches version info
 * with query parameters. The second sends a HEAD probe with a Range header. The third streams the
 * file body for a byte range.
 */
package com.meituan.android.uptodate.service;

import com.meituan.android.uptodate.model.VersionInfoBean;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HEAD;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Streaming;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.meituan.retrofit2.ResponseBody2;

import java.util.Map;

/**
 * 用于获取版本更新文件信息
 */
public interface UpdateInfoService {
    @GET
    Call<VersionInfoBean> getVersionInfo(@Url String url, @QueryMap Map<String, String> params);

    /**
     * Only response headers matter for this call, so the body type is Void.
     */
    @HEAD
    Call<Void> getHeadInfo(@Url String url, @Header("Range") String range);

    @GET
    @Streaming //以Stream方式读取
    Call<ResponseBody2> getApk(@Url String url, @Header("Range") String range);
}

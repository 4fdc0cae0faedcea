package com.sankuai.waimai.mach.manager.download.service;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Streaming;
import com.sankuai.meituan.retrofit2.http.Url;

/**
 * Downloads a bundle file from its full url; the body is streamed, not held in memory.
 */
public interface FileDownloadService {
    @Streaming
    @GET
    Call<ResponseBody2> downloadFile(@Url String url);
}

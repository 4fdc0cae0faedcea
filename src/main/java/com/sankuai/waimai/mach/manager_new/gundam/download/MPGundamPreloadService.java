package com.sankuai.waimai.mach.manager_new.gundam.download;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.waimai.mach.manager_new.gundam.GundamUpdateResponse;

import rx.Observable;

public interface MPGundamPreloadService {
    /**
     * send preload request
     *
     * @param url         request url
     * @param preloadBody preload request params
     * @return update response
     */
    @POST
    @Headers("post-fail-over:true")
    Observable<GundamUpdateResponse> preload(@Url String url, @Body MPGundamPreloadRequest preloadBody);
}

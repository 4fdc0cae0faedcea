/*
 * Declares one GET request whose full address comes from the url argument, returning the raw
 * response body as an Rx observable.
 */
package com.sankuai.waimai.machpro.module.builtin.font;

import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Url;

import rx.Observable;

public interface FontDownloadService {
    @GET
    Observable<ResponseBody2> downloadFont(@Url String url);
}

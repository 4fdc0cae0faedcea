package com.sankuai.sailor.infra.base.exceptionReport.api;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * The monitor's log service: a JSON array of exception records for a project.
 */
public interface ExceptionReportApi {
    @FormUrlEncoded
    @POST("log")
    Observable<Void> log(@Query("project") String project, @Field("logs") String logs, @Query("pageId") String pageId);
}

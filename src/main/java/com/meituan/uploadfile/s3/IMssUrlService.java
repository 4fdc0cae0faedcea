/*
 * Retrofit interface with four auth endpoints, each returning an Observable of IMssUrlResult. The
 * two GET calls send query parameters; the two POST calls send an S3UrlDataModel as a JSON body.
 */
package com.meituan.uploadfile.s3;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface IMssUrlService {

    @GET("/direction/sign/recall")
    Observable<IMssUrlResult> getMssAuth(@Query("stringToSign") String str);

    @GET("/api/navi/s3/auth")
    Observable<IMssUrlResult> getKeetaMssAuth(@Query("signdata") String str, @Query("appid") int appId);

    @POST("/locate/v2/trace/start/auth")
    Observable<IMssUrlResult> getMssAuthWithPost(@Body S3UrlDataModel model);

    @POST("/api/v2/trace/start/auth")
    Observable<IMssUrlResult> getDevMssAuthWithPost(@Body S3UrlDataModel model);


}

/*
 * Declares a multipart image upload to a bucket path; the reply maps straight to UploadResult, not
 * BaseResponse2, so the custom deserializer is not involved.
 */
package com.sankuai.sailor.infra.base.network.retrofit;

import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.sailor.infra.base.network.bean.UploadResult;

import okhttp3.MultipartBody;

import rx.Observable;

public interface PicApi {
    /**
     * Headers are named by annotation: host fills "authorization" and mKey fills "host".
     */
    @Multipart
    @POST("/extrastorage/{bucket}")
    Observable<UploadResult> uploadImg(@Path("bucket") String bucketName,
                                       @Header("time") String timeNow,
                                       @Header("authorization") String host,
                                       @Header("host") String mKey,
                                       @Part("file") MultipartBody.Part pic);
}

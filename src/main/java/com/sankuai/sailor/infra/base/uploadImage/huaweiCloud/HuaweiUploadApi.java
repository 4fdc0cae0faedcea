/*
 * Declares a multipart POST whose full URL is supplied per call; the response body is emitted as a
 * HuaweiUploadResult through an rx Observable.
 */
package com.sankuai.sailor.infra.base.uploadImage.huaweiCloud;

import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Url;

import rx.Observable;

public interface HuaweiUploadApi {

    @Multipart
    @POST
    Observable<HuaweiUploadResult> uploadImg(@Url String url, @Part MultipartBody.Part file);
}

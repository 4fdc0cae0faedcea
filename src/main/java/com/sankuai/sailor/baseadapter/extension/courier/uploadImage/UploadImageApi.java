/*
 * Declares a GET request whose Observable emits BaseResponse2 wrapping PhotoUploadConfig, the type
 * PhotoUploadSubscriber consumes.
 */
package com.sankuai.sailor.baseadapter.extension.courier.uploadImage;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Observable;

public interface UploadImageApi {

  /** app获取拍照存储类型接口 */
  @GET("/courierapi/courierOperation/common/getPhotoUploadConfig")
  Observable<BaseResponse2<PhotoUploadConfig>> getPhotoUploadConfig();
}

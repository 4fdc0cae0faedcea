/*
 * Turns the photo upload config response into an upload channel for a KnbUploadCallback. Each
 * onNext or onError call ends in exactly one onResult: storage type 1 picks VENUS with courier as
 * the second argument, 2 picks HUAWEI_OBS, and an error, an empty response or any other type
 * passes null for both arguments.
 */
package com.sankuai.sailor.baseadapter.extension.courier.uploadImage;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.contianer.knb.upload.KnbUploadCallback;
import com.sankuai.sailor.infra.contianer.knb.upload.UploadChannel;

import rx.Subscriber;

public final class PhotoUploadSubscriber extends Subscriber<BaseResponse2<PhotoUploadConfig>> {

  public final KnbUploadCallback callback;

  public PhotoUploadSubscriber(KnbUploadCallback callback) {
    super();
    this.callback = callback;
  }

  @Override
  public void onCompleted() {}

  @Override
  public void onError(Throwable throwable) {
    // The failure is logged with its message before the callback gets nulls, so the caller still
    // receives a result.
    com.dianping.codelog.Utils.SLLogger.warn("uploadPhoto", ArithmeticStringAndBufferSteps.appendMessage(throwable, new StringBuilder("getPhotoUploadConfig ")), throwable);
    callback.onResult(null, null);
  }

  @Override
  public void onNext(BaseResponse2<PhotoUploadConfig> rsp) {
    // A missing response or missing data is handled like a failure rather than read further.
    if (rsp == null || rsp.data == null) {
      callback.onResult(null, null);
      return;
    }

    PhotoUploadConfig photoUploadConfig = rsp.data;
    com.dianping.codelog.Utils.SLLogger.warn("uploadPhoto", "photoUploadConfig=" + photoUploadConfig);

    if (photoUploadConfig.storageType == 1) {
      callback.onResult(UploadChannel.VENUS, "courier");
    } else if (photoUploadConfig.storageType == 2) {
      callback.onResult(UploadChannel.HUAWEI_OBS, null);
    } else {
      callback.onResult(null, null);
    }
  }
}

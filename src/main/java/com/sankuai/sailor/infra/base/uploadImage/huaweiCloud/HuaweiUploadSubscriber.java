/*
 * Bridges the rx upload stream to HuaweiUploadCallback, passing each emitted result, or a code -1
 * result built from an error, to the callback.
 */
package com.sankuai.sailor.infra.base.uploadImage.huaweiCloud;


import rx.Subscriber;

public final class HuaweiUploadSubscriber extends Subscriber {
    public final String localId;
    public final HuaweiImageUploader.HuaweiUploadCallback callback;

    public HuaweiUploadSubscriber(String localId, HuaweiImageUploader.HuaweiUploadCallback callback) {
        this.localId = localId;
        this.callback = callback;
    }

    @Override
    public final void onNext(Object o) {
        HuaweiUploadResult result = (HuaweiUploadResult) o;
        com.dianping.codelog.Utils.SailorUtils.logWarnWithTagCopy("", "huaweiUploadResult=" + result);
        if (result != null && result.data != null) {
            result.data.localId = localId;
        }
        callback.onUploadResult(result);
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
        com.dianping.codelog.Utils.SailorUtils.logErrorThrowable("", e, e.getMessage());
        HuaweiUploadResult result = new HuaweiUploadResult(-1, e.getMessage(), 0, 0, "", localId);
        callback.onUploadResult(result);
    }
}

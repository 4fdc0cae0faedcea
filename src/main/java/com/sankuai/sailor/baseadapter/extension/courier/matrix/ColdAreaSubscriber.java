/*
 * Handles a data response. When the code is 0 and data is non-null, it broadcasts the data as a
 * String extra in an "SLCityColdArea" intent limited to the app's package, but only if
 * MatrixManager has stored a context. It then records the algorithm execution date even when no
 * broadcast was sent, and errors are ignored.
 */
package com.sankuai.sailor.baseadapter.extension.courier.matrix;

import android.content.Intent;

import com.dianping.base.push.pushservice.ApplicationContextHolder;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;

public final class ColdAreaSubscriber extends RequestManager.QuietSubscriber {
    @Override
    public void onNext(Object o) {
        BaseResponse2 response = (BaseResponse2) o;
        if (response != null && response.code == 0 && response.data != null) {
            if (MatrixManager.appContext != null) {
                Intent intent = new Intent("SLCityColdArea");
                intent.setPackage(ApplicationContextHolder.getContext().getPackageName());
                intent.putExtra("data", (String) response.data);
                MatrixManager.appContext.sendBroadcast(intent);
            }
            MatrixPermissionUtils.recordAlgorithmExecDate();
        }
    }

    @Override
    public void onError(Throwable throwable) {
    }
}

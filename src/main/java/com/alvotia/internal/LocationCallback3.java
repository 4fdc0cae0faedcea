/*
 * Adapts one pair of untyped references to three callback shapes. A bridge response goes to the
 * call engine's static handler with the stored completion callback. A loader completion passes the
 * loaded location, with listener and request, to the location manager's change notifier. run
 * always throws UnsupportedOperationException.
 */
package com.alvotia.internal;

import androidx.loader.content.Loader;

import com.meituan.android.common.locate.MtLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationRequest;
import com.sankuai.meituan.location.old.OldMTLocationManager;
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;

import kotlin.jvm.functions.Function1;

public final class LocationCallback3 implements JsonAction, Loader.OnLoadCompleteListener, TUIPipelineBridgeDefine.APICallRespondCallback {
    public final Object first;
    public final Object second;

    public LocationCallback3(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override // com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine.APICallRespondCallback
    public void onCallback(TUICommonDefine.Error error, String str, String str2) {
        TUICallEngineImpl.p((TUICallEngineImpl) this.first, (TUICommonDefine.Callback) this.second, error, str, str2);
    }

    @Override // androidx.loader.content.Loader.OnLoadCompleteListener
    public void onLoadComplete(Loader loader, Object obj) {
        // The loaded object is cast to a location result, so this listener belongs only on a
        // loader producing that type; null passes the cast.
        MtLocation mtLocation = (MtLocation) obj;
        OldMTLocationManager.notifyMTLocationChanged((MTLocationListener) this.first, (MTLocationRequest) this.second, loader, mtLocation);
    }

    @Override
    public void run() {
        // RetryableRequest.emitSuccess: RetryableRequest posts only failure steps; no line says what this one hands on.
        throw new UnsupportedOperationException("RetryableRequest.emitSuccess");
    }
}

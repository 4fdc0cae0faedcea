/*
 * Holds a target, an argument and a kind code, and exposes them through several listener
 * interfaces so that one object can be handed to different APIs. Each callback casts the stored
 * pair to the types its static helper expects and forwards it, together with the callback's own
 * parameters.
 */
package com.alvotia.internal;

import androidx.loader.content.Loader;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.banma.csi.utils.ScreenShotObserverHelper;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationRequest;
import com.sankuai.meituan.location.old.OldMTLocationManager;
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;

import kotlin.jvm.functions.Function1;

public final class CallbackAdapter implements JsonAction, ScreenShotObserverHelper.Callback, Loader.OnLoadCompleteListener, TUIPipelineBridgeDefine.APICallRespondCallback {
    public final int kind;
    public final Object target;
    public final Object argument;

    public CallbackAdapter(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        // Only kind 0 has behaviour in run: it stores the String argument in the StringCache
        // target.
        switch (kind) {
            case 0:
                StringCache.storeValue((StringCache) target, (String) argument);
                return;
            default:
                // RetryableRequest.emitResult: no line says which of RetryableRequest's posted steps this is.
                throw new UnsupportedOperationException("RetryableRequest.emitResult");
        }
    }

    @Override
    public void onLoadComplete(Loader mtLocationLoader, Object o) {
        // The loader delivers its result untyped, so it is cast to the location type first. The
        // loader and the fix are then passed to the listener and request that were stored at
        // construction.
        MtLocation mtLocation = (MtLocation) o;
        OldMTLocationManager.notifySingleMTLocationChanged((MTLocationListener) target, (MTLocationRequest) argument, mtLocationLoader, mtLocation);
    }

    @Override
    public void onUserCaptureScreen(String path) {
        // ScreenShotObserverHelper.a is its private handleShotPath (banma's file, which calls it itself); no line creates this role.
        throw new UnsupportedOperationException("ScreenShotObserverHelper.a");
    }

    @Override
    public void onCallback(TUICommonDefine.Error error, String errorMessage, String errorObject) {
        // Same forwarding shape as the other response callbacks: the target must be the call
        // engine instance and the argument the caller's callback, and all three error fields pass
        // through untouched.
        TUICallEngineImpl.y((TUICallEngineImpl) target, (TUICommonDefine.Callback) argument, error, errorMessage, errorObject);
    }
}

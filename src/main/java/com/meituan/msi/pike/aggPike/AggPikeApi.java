/*
 * Exposes the AggPike JS API names, each run on the serialized thread; all but offMessageListener
 * forward to the AggPikeManager singleton with the ApiContext wrapped in an ApiCallback. One
 * listener instance per API object is registered for every bizId it subscribes to and relays
 * incoming payloads to the page's EventDispatcher. On destroy that listener is removed from all
 * bizIds.
 */
package com.meituan.msi.pike.aggPike;

import androidx.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.lifecycle.LifecycleListener;
import com.meituan.msi.pike.AggPikeUploadMessage;
import com.meituan.msi.pike.PikeAggJoinParams;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.msi.pike.PikeUtils;

public class AggPikeApi implements IMsiApi, LifecycleListener {

    /**
     * Volatile because onMessage may run on the executor used by dispatchMessage rather than on
     * the API thread that sets this field.
     */
    public volatile EventDispatcher dispatcher = null;
    public final PikeUtils.MessageListener messageListener = new PikeUtils.MessageListener() {
        @Override
        public final void onMessage(@NonNull Object payload, @NonNull String eventName) {
            // Payloads that arrive before any onMessageListener call has set the dispatcher are
            // dropped.
            if (dispatcher != null) {
                dispatcher.dispatch(payload, eventName);
            }
        }
    };

    @MsiApiMethod(request = PikeInitParams.class, onSerializedThread = true, name = "AggPike.initClient")
    public void AggPikeInitClient(PikeInitParams params, ApiContext context) {
        AggPikeManager manager = AggPikeManager.getInstance();
        // A null activity from the context makes initClient fail with code 19998.
        manager.initClient(params, context.getActivity(), new ApiCallback(context));
    }

    @MsiApiMethod(request = PikeAggJoinParams.class, onSerializedThread = true, name = "AggPike.joinClient")
    public void aggPikeJoinClient(PikeAggJoinParams paramsIn, ApiContext context) {
        AggPikeManager manager = AggPikeManager.getInstance();
        manager.joinClient(paramsIn, new ApiCallback(context));
    }

    @MsiApiMethod(request = AggPikeUploadMessage.class, onSerializedThread = true, name = "AggPike.sendMessage")
    public void aggPikeSendMessage(AggPikeUploadMessage paramsIn, ApiContext context) {
        AggPikeManager manager = AggPikeManager.getInstance();
        manager.sendMessage(paramsIn, new ApiCallback(context));
    }

    @MsiApiMethod(request = PikeBaseParams.class, onSerializedThread = true, name = "AggPike.leaveClient")
    public void aggPikeLeaveClient(PikeBaseParams paramsIn, ApiContext context) {
        AggPikeManager manager = AggPikeManager.getInstance();
        manager.leaveClient(paramsIn, new ApiCallback(context));
    }

    @MsiApiMethod(request = PikeBaseParams.class, onSerializedThread = true, name = "AggPike.releaseClient")
    public void aggPikeReleaseClient(PikeBaseParams paramsIn, ApiContext context) {
        AggPikeManager manager = AggPikeManager.getInstance();
        manager.releaseClient(paramsIn, new ApiCallback(context));
    }

    @MsiApiMethod(request = PikeBaseParams.class, onSerializedThread = true, name = "AggPike.onMessageListener")
    public void aggPikeAddMessageListener(PikeBaseParams paramsIn, ApiContext context) {
        // Only the first context's dispatcher is kept; later calls from other contexts reuse it.
        if (dispatcher == null) {
            dispatcher = context.getEventDispatcher();
        }
        AggPikeManager manager = AggPikeManager.getInstance();
        // The same listener object is added for each bizId; the manager's HashSet ignores a repeat
        // for the same bizId.
        manager.addListener(paramsIn.bizId, messageListener, new ApiCallback(context));
    }

    @MsiApiMethod(request = PikeBaseParams.class, onSerializedThread = true, name = "AggPike.offMessageListener")
    public void aggPikeOffMessageListener(PikeBaseParams paramsIn, ApiContext context) {
        context.onSuccess("");
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onDestroy() {
        AggPikeManager manager = AggPikeManager.getInstance();
        // Removal is queued rather than run here, and sweeps this listener out of every bizId's
        // set.
        manager.unregisterListener(messageListener);
    }
}

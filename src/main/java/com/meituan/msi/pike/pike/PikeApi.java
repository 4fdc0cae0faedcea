/*
 * Exposes the Pike bridge methods for initializing, starting, stopping and releasing a client,
 * binding tags and sending messages. Each is delegated to the PikeManager singleton with an
 * ApiCallback wrapped around the context. Incoming messages reach the page through
 * messageCallback, which onMessageListener adds to the listener set of a bizId. That callback
 * forwards them to the dispatcher captured from the first such call. initClient must succeed for a
 * bizId before its start, stop, tag and send calls can succeed, and onDestroy detaches
 * messageCallback from every bizId.
 */
package com.meituan.msi.pike.pike;

import androidx.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.lifecycle.LifecycleListener;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.msi.pike.PikeTagParam;
import com.meituan.msi.pike.PikeUploadMessage;
import com.meituan.msi.pike.PikeUtils;

public class PikeApi implements IMsiApi, LifecycleListener {
    /**
     * Captured from the first onMessageListener call and never replaced. Until then, incoming
     * messages are dropped.
     */
    public EventDispatcher dispatcher = null;

    public final PikeUtils.MessageListener messageCallback = new PikeUtils.MessageListener() {
        @Override
        public final void onMessage(@NonNull Object message, @NonNull String eventName) {
            // Reading the field once into a local means the null check and the dispatch use the
            // same value, even if the field is assigned in between.
            EventDispatcher currentDispatcher = dispatcher;
            if (currentDispatcher != null) {
                currentDispatcher.dispatchEvent(message, eventName);
            }
        }
    };

    @MsiApiMethod(name = "Pike.initClient", request = PikeInitParams.class, onSerializedThread = true)
    public void pikeInitClient(PikeInitParams param, ApiContext context) {
        // The activity may be null. PikeManager then fails the call, unless a client for this
        // bizId already exists with the same alias.
        PikeManager.getInstance().initClient(param, context.getActivity(), new ApiCallback<>(context));
    }

    @MsiApiMethod(name = "Pike.bindTag", request = PikeTagParam.class, onSerializedThread = true)
    public void bindTag(PikeTagParam param, ApiContext context) {
        PikeManager.getInstance().bindTag(param, new ApiCallback<>(context));
    }

    @MsiApiMethod(name = "Pike.sendMessage", request = PikeUploadMessage.class, onSerializedThread = true)
    public void sendMessage(PikeUploadMessage param, ApiContext context) {
        PikeManager.getInstance().sendMessage(param, new ApiCallback<>(context));
    }

    @MsiApiMethod(name = "Pike.startClient", request = PikeBaseParams.class, onSerializedThread = true)
    public void startClient(PikeBaseParams param, ApiContext context) {
        PikeManager.getInstance().startClient(param, new ApiCallback<>(context));
    }

    @MsiApiMethod(name = "Pike.stopClient", request = PikeBaseParams.class, onSerializedThread = true)
    public void stopClient(PikeBaseParams param, ApiContext context) {
        PikeManager.getInstance().stopClient(param, new ApiCallback<>(context));
    }

    @MsiApiMethod(name = "Pike.onMessageListener", request = PikeBaseParams.class, onSerializedThread = true)
    public void onMessageListener(PikeBaseParams param, ApiContext context) {
        if (dispatcher == null) {
            dispatcher = context.getEventListener();
        }
        // Registering the same bizId twice from one instance adds messageCallback only once, since
        // the manager stores listeners in a set.
        PikeManager.getInstance().addCallback(
                param.bizId,
                messageCallback,
                new ApiCallback<>(context));
        PikeUtils.logInfo("Pike", "onMessageListener bizId=" + param.bizId);
    }

    @MsiApiMethod(name = "Pike.offMessageListener", request = PikeBaseParams.class, onSerializedThread = true)
    public void offMessageListener(PikeBaseParams param, ApiContext context) {
        // Only replies success. messageCallback stays attached until releaseClient for the bizId
        // or onDestroy.
        context.onSuccess("");
    }

    @MsiApiMethod(name = "Pike.unbindTag", request = PikeTagParam.class, onSerializedThread = true)
    public void unbindTag(PikeTagParam param, ApiContext context) {
        PikeManager.getInstance().unbindTag(param, new ApiCallback<>(context));
    }

    @MsiApiMethod(name = "Pike.releaseClient", request = PikeBaseParams.class, onSerializedThread = true)
    public void pikeReleaseClient(PikeBaseParams param, ApiContext context) {
        PikeManager.getInstance().releaseClient(param, new ApiCallback<>(context));
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onDestroy() {
        PikeManager.getInstance().removeCallback(messageCallback);
    }

}

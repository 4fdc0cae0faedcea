/*
 * Exposes the GlobalPike bridge methods and forwards each one to the GlobalPikeManager singleton,
 * wrapping the ApiContext in an ApiCallback for the reply. Each instance has a single
 * tunnelCallback that it registers for every bizId it listens to. That callback forwards tunnel
 * events to the event dispatcher taken from the first addTunnelStateListener call. onDestroy
 * detaches the callback from all bizIds, while releaseTunnelStateListener tears down one bizId for
 * every listener.
 */
package com.meituan.msi.pike.globalPike;

import androidx.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.lifecycle.LifecycleListener;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeTunnelResponse;
import com.meituan.msi.pike.PikeUtils;

public class GlobalPikeApi implements IMsiApi, LifecycleListener {
    /**
     * Set once, from the context of the first listening call. While it is still null, tunnel
     * events are dropped.
     */
    public volatile EventDispatcher dispatcher = null;

    public final PikeUtils.MessageListener tunnelCallback = new PikeUtils.MessageListener() {
        @Override
        public final void onMessage(@NonNull Object message, @NonNull String eventName) {
            if (dispatcher != null) {
                dispatcher.dispatchEvent(message, eventName);
            }
        }
    };

    @MsiApiMethod(name = "GlobalPike.addTunnelStateListener", request = PikeBaseParams.class, onSerializedThread = true)
    public void addTunnelStateListener(PikeBaseParams param, ApiContext context) {
        if (dispatcher == null) {
            dispatcher = context.getEventListener();
        }
        // The same tunnelCallback is added for every bizId. The manager keeps listeners in a set,
        // so repeating this call for one bizId registers it only once.
        GlobalPikeManager.getInstance().addListener(param, new ApiCallback<>(context), tunnelCallback);
    }

    @MsiApiMethod(name = "GlobalPike.removeTunnelStateListener", request = PikeBaseParams.class, onSerializedThread = true)
    public void removeTunnelStateListener(PikeBaseParams param, ApiContext context) {
        // Only replies success. The callback stays registered until releaseTunnelStateListener for
        // this bizId or onDestroy.
        context.onSuccess("");
    }

    @MsiApiMethod(name = "GlobalPike.releaseTunnelStateListener", request = PikeBaseParams.class, onSerializedThread = true)
    public void releaseTunnelStateListener(PikeBaseParams param, ApiContext context) {
        GlobalPikeManager.getInstance().releaseListener(param, new ApiCallback<>(context));
    }

    @MsiApiMethod(name = "GlobalPike.getTunnelState", request = PikeBaseParams.class, response = PikeTunnelResponse.class)
    public void getTunnelState(PikeBaseParams param, ApiContext context) {
        GlobalPikeManager.getInstance().getTunnelState(param, new ApiCallback<>(context));
    }

    @Override
    public final void onCreate() {}

    @Override
    public final void onPause() {}

    @Override
    public final void onResume() {}

    @Override
    public final void onDestroy() {
        GlobalPikeManager.getInstance().removeListener(tunnelCallback);
    }
}

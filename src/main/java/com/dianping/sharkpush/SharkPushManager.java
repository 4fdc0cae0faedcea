/*
 * Holds the static entry points for push commands. initialize registers a tunnel listener once and
 * schedules TunnelStarter after 5000 ms. sendCommand and cancelCommand hand their work to
 * PikeGlobal.execute, and pendingByRequest maps each returned request id to the subscriptions that
 * its PushCommandTask created. Tunnel ready and closed events update the shared connected flag and
 * are passed on to the registered StateListeners. Commands are sent or cancelled only in the main
 * process; elsewhere sendCommand returns -1 and cancelCommand does nothing.
 */
package com.dianping.sharkpush;

import android.text.TextUtils;

import com.dianping.networklog.ProcessUtils;
import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.nvtunnelkit.core.TaskScheduler;
import com.dianping.sdk.pike.PikeGlobal;
import com.dianping.sdk.pike.PikeListener;
import com.meituan.sankuai.navisdk.shadow.proxy.SharkProxy;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SharkPushManager {
    /**
     * The flag starts as true, so a ready event that comes before any close does not notify
     * listeners; only a real change of state is reported.
     */
    public static final AtomicBoolean connected = new AtomicBoolean(true);
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final CopyOnWriteArrayList<StateListener> listeners = new CopyOnWriteArrayList<>();
    public static final ConcurrentHashMap<Integer, List<PushSubscription>> pendingByRequest = new ConcurrentHashMap<>();

    public static void addListener(SharkProxy.TunnelStateListener listener) {
        // A listener that is already registered is not added again, so it gets one onChange per
        // change of state.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void initialize() {
        // compareAndSet lets only the first call do the setup, even with repeated or concurrent
        // calls.
        if (initialized.compareAndSet(false, true)) {
            PikeGlobal.addTunnelListener(null, new StateListenerProxy());
            TaskScheduler.getInstance().schedule(new TunnelStarter(), 5000);
        }
    }

    public static boolean isTunnelReady() {
        return PikeGlobal.isTunnelReady(null);
    }

    public static int sendCommand(final String cmd, final PushSubscription.PushReceiver callback) {
        if (ProcessUtils.isMainProcess(NetworkConfig.getContext())) {
            if (TextUtils.isEmpty(cmd)) {
                // Null or empty cmd throws here, while the callback is passed on without a check.
                throw new IllegalArgumentException("cmd or PushCallback not be null! ");
            } else {
                // The id is returned before the task runs, so pendingByRequest is filled later on
                // the executor.
                final int requestId = SharkPushUtil.nextSequence();
                SubscriptionManager.getInstance();
                PikeGlobal.execute(new PushCommandTask(cmd, callback, requestId));
                return requestId;
            }
        }
        return -1;
    }

    public static void cancelCommand(final int requestId) {
        if (ProcessUtils.isMainProcess(NetworkConfig.getContext())) {
            SubscriptionManager.getInstance();
            PikeGlobal.execute(new Runnable() {
                @Override
                public void run() {
                    // remove takes the entry out, so a second cancel for the same id gets null and
                    // does nothing.
                    final List<PushSubscription> subscriptions = pendingByRequest.remove(requestId);
                    if (subscriptions != null) {
                        for (PushSubscription subscription : subscriptions) {
                            SubscriptionManager.getInstance().unsubscribe(subscription);
                        }
                    }
                }
            });
        }
    }

    public interface StateListener {

        void onChange(boolean ready);
    }

    private static final class StateListenerProxy implements PikeListener {

        @Override
        public void onTunnelReady() {
            // This fires only on a closed-to-ready change, so repeated ready events give one
            // onChange(true).
            if (connected.compareAndSet(false, true)) {
                for (StateListener listener: listeners) {
                    listener.onChange(connected.get());
                }
            }
        }

        @Override
        public void onTunnelClosed() {
            // This fires only on a ready-to-closed change, so the listeners receive false once.
            if (connected.compareAndSet(true, false)) {
                for (StateListener listener: listeners) {
                    listener.onChange(connected.get());
                }
            }
        }
    }
}

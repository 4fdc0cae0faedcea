package com.meituan.sankuai.navisdk.shadow.proxy;

import androidx.annotation.Keep;

import com.dianping.sharkpush.PushSubscription;
import com.dianping.sharkpush.SharkPushManager;

/**
 * The SDK's view of the host's shark push channel.
 */
@Keep
public class SharkProxy {

    @Keep
    public interface PushCallback {
        void onReceive(String cmd, byte[] message);

        void onError(String cmd, int errorCode, String errorMsg);
    }

    /**
     * Told whether the push channel is available.
     */
    @Keep
    public interface StatusListener extends SharkPushManager.StateListener {
    }

    /**
     * Told when the push tunnel opens or closes.
     */
    @Keep
    public interface TunnelStateListener extends SharkPushManager.StateListener {
        void onTunnelReady();

        void onTunnelClosed();

        @Override
        default void onChange(boolean ready) {
            if (ready) {
                onTunnelReady();
            } else {
                onTunnelClosed();
            }
        }
    }

    public static boolean isSharkPushReady() {
        return SharkPushManager.isTunnelReady();
    }

    public static void addStatusListener(StatusListener listener) {
        if (!SharkPushManager.listeners.contains(listener)) {
            SharkPushManager.listeners.add(listener);
        }
    }

    public static void addTunnelStateListener(TunnelStateListener listener) {
        SharkPushManager.addListener(listener);
    }

    /**
     * Returns the id that {@link #unRegisterPush(int)} takes, or -1 outside the main process.
     */
    public static int registerPush(String cmd, final PushCallback callback) {
        return SharkPushManager.sendCommand(cmd, new PushSubscription.PushReceiver() {
            @Override
            public void onReceive(String command, byte[] data) {
                callback.onReceive(command, data);
            }

            @Override
            public void onError(String command, int code, String message) {
                callback.onError(command, code, message);
            }
        });
    }

    public static void unRegisterPush(int requestId) {
        SharkPushManager.cancelCommand(requestId);
    }
}

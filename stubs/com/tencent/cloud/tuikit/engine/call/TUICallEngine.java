package com.tencent.cloud.tuikit.engine.call;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tuicore.TUILogin;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-in for the call SDK's engine (its call service is outside the app): one per process, holding its observers
 * and the one call under way. A call placed through the call kit rings the callee; what the other side does is
 * told to the engine through otherSide(userId) (as the call service would tell it), and the engine tells its
 * observers on the main thread: accept begins the call, reject, busy and no answer end it unconnected, a hang-up
 * ends it, and a call from the other side is received by the signed-in user.
 */
public final class TUICallEngine {
    private static TUICallEngine instance;
    private final List<TUICallObserver> observers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int nextCallId = 1;
    /** The call under way: its id, the other side's user id, its media type and user data; whether it began. */
    private String callId;
    private String peer;
    private TUICallDefine.MediaType mediaType;
    private String userData;
    private boolean begun;

    private TUICallEngine() {
    }

    public static synchronized TUICallEngine createInstance(Context context) {
        if (instance == null) {
            instance = new TUICallEngine();
        }
        return instance;
    }

    public void addObserver(TUICallObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(TUICallObserver observer) {
        observers.remove(observer);
    }

    /** Rings the callee; false while another call is under way. */
    public synchronized boolean place(String callee, TUICallDefine.MediaType type, String data) {
        if (callId != null) {
            return false;
        }
        start(callee, type, data);
        return true;
    }

    /** The other side of the call under way, or null. */
    public synchronized String peer() {
        return peer;
    }

    /** The user on the other side of a call, as the call service reports what it does. */
    public OtherSide otherSide(String userId) {
        return new OtherSide(userId);
    }

    private void start(String other, TUICallDefine.MediaType type, String data) {
        callId = "call-" + nextCallId++;
        peer = other;
        mediaType = type;
        userData = data;
        begun = false;
    }

    /** Ends the call with this user (begun or not as asked) and tells the observers. */
    private synchronized void end(String userId, boolean wasBegun, Consumer<TUICallObserver> event) {
        if (callId == null || !userId.equals(peer) || begun != wasBegun) {
            throw new IllegalStateException("no " + (wasBegun ? "begun" : "ringing") + " call with " + userId);
        }
        callId = null;
        peer = null;
        tell(event);
    }

    private void tell(Consumer<TUICallObserver> event) {
        main.post(() -> observers.forEach(event));
    }

    private TUICallDefine.CallObserverExtraInfo extra() {
        TUICallDefine.CallObserverExtraInfo info = new TUICallDefine.CallObserverExtraInfo();
        info.userData = userData;
        return info;
    }

    /** What the other side of a call does. */
    public final class OtherSide {
        private final String userId;

        private OtherSide(String userId) {
            this.userId = userId;
        }

        public void accept() {
            synchronized (TUICallEngine.this) {
                if (callId == null || !userId.equals(peer) || begun) {
                    throw new IllegalStateException("no ringing call with " + userId);
                }
                begun = true;
                String id = callId;
                TUICallDefine.MediaType type = mediaType;
                TUICallDefine.CallObserverExtraInfo info = extra();
                tell(o -> o.onCallBegin(id, type, info));
            }
        }

        public void reject() {
            notConnected(TUICallDefine.CallEndReason.REJECT, o -> o.onUserReject(userId));
        }

        public void busy() {
            notConnected(TUICallDefine.CallEndReason.LINE_BUSY, o -> o.onUserLineBusy(userId));
        }

        public void noAnswer() {
            notConnected(TUICallDefine.CallEndReason.NO_RESPONSE, o -> o.onUserNoResponse(userId));
        }

        public void hangUp() {
            end(userId, true, o -> o.onUserLeave(userId));
        }

        /** Calls the signed-in user. */
        public void call(TUICallDefine.MediaType type, String data) {
            synchronized (TUICallEngine.this) {
                String self = TUILogin.getLoginUser();
                if (self == null || callId != null) {
                    throw new IllegalStateException("the call service cannot ring " + self);
                }
                start(userId, type, data);
                String id = callId;
                TUICallDefine.CallObserverExtraInfo info = extra();
                tell(o -> o.onCallReceived(id, userId, Collections.singletonList(self), type, info));
            }
        }

        private void notConnected(TUICallDefine.CallEndReason reason, Consumer<TUICallObserver> event) {
            String id;
            TUICallDefine.MediaType type;
            TUICallDefine.CallObserverExtraInfo info;
            synchronized (TUICallEngine.this) {
                id = callId;
                type = mediaType;
                info = extra();
            }
            end(userId, false, event.andThen(o -> o.onCallNotConnected(id, type, reason, userId, info)));
        }
    }
}

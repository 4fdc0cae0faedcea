/*
 * Wraps one native QUIC client identified by a string connection id held in mCid. startConnecion
 * obtains that id and starts the connect, and each instance method passes it to its native
 * counterpart. When f.isEmpty(mCid) holds, those methods return a fallback of false, -1 or null
 * instead. processQuicEvent records the thread it runs on and forwards per-connection events to
 * the callback, while processQuicGlobalEvent sends global events to
 * MQuicTunnelConnection.dispatchEvent. The static storage methods all share one CipStorage
 * instance named "mquic".
 */
package com.sankuai.meituan.mquic;

import android.os.Process;

import com.bumptech.glide.load.engine.f;
import com.facebook.react.common.d;
import com.meituan.android.cipstorage.CipStorage;

import dianping.com.nvlinker.NVLinker;

import java.util.HashMap;

public class MQuicAsyncClientV2 {
    private static final String TAG = "MQuicAsyncClient";

    public interface QuicEventCallback {
    }

    private static final int QUIC_EVENT_CONN_CLOSED = 102;
    private static final int QUIC_EVENT_CONN_ERROR = 100;
    private static final int QUIC_EVENT_CONN_MIGRATE = 106;
    private static final int QUIC_EVENT_CONN_SUCCESS = 101;
    private static final int QUIC_EVENT_CUSTOM_REPORT = 201;
    private static final int QUIC_EVENT_EARLY_DATA_ACCEPTED = 107;
    private static final int QUIC_EVENT_LOG = 200;
    private static final int QUIC_EVENT_READ_DATA = 103;
    private static final int QUIC_EVENT_STREAM_CLOSED = 104;
    private static final int QUIC_EVENT_STREAM_WRITABLE = 105;
    /**
     * Assigned once in the static initializer and shared by every instance through the static
     * storage methods.
     */
    private static CipStorage mCipStorageCenter;
    /**
     * Volatile because the read-only methods check and use it without a lock. startConnecion and
     * closeConn assign it inside synchronized methods.
     */
    private volatile String mCid;
    /**
     * Stays -1 until the first processQuicEvent call. After that it holds the id of the thread
     * that delivered that event.
     */
    private volatile long mTid = -1L;
    /**
     * Used only by exeTask. It is a separate monitor from the one that synchronized closeConn and
     * startConnecion lock on.
     */
    private final Object mLock = new Object();
    /**
     * processQuicEvent casts this to MQuicTunnelConnection, so any non-null callback must be of
     * that class.
     */
    private final QuicEventCallback mQuicEventCallback;

    private native boolean nativeCanWriteV2(String cid, long streamId);

    private native void nativeCloseConnV2(String cid);

    private native long nativeCreateStreamV2(String cid);

    private native byte[] nativeGetMquicHandshakeDataV2(String cid);

    private native byte[] nativeGetMquicHandshakeTraceV2(String cid);

    private native byte[] nativeGetMquicMonitorDataV2(String cid, long traceId);

    private native String nativeInitQuicClientV2();

    private native boolean nativeIsConnectedV2(String cid);

    private native void nativeStartConnectV2(String cid, String host, int port, byte[] config);

    private native int nativeWriteRealDataV2(String cid, long streamId, byte[] data, int len, boolean fin);

    private native void nativeWriteDataV2(String cid, byte[] data, int len, boolean isSync);
    /**
     * The static natives act without a connection id, so they apply regardless of any instance.
     */
    private static native boolean nativeIs0rttCompliantV2();
    private static native void nativeInitLogV2(boolean debug);
    public static native void nativeSetConfigV2(MQuicConfig config);
    public static native void nativeSetSwitchV2(int k, int v);

    static {
        // d.debugEnabled is read only once, when the class loads, so changing it later never calls
        // nativeInitLogV2.
        if (d.debugEnabled) {
            nativeInitLogV2(true);
        }
        // Opened once when the class loads, using NVLinker.getContext(). All six storage methods
        // go through this instance.
        mCipStorageCenter = CipStorage.instance(NVLinker.getContext(), "mquic");
    }

    public MQuicAsyncClientV2(QuicEventCallback mQuicEventCallback) {
        this.mQuicEventCallback = mQuicEventCallback;
    }

    public static boolean is0rttCompliant() {
        return nativeIs0rttCompliantV2();
    }

    /**
     * isQuicNativeThread can only be true after processQuicEvent has stored mTid. Before that,
     * every task takes the mLock path.
     */
    private void exeTask(Runnable task) {
        // On the native event thread run directly; elsewhere serialize under mLock.
        if (isQuicNativeThread()) {
            task.run();
        } else {
            synchronized (mLock) {
                task.run();
            }
        }
    }

    /**
     * While mTid is still -1, this returns false on every thread, since no thread id is -1.
     */
    private boolean isQuicNativeThread() {
        return Process.myTid() == mTid;
    }

    public boolean canWrite(final long streamId) {
        // Returns false without calling native when f.isEmpty(mCid) holds.
        if (f.isEmpty(mCid)) {
            return false;
        }
        return nativeCanWriteV2(mCid, streamId);
    }

    /**
     * Synchronized together with startConnecion, so a close and a new connect cannot interleave
     * their updates to mCid.
     */
    public synchronized void closeConn() {
        if (f.isEmpty(mCid)) {
            return;
        }
        nativeCloseConnV2(mCid);
        // Replaces the id with an empty string after the native close.
        mCid = "";
    }

    /**
     * Returns -1 when there is no id. Otherwise it returns the stream id chosen by native code,
     * which canWrite and write then take.
     */
    public long createStream() {
        if (f.isEmpty(mCid)) {
            return -1;
        }
        return nativeCreateStreamV2(mCid);
    }

    /**
     * The handshake data, handshake trace and monitor data getters all return null when there is
     * no id.
     */
    public byte[] getMquicHandshakeData() {
        if (f.isEmpty(mCid)) {
            return null;
        }
        return nativeGetMquicHandshakeDataV2(mCid);
    }

    public byte[] getMquicHandshakeTrace() {
        if (f.isEmpty(mCid)) {
            return null;
        }
        return nativeGetMquicHandshakeTraceV2(mCid);
    }

    public byte[] getMquicMonitorData(long traceId) {
        if (f.isEmpty(mCid)) {
            return null;
        }
        return nativeGetMquicMonitorDataV2(mCid, traceId);
    }

    public boolean isConnected() {
        if (f.isEmpty(mCid)) {
            return false;
        }
        return nativeIsConnectedV2(mCid);
    }

    /**
     * For example, if the first event arrives on thread 1234, mTid becomes 1234. From then on,
     * exeTask runs tasks from that thread without taking mLock.
     */
    private void processQuicEvent(final int eventType, final int streamId, final byte[] data, final int charSize) {
        if (mTid == -1) {
            mTid = Process.myTid();
        }
        // With a null callback, the event is dropped, though mTid is still recorded.
        if (this.mQuicEventCallback != null) {
            ((MQuicTunnelConnection) this.mQuicEventCallback).onQuicEvent(eventType, streamId, data, charSize);
        }
    }

    /**
     * Only eventType, data and extra are passed on. charsetID and charSize are not used here.
     */
    private static void processQuicGlobalEvent(int eventType, int charsetID, final byte[] data, int charSize, HashMap<String, String> extra) {
        MQuicTunnelConnection.dispatchEvent(eventType, data, extra);
    }

    public static boolean storageIsExist(String key) {
        return mCipStorageCenter.isExist(key);
    }

    public static byte[] storageReadData(String key) {
        return mCipStorageCenter.getBytes(key);
    }

    /**
     * Passes null as the default, so a missing key yields null.
     */
    public static String storageReadString(String key) {
        return mCipStorageCenter.getString(key, null);
    }

    public static boolean storageRemove(String key) {
        return mCipStorageCenter.remove(key);
    }

    /**
     * Returns the CipStorage result, which reports whether the write was accepted.
     */
    public static boolean storageWriteData(String key, byte[] data) {
        return mCipStorageCenter.setBytes(key, data);
    }

    public static boolean storageWriteString(String key, String data) {
        return mCipStorageCenter.setString(key, data);
    }

    /**
     * Each call takes a fresh cid from nativeInitQuicClientV2. If f.isEmpty holds for it, no connect
     * starts and the other methods return their fallback values.
     */
    public synchronized void startConnecion(String host, int port, final byte[] config) {
        this.mCid = nativeInitQuicClientV2();
        if (f.isEmpty(this.mCid)) {
            return;
        }
        // host, port and config reach native code unchanged.
        nativeStartConnectV2(this.mCid, host, port, config);
    }

    /**
     * Returns -1 when there is no id. Otherwise it returns the native result for writing len bytes
     * of data, with fin passed through.
     */
    public int write(final long streamId, final byte[] data, final int len, final boolean fin) {
        if (f.isEmpty(mCid)) {
            return -1;
        }
        return nativeWriteRealDataV2(this.mCid, streamId, data, len, fin);
    }

}

/*
 * Adapts an MQuicAsyncClientV2 to the tunnel kit's TunnelConnection interface, turning client
 * event callbacks into ConnectionListener calls, per-stream byte queues and MonitorService
 * metrics. sendTo starts a connection by building a new client, after which onQuicEvent receives
 * connect, close, error, read, writable, stream-closed and early-data events. Incoming data is
 * appended per stream to pendingReads and pulled out one chunk at a time by read. Write opens a
 * stream, sends what the client accepts and parks the rest in pendingWrites until a writable event
 * resumes it. Read and stream-close work run on readExecutor and writable work on writeExecutor
 * when those exist, otherwise inline. setListener should come before connecting, since read data
 * arriving with no listener is dropped.
 */
package com.sankuai.meituan.mquic;

import com.dianping.monitor.impl.MetricBatch;
import com.dianping.nvnetwork.tnold.ConnectionListener;
import com.dianping.nvtunnelkit.core.TaskDispatcher;
import com.dianping.nvtunnelkit.ext.MonitorService;
import com.dianping.nvtunnelkit.kit.TunnelConnection;
import com.dianping.nvtunnelkit.utils.MiscUtils;
import com.facebook.react.common.d;
import com.sankuai.android.jarvis.JarvisExecutors;

import dianping.com.nvlinker.NVLinker;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public final class MQuicTunnelConnection implements TunnelConnection, MQuicAsyncClientV2.EventCallback {
    /**
     * Replaced by a fresh client on every sendTo; while null, read returns -1, write reports an
     * error and the describe methods return null.
     */
    public volatile MQuicAsyncClientV2 client;
    // pendingReads key is streamID
    public final ConcurrentHashMap<Integer, LinkedList<byte[]>> pendingReads;
    // pendingWrites key is streamID
    public final ConcurrentHashMap<Long, byte[]> pendingWrites;
    public volatile ConnectionListener callback;
    public String connectionId = null;
    /**
     * Times under a01 (sendTo entered), a02 (host and port read) and a03 (connected), merged into
     * the trace by describe.
     */
    public final ConcurrentHashMap<String, Long> streamTimestamps;
    /**
     * Cached after the first successful describe, so timestamps recorded later are not added.
     */
    public volatile JSONObject handshakeTrace;
    /**
     * Both executors exist only if switchSocketCb was true when this object was built, and close
     * sets them back to null.
     */
    public ExecutorService readExecutor;
    public ExecutorService writeExecutor;

    public MQuicTunnelConnection() {
        this.pendingReads = new ConcurrentHashMap<>();
        this.pendingWrites = new ConcurrentHashMap<>();
        this.streamTimestamps = new ConcurrentHashMap<>();
        if (MQuicConfig.switchSocketCb) {
            MQuicThreadFactory tf = new MQuicThreadFactory();
            this.readExecutor = JarvisExecutors.createNamedExecutor("mquic_read", tf, "tunnel_kit_mquic_socket_read");
            this.writeExecutor = JarvisExecutors.createNamedExecutor("mquic_write", tf, "tunnel_kit_mquic_socket_write");
        }
    }

    // hands a monitor event over to the tunnel dispatcher
    public static void reportEvent(final int eventType, byte[] buff, HashMap hm) {
        MQuicEventTask eventTask = new MQuicEventTask(eventType, buff, hm);
        TaskDispatcher.getInstance().dispatch(eventTask);
    }

    @Override
    public final void onQuicEvent(final int eventType, final int param, final byte[] payload, final int length) {

        // param is the stream id for read, writable and stream-closed events; for the other events
        // it is a status value that is passed to monitoring or compared.
        switch (eventType) {
            case 103: { // QUIC_EVENT_READ_DATA
                Runnable readTask = new Runnable() {
                    public final void run() {
                        processRead(param, eventType, payload, length);
                        if (d.debugEnabled) d.logPacket("###pkg### read-> streamID: " + param);
                        if (d.debugEnabled) d.logEvent("QUIC_EVENT_READ_DATA " + eventType + ", param: " + param);
                    }
                };

                // Without the executor the read is handled on the thread that delivered the event,
                // so the listener callback runs there too.
                if (MQuicConfig.switchSocketCb && readExecutor != null) {
                    readExecutor.execute(readTask);
                } else {
                    readTask.run();
                }
            }
            break;
            case 101: // QUIC_EVENT_CONN_CONNECTED
                try {
                    streamTimestamps.put("a03", System.currentTimeMillis());
                } catch (Exception ignored) {

                }
                try {
                    // The payload is taken as the connection id in the default charset; it is
                    // passed to onHandshake and used in later logging.
                    connectionId = new String(payload);
                } catch (Exception ignored) {
                }

                if (this.callback != null) {
                        // The listener hears of the handshake synchronously, before the success
                        // metric is dispatched.
                        this.callback.onHandshake(connectionId);
                }

                Runnable connectedTask = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            d.logState("quic connect success dcid " + connectionId);
                            MonitorService.getInstance().pv4(
                                0L, "mquic_connect",
                                0,
                                5,
                                200,
                                10, 10,
                                param, "", "",
                                100);
                        }catch (Exception ignored){

                        }

                    }
                };
                // The metric is sent as a separately dispatched task, not inline with the event.
                TaskDispatcher.getInstance().dispatch(connectedTask);

                break;
            case 102: // QUIC_EVENT_CONN_CLOSED
                if (this.callback != null) {
                        // A close reaches the listener as an error, like a failed connect,
                        // differing only in the message.
                        this.callback.onError(new ConnectException("quic connect closed."));
                }

                try {
                    d.logState("quic connect closed dcid " + new String(payload));
                    MonitorService.getInstance().pv4(
                        0L, "mquic_closed",
                        0,
                        5,
                        param,
                        10, 10,
                        10, "", "",
                        100);
                }catch (Exception ignored ){

                }

                break;
            case 100: // QUIC_EVENT_CONN_ERROR
                d.logEvent("QUIC_EVENT_CONN_ERROR " + eventType);

                if (this.callback != null) {
                    this.callback.onError(new ConnectException("quic connect err."));
                }

                // Only this code clears the version flag; other error codes leave it as it was.
                if (param == -229) {
                    MQuicManager.setQuicVersionOk(false);
                }

                try {
                    // The payload must be decimal text; otherwise parseInt throws, the exception
                    // is ignored and no metric is sent for this error.
                    MonitorService.getInstance().pv4(
                        0L, "mquic_connect",
                        0,
                        5,
                        param,
                        10, 10,
                        Integer.parseInt(new String(payload)),
                        "", "", 100);
                }catch (Exception ignored ){

                }

                break;
            case 105: { // QUIC_EVENT_STREAM_WRITABLE
                Runnable writableTask = new Runnable() {
                    @Override
                    public void run() {
                        // The int stream id is widened to long so it boxes to the same Long key
                        // that write stored.
                        final long sid = param;
                        // Locking the same map as write keeps a resume from running while write is
                        // still parking the tail for this stream.
                        synchronized (pendingWrites) {
                        if (pendingWrites != null && pendingWrites.containsKey(sid)) {
                            if (d.debugEnabled) d.logEvent("do stream writable " + sid);
                            byte[] payload = pendingWrites.get(sid);
                            int total = payload.length;
                            int remainingLen;
                            int doneLen = 0;
                            do {
                                // Each pass writes what is left: with 10 pending bytes of which 4
                                // are accepted, doneLen becomes 4 and a 6-byte copy starting at
                                // offset 4 becomes the new payload.
                                int writeLen = client.write(sid, payload, payload.length, true);
                                // A negative result stops the loop with payload still holding the
                                // unsent bytes, which are then stored back.
                                if (writeLen < 0) {
                                    break;
                                }
                                doneLen += writeLen;
                                remainingLen = total - doneLen;
                                byte[] resent = new byte[remainingLen];
                                System.arraycopy(payload, writeLen, resent, 0, remainingLen);
                                payload = resent;
                            } while (client.canWrite(sid) && remainingLen > 0);
                            remainingLen = total - doneLen;
                            // A leftover tail replaces the stored one; a full send drops the
                            // entry, so later writable events for this stream do nothing.
                            if (remainingLen > 0) {
                                pendingWrites.replace(sid, payload);
                            } else {
                                pendingWrites.remove(sid);
                            }
                        }
                        }
                        if (d.debugEnabled)
                            d.logEvent("QUIC_EVENT_STREAM_WRITABLE " + eventType + " stream_id " + param);
                    }
                };

                // Writable handling has its own executor, separate from the one used for reads.
                if (MQuicConfig.switchSocketCb && writeExecutor != null) {
                    writeExecutor.execute(writableTask);
                } else {
                    writableTask.run();
                }
            }
            break;
            case 104: { // QUIC_EVENT_STREAM_CLOSED
                Runnable closeTask = new Runnable() {
                    @Override
                    public void run() {
                        if (d.debugEnabled)
                            d.logEvent("QUIC_EVENT_STREAM_CLOSED " + eventType + " stream_id " + param);
                        int streamId = param;
                        synchronized (pendingReads) {
                        LinkedList<byte[]> queue = pendingReads.get(streamId);
                        // Only a drained queue is removed; a stream closed with unread chunks
                        // keeps them, so read can still return them afterwards.
                        if (queue != null && queue.size() == 0) {
                            // drop the drained queue
                            pendingReads.remove(streamId);
                            if (d.debugEnabled)
                                d.logEvent(String.format("QUIC_EVENT_READ_DATA free key  %d", streamId));
                        }
                        }
                        if (d.debugEnabled)
                            d.logEvent(String.format("QUIC_EVENT_READ_DATA active key  %d", pendingReads.size()));
                    }
                };

                // Stream close goes through the read executor, the same one that appends read
                // data.
                if (MQuicConfig.switchSocketCb && readExecutor != null) {
                    readExecutor.execute(closeTask);
                } else {
                    closeTask.run();
                }
            }
            break;
            case 107: // QUIC_EVENT_EARLY_DATA_ACCEPTED
                // callback early data
                if (d.debugEnabled)
                    d.logEvent("Early data QUIC_EVENT_EARLY_DATA_ACCEPTED " + eventType + " accepted " + param);
                if (callback != null) {
                    // Only a param of exactly 1 counts as accepted; any other value reports false.
                    callback.onAuthResult(param == 1);
                }
                break;
            default:
                d.logEvent("QUIC_EVENT_OTHER>>>" + eventType);
                break;
        }
    }

    /**
     * 回调处理收到的 bytes 数据
     */
    private void processRead(final int streamID, final int eventType, byte[] payload, int length) {
        // With no listener or no client the chunk is discarded, not queued.
        if (callback == null || client == null) {
            return;
        }
        if (pendingReads == null) {
            return;
        }

        if (d.debugEnabled) d.logEvent("QUIC_EVENT_READ_DATA processRead " + length);
        synchronized (pendingReads) {
        // A missing list is created here, so the first chunk for a stream creates its entry; the
        // put is needed for that new list and simply rewrites an existing mapping.
        LinkedList<byte[]> queue = pendingReads.get(streamID);
        if (queue == null) {
            queue = new LinkedList<>();
        }
        queue.add(payload);
        pendingReads.put(streamID, queue);
        }

        // After each chunk is queued, the listener is told through onDisconnect with the stream
        // id, outside the lock.
        callback.onDisconnect(streamID);
    }

    @Override
    public final void setTimeout(final int streamID) {
        // Re-notifies the listener only while the stream still has queued chunks; an empty or
        // missing queue does nothing.
        LinkedList<byte[]> queue = pendingReads.get(streamID);
        if (queue != null && queue.size() > 0) {
            callback.onDisconnect(streamID);
        }
    }

    @Override
    public final int read(ByteBuffer b, int streamID) throws IOException {
        if (client == null) {
            return -1;
        }
        if (pendingReads == null) {
            return -1;
        }
        // Stays -1 unless a chunk is copied, so every early exit and any caught exception returns
        // -1.
        int remainingSize = -1;
        try {
            synchronized (pendingReads) {
            LinkedList<byte[]> queue = pendingReads.get(streamID);
            if (queue == null || !(queue.size() > 0)) {
                return -1;
            }
            int total = b.capacity();
            int wantSize = b.remaining();
            // A buffer with no capacity or no remaining room counts as nothing to read.
            if (total <= 0 || wantSize <= 0) {
                return -1;
            }
            // Only the head chunk is used per call, so one read never spans two chunks even if the
            // buffer could hold more.
            byte[] data = queue.get(0);
            // Example: a 100-byte head chunk and 40 bytes of room copies 40 bytes, puts the other
            // 60 back at the head and returns 40; with 100 or more bytes of room the whole chunk
            // is removed and 100 is returned.
            if (wantSize >= data.length) {
                // read all, remove first
                b.put(data);
                queue.removeFirst();
                remainingSize = data.length;
                if (d.debugEnabled)
                    d.logEvent(String.format("QUIC_EVENT_READ_DATA consume all  %d", remainingSize));
            } else {
                // re-assign cached buffer, slice
                byte[] buff1 = new byte[wantSize];
                System.arraycopy(data, 0, buff1, 0, wantSize);
                b.put(buff1);
                byte[] retain = new byte[data.length - wantSize];
                System.arraycopy(data, wantSize, retain, 0, data.length - wantSize);
                queue.removeFirst();
                queue.addFirst(retain);
                remainingSize = wantSize;
                if (d.debugEnabled)
                    d.logEvent(String.format("QUIC_EVENT_READ_DATA consume splice %d, retain %d ", wantSize, data.length - wantSize));
            }
            pendingReads.replace(streamID, queue);
            return remainingSize;
            }
        } catch (Exception e) {
            d.logState("quic read exception");
        }
        return remainingSize;
    }

    @Override
    public final void sendTo(SocketAddress address, ByteBuffer buff) throws IOException {
        streamTimestamps.put("a01", System.currentTimeMillis());
        // Any other address type leaves the current client in place and starts nothing.
        if (address instanceof InetSocketAddress) {
            String ip = MiscUtils.getHostAddress(address);
            int port = ((InetSocketAddress) address).getPort();
            streamTimestamps.put("a02", System.currentTimeMillis());
            // A new client is built for every call, with this object as its event callback.
            client = new MQuicAsyncClientV2(this);
            // buff.array() needs an array-backed buffer and passes its whole backing array; a null
            // buff passes null.
            client.startConnecion(ip, port, buff == null ? null : buff.array());
        }
    }

    @Override
    public final void reply(long streamId, SocketAddress address) throws IOException {
        // Restarts the connection with no initial bytes; streamId is not used.
        sendTo(address, null);
    }

    @Override
    public final boolean isConnected() {
        if (client != null) {
            return client.isConnected();
        }
        return false;
    }

    @Override
    public final void setListener(ConnectionListener callback) {
        this.callback = callback;
    }

    @Override
    public final String getDescription() {
        if (client == null) {
            return null;
        }
        byte[] data = client.getMquicHandshakeData();
        if (data == null) {
            return null;
        }
        // A one-byte result is taken as an error code: it is reported as mquic_handshake_error and
        // null is returned instead of text.
        if (data.length == 1) {
            MonitorService.getInstance().pv4(
                0L, "mquic_handshake_error",
                0,
                5,
                data[0],
                10, 10,
                0,
                "", "",
                100);
            return null;
        }
        return new String(data);
    }

    @Override
    public final JSONObject describe() {
        if (client == null) {
            return null;
        }

        // A parse failure in JSONObject or any other throwable returns null and leaves the cache
        // unset.
        try {
            // The trace is built only once; if the client has none yet, null is returned and the
            // next call tries again.
            if (handshakeTrace == null) {
                byte[] bytes = client.getMquicHandshakeTrace();
                if (bytes == null || bytes.length == 0) {
                    return null;
                }

                handshakeTrace = new JSONObject(new String(bytes));

                // Local timestamps are added on top, overwriting any key of the same name from the
                // client's JSON.
                for (ConcurrentHashMap.Entry<String, Long> entry : streamTimestamps.entrySet()) {
                    handshakeTrace.put(entry.getKey(), entry.getValue());
                }
            }

            return handshakeTrace;
        } catch (Throwable e) {
            // skip err
            return null;
        }
    }

    @Override
    public final String describeCode(final int monitorCode) {
        if (client == null) {
            return null;
        }
        byte[] data = client.getMquicMonitorData(monitorCode);
        if (data == null) {
            return null;
        }
        // Same one-byte error rule as getDescription, reported under its own metric name.
        if (data.length == 1) {
            MonitorService.getInstance().pv4(
                0L, "mquic_waterfull_error",
                0,
                5,
                data[0],
                10, 10,
                0,
                "", "",
                100);
            return null;
        }
        return new String(data);
    }

    @Override
    public final int write(ByteBuffer b) throws IOException {

        if (this.client != null) {
            // Each write opens a new stream, and that stream id, cast to int, is what the call
            // returns.
            long streamId = client.createStream();
            if (streamId < 0) {
                // reportWriteError always throws IOException, so a negative id ends the call here.
                reportWriteError("quic write error with invalid streamId");
            } else {
                synchronized (pendingWrites) {
                // The whole backing array is sent, whatever the buffer's position or limit.
                int total = b.array().length;
                byte[] payload = b.array();
                int remainingLen;
                int doneLen = 0;
                do {
                    // Same partial-write loop as the writable handler; a negative length throws
                    // through reportWriteError, so the break after it is not reached.
                    int writeLen = client.write(streamId, payload, payload.length, true);
                    if (writeLen < 0) {
                        reportWriteError("quic write error with except len");
                        break;
                    }
                    doneLen += writeLen;
                    remainingLen = total - doneLen;
                    byte[] resent = new byte[remainingLen];
                    System.arraycopy(payload, writeLen, resent, 0, remainingLen);
                    payload = resent;
                } while (client.canWrite(streamId) && remainingLen > 0);
                remainingLen = total - doneLen;
                if (remainingLen > 0) {
                    if (d.debugEnabled) d.logEvent("store buff with streamId " + streamId);
                    // The unsent tail waits here until a writable event for this stream resumes
                    // it.
                    pendingWrites.put(streamId, payload);
                }
                }
                return (int) streamId;
            }
        } else {
            reportWriteError("quic write error with null quic client");
        }
        // Not reached: every path above either returns or ends in reportWriteError, which always
        // throws.
        throw null;
    }

    public static void reportWriteError(String reason) throws IOException {
        // Records one MQUIC_WRITE_ERROR sample tagged with the reason, then throws an IOException
        // carrying the same reason.
        MetricBatch batch = new MetricBatch(NVLinker.getContext(), 390, NVLinker.getUnionID());
        batch.addTag("reason", reason);
        batch.addMetric("MQUIC_WRITE_ERROR", new ArrayList<>(Collections.nCopies(1, 1.0f)));
        batch.send();
        throw new IOException(reason);
    }

    @Override
    public final void close() throws IOException {
        d.logState("java -> close, cid: " + connectionId);
        if (client != null) {
            // The client is closed but stays referenced, so isConnected still asks it afterwards.
            client.closeConn();
        }
        // Nulling the executors makes later events run inline, because every dispatch site checks
        // for null before using an executor.
        if (readExecutor != null) {
            readExecutor.shutdown();
            readExecutor = null;
        }
        if (writeExecutor != null) {
            writeExecutor.shutdown();
            writeExecutor = null;
        }
    }

}

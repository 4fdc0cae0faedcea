/*
 * Splits each connection's byte stream into PacketFrame objects, keeping a ReadState per int key
 * so a frame cut across several TunnelPacket buffers resumes in the next decode call. decode reads
 * a one-byte flag, then for data frames an 8-byte header and a length-prefixed body, and queues
 * each finished frame on the key's pending list. clearState empties that list but drops the state
 * only between frames.
 */
package com.dianping.nvnetwork.tnold;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dianping.codelog.Utils.CodelogUtils;
import com.dianping.nvnetwork.ErrorUtils;
import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;
import com.dianping.nvtunnelkit.kit.TunnelPacket;
import com.dianping.nvtunnelkit.utils.BufferUtils;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PacketDecoder {

    /**
     * Parsing position for one connection: readingHeader and readingBody say which part of a data
     * frame is still incomplete, and both false means the next byte is a frame flag.
     */
    public static final class ReadState {
        public int frameSeq = 0;
        public PacketFrame frame;
        public boolean readingHeader;
        public final ByteBuffer headerBuffer = ByteBuffer.allocate(8);
        public boolean readingBody;
        public ByteBuffer bodyBuffer;
        public final LinkedList frames = new LinkedList<>();
    }

    @SuppressLint("UseSparseArrays")
    public final HashMap states = new HashMap<>();

    public final void clearState(int key) {
        ReadState state = (ReadState) states.get(key);
        if (state == null) {
            return;
        }
        state.frames.clear();
        // Keeping the state while a header or body is half read lets the next decode call finish
        // that frame; only an idle state is removed.
        if (!state.readingHeader && !state.readingBody) {
            states.remove(key);
        }
    }

    public final PacketFrame getCurrentFrame(int key) {
        ReadState state = (ReadState) states.get(key);
        return state != null ? state.frame : null;
    }

    public final LinkedList getPendingFrames(int key) {
        ReadState state = (ReadState) states.get(key);
        // Returns the live list, not a copy, so removing frames from it changes the queue itself.
        return state.frames;
    }

    /**
     * 前端将数据按照不同的类型组装为不同的包数据，当前方法是拆包，将包拆分为包类型 PacketFrame
     *
     * @param packet 接受到的包数据
     * @param key    包对应的连接标识
     */
    public final void decode(TunnelPacket packet, int key) throws Exception {
        ReadState state;
        if (states.containsKey(key)) {
            state = (ReadState) states.get(key);
        } else {
            state = new ReadState();
            states.put(key, state);
        }
        PacketFrame frame = null;
        boolean readCompleted = false;
        // Incremented before the empty-buffer check, so even an empty packet advances the
        // sequence.
        state.frameSeq++;

        ByteBuffer buffer = packet.getBuffer();
        if (!buffer.hasRemaining()) {
            return;
        }

        /**
         *
         * 当前逻辑是根据长连接返回的数据来判断接受到是什么类型的 PacketFrame
         * 是 HeartBeat 心跳？还是数据包? 如果是其他直接抛出异常
         *
         */
        do {

            //这里有读取头和读取 body 两部分解析
            ByteBuffer headerBuffer = state.headerBuffer;

            // Between frames the first byte decides the frame kind; inside a frame this is skipped
            // and the header or body read below resumes.
            if (!state.readingHeader && !state.readingBody) {

                //读取 buffer 开头的一个字节（uint8）
                int magic = buffer.get() & 0xFF;

                //如果是0，表示心跳包
                if (magic == 0) {
                    CodelogUtils.debugLog("PING KPHG ####->:");
                    //创建心跳包 frame
                    frame = new PacketFrame(0);
                    state.frame = frame;
                    // A heartbeat has no header or body, so it is queued at once and the loop
                    // reads the next flag.
                    readCompleted = true;
                } else if (magic == 255) {
                    //数据包标志 0xFF，后面是 8 字节的包头
                    //将 readingHeader 置为 true
                    state.readingHeader = true;
                    //记录接受包的时间
                    long receiveTime = packet.getReceiveTime();
                    //创建 Frame 设置类型，并且记录一些数据
                    frame = new PacketFrame(1);
                    frame.receiveTime = receiveTime;
                    state.frame = frame;
                    headerBuffer.clear();
                } else {
                    // fail() 总会抛出异常
                    ErrorUtils.fail("Unexpected tn package flag" + magic);
                }
            }

            if (state.readingHeader) {
                // The header may arrive split over packets: it is parsed only when all 8 bytes are
                // in headerBuffer, otherwise readingHeader stays true and the next decode call
                // keeps filling it.
                BufferUtils.transferRemaining(buffer, headerBuffer);
                if (!headerBuffer.hasRemaining()) {
                    headerBuffer.flip();
                    state.readingHeader = false;
                    //包头：版本、设备类型、标志、加密标记各 1 字节
                    PacketFrame currentFrame = state.frame;
                    int version = headerBuffer.get() & 0xFF;
                    SecureProtocolData secureData = currentFrame.secureData;
                    secureData.version = version;
                    secureData.deviceType = headerBuffer.get() & 0xFF;
                    secureData.flag = 0xFF & headerBuffer.get();
                    // Only the lowest bit of the fourth byte marks encryption; example: header 01
                    // 02 03 01 00 00 00 10 gives version 1, deviceType 2, flag 3, isSecure true
                    // and, read big-endian, a 16-byte body.
                    secureData.isSecure = (headerBuffer.get() & 1) == 1;
                    state.frame.state = 0;
                    //读取 4 字节的 body 长度，大于 0 时继续读取 body
                    int payloadLength = headerBuffer.getInt();
                    // A zero or negative length ends the frame right after its header; a positive
                    // one opens a body buffer, and the body step below runs in this same pass.
                    if (payloadLength > 0) {
                        state.readingBody = true;
                        state.bodyBuffer = BufferUtils.allocateBuffer(payloadLength);
                    } else {
                        readCompleted = true;
                    }
                }
            }

            if (state.readingBody) {
                BufferUtils.transferRemaining(buffer, state.bodyBuffer);
                if (!state.bodyBuffer.hasRemaining()) {
                    state.bodyBuffer.flip();
                    state.readingBody = false;
                    //body：2 字节的明文长度，明文 payload，其余为 array
                    PacketFrame currentFrame = state.frame;
                    ByteBuffer body = state.bodyBuffer;
                    int capacity;
                    if (body != null) {
                        capacity = body.capacity();
                    } else {
                        capacity = 0;
                    }
                    currentFrame.payloadLength = capacity;
                    if (capacity > 0) {
                        short noSecureLength = body.getShort();
                        SecureProtocolData secureData = currentFrame.secureData;
                        if (noSecureLength > 0) {
                            // A payload already set means the compatible-mode step below parsed
                            // the plaintext early; its bytes are then skipped instead of read
                            // twice.
                            if (secureData.payload == null) {
                                byte[] payloadBytes = new byte[noSecureLength];
                                body.get(payloadBytes, 0, noSecureLength);
                                secureData.noSecureLength = noSecureLength;
                                secureData.payload = new String(payloadBytes);
                                try {
                                    JSONObject object = new JSONObject(secureData.payload);
                                    if (object.has("z")) {
                                        secureData.zip = object.getInt("z");
                                    }
                                } catch (JSONException e) {
                                    CodelogUtils.logError(e);
                                }
                            } else {
                                body.position(body.position() + noSecureLength);
                            }
                        }
                        // The 2 subtracted bytes are the length prefix; example: a 16-byte body
                        // whose prefix is 6 holds 6 plaintext bytes and 16 - 6 - 2 = 8 bytes of
                        // array data.
                        int arrayLength = currentFrame.payloadLength - noSecureLength - 2;
                        if (arrayLength > 0) {
                            byte[] arrayBytes = new byte[arrayLength];
                            body.get(arrayBytes, 0, arrayLength);
                            secureData.array = arrayBytes;
                        }
                    }
                    // State 3 marks a fully read body; during decoding 0 means header parsed, 1 a
                    // partial body with an early id lookup tried, and 2 a partial body whose id is
                    // already known.
                    state.frame.state = 3;
                    readCompleted = true;
                } else if (TextUtils.isEmpty(state.frame.getSecureId())) { // compatable mode
                    // flip changes both position and limit, so they are saved and restored below
                    // to let later bytes keep appending where they stopped.
                    int positionBackup = state.bodyBuffer.position();
                    int limitBackup = state.bodyBuffer.limit();
                    state.bodyBuffer.flip();
                    //在 body 未读完时先解析出明文 payload 中的 id
                    PacketFrame currentFrame = state.frame;
                    ByteBuffer body = state.bodyBuffer;
                    SecureProtocolData secureData = currentFrame.secureData;
                    // At least 4 bytes and the whole plaintext must be present; otherwise nothing
                    // is parsed and the next decode call tries again.
                    if (secureData != null && TextUtils.isEmpty(secureData.id) && body.remaining() >= 4) {
                        try {
                            short noSecureLength = body.getShort();
                            if (noSecureLength > 0 && body.remaining() >= noSecureLength) {
                                byte[] payloadBytes = new byte[noSecureLength];
                                body.get(payloadBytes, 0, noSecureLength);
                                secureData.payload = new String(payloadBytes);
                                JSONObject object = new JSONObject(secureData.payload);
                                // A missing "i" leaves id null so later calls retry, and a missing
                                // "z" gives -1.
                                secureData.id = object.optString("i", null);
                                secureData.zip = object.optInt("z", -1);
                                secureData.noSecureLength = noSecureLength;
                            }
                        } catch (JSONException e) {
                            CodelogUtils.logError(e);
                        } catch (Throwable e) {
                            // 其余解析失败忽略
                        }
                    }
                    state.bodyBuffer.limit(limitBackup);
                    state.bodyBuffer.position(positionBackup);
                    state.frame.state = 1;
                } else {
                    state.frame.state = 2;
                }
            }

            if (readCompleted) {
                // The frame's seq is the call counter, so frames from one packet share it; the
                // loop goes on while bytes remain, so one packet can yield several frames.
                state.frames.add(state.frame);
                state.frame.seq = state.frameSeq;
                readCompleted = false;
            }
        } while (buffer.hasRemaining());
    }
}

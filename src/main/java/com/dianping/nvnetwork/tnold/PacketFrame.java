/*
 * One decoded unit of the tunnel stream: type 1 frames carry a SecureProtocolData filled by the
 * decoder, while other types, such as the type 0 heartbeat, have none and a fixed payloadLength of
 * 1.
 */
package com.dianping.nvnetwork.tnold;

import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;

public final class PacketFrame {

    public final int type;
    public SecureProtocolData secureData;
    /**
     * Progress value written by the decoder, from 0 after the header to 3 once the body is
     * complete.
     */
    public int state;
    public int payloadLength;
    public int seq = 0;
    public long receiveTime;

    public PacketFrame(int type) {
        this.type = type;
        // 类型 1 为数据包
        if (type == 1) {
            secureData = new SecureProtocolData();
        } else {
            payloadLength = 1;
        }
    }

    public final SecureProtocolData getSecureData() {
        return secureData;
    }

    public final int getType() {
        return type;
    }

    public final int getState() {
        return state;
    }

    public final long getReceiveTime() {
        return receiveTime;
    }

    public final String getSecureId() {
        return secureData == null ? null : secureData.id;
    }
}

/*
 * Tunnel codec that turns an outgoing Request2 into the tunnel's encoded binary frame. The body is
 * marked as a secure PIKE binary upstream packet and gzip-compressed when the configured zip type
 * is 5 and the result is actually smaller. It is then encoded by the tunnel's secure protocol and
 * wrapped as BinaryData. The open and close callbacks do nothing.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvbinarytunnel.BinaryData;
import com.dianping.nvnetwork.Request2;
import com.dianping.nvnetwork.tnold.PointsDecoder;
import com.dianping.nvtunnelkit.codec.TunnelCodec;
import com.dianping.nvnetwork.tnold.SecureTunnel;
import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;
import com.dianping.nvnetwork.tunnel.protocol.SecureProtocol;
import com.dianping.nvnetwork.tnold.zip.gzip.GzipUtils;
import com.dianping.nvtunnelkit.kit.TunnelConnection;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.util.PacketLogger;
import com.meituan.passport.standard.utils.PassportUtils;

public final class SecureProtocolPacker extends PointsDecoder implements TunnelCodec {

    public SecureProtocolPacker(PikeTunnel2 tunnel) {
        super(tunnel);
    }

    @Override
    public final void onOpen(TunnelConnection connection) {
        PikeTunnel channel = (PikeTunnel) connection;
    }

    @Override
    public final void onClose(TunnelConnection connection) {
        PikeTunnel channel = (PikeTunnel) connection;
    }

    /**
     * data must be a Request2 and the inherited tunnel must be a SecureTunnel, or the casts throw
     * ClassCastException.
     */
    @Override
    public final Object handle(TunnelConnection value, Object data) throws Exception {

        PikeTunnel channel = (PikeTunnel) value;

        Request2 tnRequest = (Request2) data;

        SecureProtocolData protocolData = new SecureProtocolData();
        protocolData.flag = SecureProtocol.DataPacketType.PIKE_BINARY_UP.getType();
        protocolData.isSecure = true;

        byte[] bodyBytes = tnRequest.body;
        if (PikeConfig.zipType == 5) {
            byte[] compressBytes;
            try {
                compressBytes = GzipUtils.compress(bodyBytes);
                // Compression that does not shrink the body, for example 100 bytes growing to 120,
                // falls back to the raw bytes.
                if (compressBytes.length >= bodyBytes.length) {
                    compressBytes = bodyBytes;
                }
            } catch (Throwable e) {
                PacketLogger.report("pike_err", -6, 0, 0, 0, "", PassportUtils.getStackTraceString(e));
                PassportUtils.logException("PikePacker", "compress failed.", e);
                compressBytes = bodyBytes;
            }
            // 只有压缩后更小才标记为gzip
            protocolData.zip = compressBytes.length < bodyBytes.length ? 5 : -1;
            protocolData.source = compressBytes;
        } else {
            // Any other zip type sends the body uncompressed.
            protocolData.zip = -1;
            protocolData.source = bodyBytes;
        }
        byte[] encoded = ((SecureTunnel) tunnel).getSecureProtocol().encode(protocolData);

        return BinaryData.wrap(encoded);
    }


}

/*
 * Encodes a Request2 into the outgoing tunnel buffer, choosing payload and source compressors per
 * request from the client's compress type, the request host and a one-way degraded flag.
 * selectCompressor stores its choice in instance fields that compress then reads, so the two run
 * in that order on every call. Compression and encoding times are reported to the client, and any
 * exception falls back to an uncompressed encoding; an HpackException also switches the manager
 * for good to the default compressors and notifies the client once.
 */
package com.dianping.nvnetwork.tnold;

import com.dianping.codelog.Constants.CompressorFactory;
import com.dianping.codelog.Utils.CodelogUtils;
import com.dianping.codelog.Utils.TagUtils;
import com.dianping.nvnetwork.Request2;
import com.dianping.nvnetwork.tnold.zip.CompressStats;
import com.dianping.nvnetwork.tnold.zip.PayloadCompressor;
import com.dianping.nvnetwork.tnold.zip.SourceCompressor;
import com.dianping.nvnetwork.tnold.zip.gzip.GzipException;
import com.dianping.nvnetwork.tnold.zip.hpack.HpackException;
import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;
import com.dianping.nvnetwork.tunnel.protocol.SecureProtocol;
import com.dianping.nvtunnelkit.ext.MonitorProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TunnelCompressManager<C extends TunnelConnection> {

    public static final String TAG = TagUtils.prefixWithTunnelKit("TNCompressManager");

    /**
     * Type 0 compressors, used whenever a request goes out uncompressed; they and the type 2 pair
     * below are static and shared by every instance.
     */
    public static final PayloadCompressor DEFAULT_PAYLOAD_COMPRESSOR = CompressorFactory.createZipFilter(0);
    public static final SourceCompressor DEFAULT_SOURCE_COMPRESSOR = CompressorFactory.createDecompressor(0);

    public static final PayloadCompressor primaryPayloadCompressor = CompressorFactory.createZipFilter(2);
    public static final SourceCompressor primarySourceCompressor = CompressorFactory.createDecompressor(2);
    public final PayloadCompressor secondaryPayloadCompressor;

    /**
     * Hosts whose requests are never compressed, copied from the config so later changes to its
     * list are not seen; a null list gives an empty set.
     */
    public final HashSet bypassHosts;
    /**
     * Set to true after the first HpackException and never reset, which forces type 0 in
     * selectCompressor from then on.
     */
    public final AtomicBoolean degraded;
    public final TunnelClient<C> client;

    public boolean compressEnabled;
    public PayloadCompressor payloadCompressor;
    public SourceCompressor sourceCompressor;

    public TunnelCompressManager(TunnelClient<C> client) {
        this.compressEnabled = client.getConfig().compressEnabled;
        this.secondaryPayloadCompressor = CompressorFactory.createZipFilter(3);
        List<String> bypassList = client.getConfig().compressBypassHosts;
        if (bypassList == null) {
            this.bypassHosts = new HashSet<>();
        } else {
            this.bypassHosts = new HashSet<>(bypassList);
        }
        this.degraded = new AtomicBoolean(false);
        this.client = client;
    }

    public static SecureProtocolData buildSecureData(Request2 request) {
        SecureProtocolData secureData = new SecureProtocolData();
        secureData.id = request.requestId;
        secureData.isSecure = request.secure;
        secureData.macFlag = request.macFlag;
        // Only HTTP requests get the HTTP_REQUEST flag; all others send flag 0.
        if (request.httpRequest) {
            secureData.flag = SecureProtocol.DataPacketType.HTTP_REQUEST.getType();
        } else {
            secureData.flag = 0;
        }
        return secureData;
    }

    public final void selectCompressor(Request2 request) {
        int compressType = client.getCompressType();
        // A zero type or a degraded manager, a bypassed host and an unparsable URL all end the
        // same way: zip 0 with the default pair.
        if (compressType == 0 || degraded.get()) {
            request.zip = (byte) 0;
            payloadCompressor = DEFAULT_PAYLOAD_COMPRESSOR;
            sourceCompressor = DEFAULT_SOURCE_COMPRESSOR;
            return;
        }
        try {
            URL url = new URL(request.url);
            if (bypassHosts.contains(url.getHost())) {
                request.zip = (byte) 0;
                payloadCompressor = DEFAULT_PAYLOAD_COMPRESSOR;
                sourceCompressor = DEFAULT_SOURCE_COMPRESSOR;
                return;
            }
        } catch (MalformedURLException e) {
            request.zip = (byte) 0;
            payloadCompressor = DEFAULT_PAYLOAD_COMPRESSOR;
            sourceCompressor = DEFAULT_SOURCE_COMPRESSOR;
            return;
        }
        // Payload and source are chosen independently; example: type 4 uses the secondary payload
        // and primary source compressors, type 5 the default payload and primary source ones, and
        // type 1 the primary payload with the default source.
        request.zip = (byte) compressType;
        if (compressType == 1 || compressType == 2) {
            payloadCompressor = primaryPayloadCompressor;
        } else if (compressType == 3 || compressType == 4 || compressType == 104) {
            payloadCompressor = secondaryPayloadCompressor;
        } else {
            payloadCompressor = DEFAULT_PAYLOAD_COMPRESSOR;
        }

        if (compressType == 2 || compressType == 4 || compressType == 5) {
            sourceCompressor = primarySourceCompressor;
        } else {
            sourceCompressor = DEFAULT_SOURCE_COMPRESSOR;
        }
    }

    public final ByteBuffer compress(Request2 request) throws Exception {
        final TunnelClient<C> client = this.client;
        try {
            selectCompressor(request);
            final SecureProtocolData secureData = buildSecureData(request);
            final long startTime = System.currentTimeMillis();
            // Starting from minus nanoTime and adding the end time yields the elapsed nanoseconds;
            // the last argument of recordCost tells the compression step (3) from the encoding
            // step (1).
            long startNano = -System.nanoTime();

            secureData.securePayload = payloadCompressor.encode(request, compressEnabled);
            secureData.source = sourceCompressor.encode(request, compressEnabled);
            secureData.zip = request.zip;

            long endNano = System.nanoTime();
            client.recordCost(request, null, startNano + endNano, 0, (byte) 3);

            // Size stats are summed over both compressors and reported only when compression is
            // enabled.
            if (compressEnabled) {
                final long endTime = System.currentTimeMillis();
                CompressStats pe = payloadCompressor.getStats();
                CompressStats se = sourceCompressor.getStats();

                CompressReporter.reportCompress(startTime, request.zip,
                        pe.originalSize + se.originalSize,
                        pe.compressedSize + se.compressedSize, endTime);
            }
            startNano = -System.nanoTime();

            ByteBuffer output = client.getSecureHelper().toBuffer(secureData);

            endNano = System.nanoTime();
            client.recordCost(request, null, startNano + endNano, 0, (byte) 1);

            return output;
        } catch (Exception e) {
            CodelogUtils.logThrowable(TAG, "Request compress exception", e);
            CompressReporter.reportException(compressEnabled, e);

            SourceCompressor sourceCompressor = DEFAULT_SOURCE_COMPRESSOR;
            PayloadCompressor payloadCompressor = DEFAULT_PAYLOAD_COMPRESSOR;

            if (e instanceof HpackException) {
                // compareAndSet lets only the first HpackException degrade the manager and call
                // onCompressDegraded, even if several requests fail.
                if (degraded.compareAndSet(false, true)) {
                    this.payloadCompressor = payloadCompressor;
                    this.sourceCompressor = sourceCompressor;
                    this.compressEnabled = false;

                    client.onCompressDegraded();
                }
            } else if (e instanceof GzipException) {

            }

            // A compress-exception event is counted for every failure, degraded or not.
            MonitorProvider.getMonitor().pv4(0, "shark_compress_exp", 0, 2, -1, 0, 0, 0, null, null);

            // Fall back to uncompressed encoding
            request.zip = (byte) 0;
            // The fallback uses the local default compressors and zip 0, so it does not depend on
            // the fields selectCompressor set; an exception here propagates to the caller, and no
            // cost is recorded.
            final SecureProtocolData secureData = buildSecureData(request);
            secureData.securePayload = payloadCompressor.encode(request, compressEnabled);
            secureData.source = sourceCompressor.encode(request, compressEnabled);

            ByteBuffer output = client.getSecureHelper().toBuffer(secureData);

            return output;
        }
    }
}

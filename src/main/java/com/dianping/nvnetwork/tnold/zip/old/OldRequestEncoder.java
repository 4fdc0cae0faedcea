package com.dianping.nvnetwork.tnold.zip.old;

import com.dianping.nvnetwork.Request2;
import com.dianping.nvnetwork.tnold.zip.CompressionStats;
import com.dianping.nvnetwork.tnold.zip.CompressionUtils;
import com.dianping.nvnetwork.tnold.zip.RequestEncoder;

import org.json.JSONObject;

/** The uncompressed request format: method, headers, URL and id as JSON bytes. */
public final class OldRequestEncoder implements RequestEncoder {
    private int size;

    public static byte[] toJsonBytes(Request2 request) throws Exception {
        CompressionUtils.checkRequest(request);
        JSONObject json = new JSONObject();
        json.put("m", request.method);
        json.put("h", request.headers == null ? new JSONObject() : request.headers);
        json.put("u", request.url);
        json.put("i", request.id);
        return json.toString().getBytes("UTF-8");
    }

    /** Nothing is compressed, so input and output sizes are the same; draining resets them. */
    @Override
    public CompressionStats drainStats() {
        CompressionStats stats = new CompressionStats(size, size);
        size = 0;
        return stats;
    }

    @Override
    public byte[] encode(Request2 request, boolean hasZipReq) throws Exception {
        byte[] bytes = toJsonBytes(request);
        size = bytes.length;
        return bytes;
    }
}

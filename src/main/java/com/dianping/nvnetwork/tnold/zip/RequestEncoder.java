/*
 * Same contract as RequestCompressor: encode a Request2 to bytes and drain stats.
 */
package com.dianping.nvnetwork.tnold.zip;

import com.dianping.nvnetwork.Request2;

public interface RequestEncoder {

    CompressionStats drainStats();

    byte[] encode(Request2 request, boolean hasZipReq) throws Exception;
}

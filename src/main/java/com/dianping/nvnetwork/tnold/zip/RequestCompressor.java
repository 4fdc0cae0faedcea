/*
 * Contract for turning a Request2 into bytes, with size statistics drained on demand.
 */
package com.dianping.nvnetwork.tnold.zip;

import com.dianping.nvnetwork.Request2;

public interface RequestCompressor {

    CompressionStats drainStats();

    byte[] encode(Request2 request, boolean hasZipReq) throws Exception;
}

package com.sankuai.xm.login.net;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The long link's channel over a non-blocking socket. Heap pages (mempool.heap.Page) fill from and
 * drain into its socket through SocketIo.
 */
public class NioChannel {

    /** The socket side a page reads from or writes to; both return the byte count moved. */
    public interface SocketIo {
        int read(ByteBuffer buffer) throws IOException;

        int write(ByteBuffer buffer) throws IOException;
    }
}

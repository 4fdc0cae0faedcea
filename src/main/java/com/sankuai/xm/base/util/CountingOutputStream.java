/*
 * Counts bytes handed to a wrapped GZIPOutputStream, so bytesWritten is the uncompressed input
 * size, not the compressed output.
 */
package com.sankuai.xm.base.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class CountingOutputStream extends FilterOutputStream {
    public long bytesWritten;

    public CountingOutputStream(GZIPOutputStream out) {
        super(out);
    }

    public final long getBytesWritten() {
        return bytesWritten;
    }

    public final void close() throws IOException {
        this.out.close();
    }

    /**
     * Forwards the whole range in one call and adds len only after the write returns.
     */
    public final void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        bytesWritten += len;
    }

    public final void write(int b) throws IOException {
        out.write(b);
        bytesWritten++;
    }
}

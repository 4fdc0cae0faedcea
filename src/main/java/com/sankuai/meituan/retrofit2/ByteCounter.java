/*
 * Tallies bytes read for one URL. When a URL is set and the count is not negative, it writes a
 * bytesRead/url line into a reusable LogBuilder, clears it and resets the count. flush,
 * addBytesRead and setUrl are synchronized.
 */
package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;

public final class ByteCounter {
    /**
     * -1 means nothing has been counted since the last reset. addBytesRead first lifts it to 0, so
     * adding 10 gives 10. A later negative count formats that 10 (when url is set) and restores
     * -1.
     */
    public int bytesRead = -1;
    public String url = null;
    public LogBuilder buffer = null;

    public final synchronized void flush() {
        this.logAndReset();
    }

    public final void logAndReset() {
        if (this.url != null && this.bytesRead >= 0) {
            if (this.buffer == null) {
                this.buffer = new LogBuilder();
            }

            this.buffer.append("bytesRead: " + this.bytesRead);
            this.buffer.append(", url: " + this.url);
            this.buffer.toString();
            ArrayList backends = LogRegistry.backends;
            this.buffer.clear();
        }
        this.bytesRead = -1;
    }

    public final synchronized void addBytesRead(int count) {
        if (this.bytesRead < 0) {
            this.bytesRead = 0;
        }
        if (count >= 0) {
            this.bytesRead += count;
        } else {
            this.logAndReset();
        }
    }

    public final synchronized void setUrl(String url) {
        this.url = url;
    }
}

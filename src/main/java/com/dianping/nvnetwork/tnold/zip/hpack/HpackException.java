/*
 * Checked exception with a fixed message, signalling a failed HPACK decode.
 */
package com.dianping.nvnetwork.tnold.zip.hpack;

public final class HpackException extends Exception {
    public HpackException() {
        super("Hpack decoding failed");
    }
}

/*
 * Pairs an int status with a byte payload; ofStatus shares one static zero-length array for
 * results without a payload.
 */
package com.obdarel.sdk.pri_mini;

public final class StatusPayload {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public final int status;
    public final byte[] payload;

    public StatusPayload(int i, byte[] bArr) {
        this.status = i;
        this.payload = bArr;
    }

    public static StatusPayload ofStatus(int i) {
        return new StatusPayload(i, EMPTY_BYTES);
    }
}

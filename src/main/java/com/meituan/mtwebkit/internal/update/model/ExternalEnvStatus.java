/*
 * Immutable holder for a single integer status code, read through getStatus.
 */
package com.meituan.mtwebkit.internal.update.model;

public final class ExternalEnvStatus {
    public final int status;

    public ExternalEnvStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return status;
    }
}

/*
 * Carries the outcome of a transfer: a status code, the returned bytes and an error. It is filled
 * through a builder that copies its three fields into a new result.
 */
package com.sankuai.statictunnel.download;

public final class DownloadResult {
    public Exception error;
    public byte[] data;
    public int statusCode;

    public final int getStatusCode() {
        return statusCode;
    }

    public final byte[] getData() {
        return data;
    }

    public final Exception getError() {
        return error;
    }

    public static final class DownloadResultBuilder {
        public Exception error;
        public byte[] data;
        public int statusCode;

        public final void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public final void setData(byte[] data) {
            this.data = data;
        }

        public final void setError(Exception error) {
            this.error = error;
        }

        /**
         * Each call returns a new object, but the data array is shared by reference; an unset
         * status code stays 0, and unset data and error stay null.
         */
        public final DownloadResult build() {
            DownloadResult result = new DownloadResult();
            result.error = error;
            result.statusCode = statusCode;
            result.data = data;
            return result;
        }

    }
}

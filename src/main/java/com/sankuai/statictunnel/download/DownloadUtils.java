/*
 * Declares an empty class; UploadManager uses its class object only as a lock.
 */
package com.sankuai.statictunnel.download;

public final class DownloadUtils {
}

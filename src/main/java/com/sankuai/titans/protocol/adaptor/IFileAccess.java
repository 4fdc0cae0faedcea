package com.sankuai.titans.protocol.adaptor;

/**
 * Whether the container's web views may read files (WebSettings' three file-access switches).
 */
public interface IFileAccess {

    boolean isFileAccessAllowed();

    boolean isFileAccessFromFileUrlsAllowed();

    boolean isUniversalAccessFromFileURLSAllowed();
}

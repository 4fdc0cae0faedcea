/*
 * A path-based file contract covering path queries, content comparison, text reading and stream
 * opening. Only the two stream methods declare IOException. ServiceImplBProvider supplies
 * FileStorageImpl for it.
 */
package com.sankuai.xm.base.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileStorage {
    String getCanonicalPath(String path);

    String getFileName(String path);

    long getFileLength(String path);

    boolean isDirectory(String path);

    boolean isSameContent(String path, String otherPath);

    boolean exists(String path);

    InputStream openInput(String path) throws IOException;

    OutputStream openOutput(String path, boolean append) throws IOException;

    String readText(String path);
}

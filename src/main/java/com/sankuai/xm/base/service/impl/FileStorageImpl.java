package com.sankuai.xm.base.service.impl;

import com.sankuai.xm.base.service.FileStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The IM SDK's file access (CommonServiceRegistry's FileStorage) over local paths; a file that cannot be read gives
 * empty values.
 */
public final class FileStorageImpl implements FileStorage {

    @Override
    public String getCanonicalPath(String path) {
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return new File(path).getAbsolutePath();
        }
    }

    @Override
    public String getFileName(String path) {
        return new File(path).getName();
    }

    @Override
    public long getFileLength(String path) {
        return new File(path).length();
    }

    @Override
    public boolean isDirectory(String path) {
        return new File(path).isDirectory();
    }

    @Override
    public boolean isSameContent(String path, String otherPath) {
        try {
            return Arrays.equals(Files.readAllBytes(new File(path).toPath()), Files.readAllBytes(new File(otherPath).toPath()));
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean exists(String path) {
        return new File(path).exists();
    }

    @Override
    public InputStream openInput(String path) throws IOException {
        return new FileInputStream(path);
    }

    @Override
    public OutputStream openOutput(String path, boolean append) throws IOException {
        return new FileOutputStream(path, append);
    }

    @Override
    public String readText(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}

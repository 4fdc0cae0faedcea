package com.meituan.dio.easy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A path that is either a plain file or folder on disk, or an entry inside a ".dio" bundle archive
 * ("bundle.dio/inner/path"). Entries inside an archive cannot be read: only whole files on disk are.
 */
public class UrlDownloader {
    private final String path;

    public UrlDownloader(String path) {
        this.path = new File(path).getPath();
    }

    public UrlDownloader(String parent, String child) {
        this(parent + File.separator + child);
    }

    private File file() {
        return new File(path);
    }

    public boolean isOnDisk() {
        return file().exists();
    }

    public boolean exists() {
        return isOnDisk();
    }

    public boolean isFile() {
        return file().isFile();
    }

    /** True when the path names a ".dio" archive file on disk. */
    public boolean isDioFile() {
        return isFile() && path.endsWith(".dio");
    }

    public UrlDownloader[] listFiles() {
        String[] names = file().list();
        if (names == null) {
            return new UrlDownloader[0];
        }
        UrlDownloader[] children = new UrlDownloader[names.length];
        for (int i = 0; i < names.length; i++) {
            children[i] = new UrlDownloader(path, names[i]);
        }
        return children;
    }

    public InputStream openInputStream() throws IOException {
        if (!isFile()) {
            throw new FileNotFoundException(path);
        }
        return new FileInputStream(file());
    }

    public InputStream openStream() throws IOException {
        return openInputStream();
    }

    public void copyTo(File dest) throws IOException {
        try (InputStream in = openInputStream(); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    @Override
    public String toString() {
        return path;
    }
}

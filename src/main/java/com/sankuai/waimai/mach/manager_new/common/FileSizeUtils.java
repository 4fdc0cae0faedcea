package com.sankuai.waimai.mach.manager_new.common;

import android.content.Context;
import android.content.res.AssetManager;

import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File work of the bundle store: sizes, copies, deletes, and reading and unpacking bundle zips.
 */
public final class FileSizeUtils {
    private FileSizeUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Copies the whole stream; the count of bytes copied. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long count = 0;
        for (int n; (n = in.read(buffer)) != -1; count += n) {
            out.write(buffer, 0, n);
        }
        out.flush();
        return count;
    }

    /** Copies an asset of the app to a file; false when the asset is missing or the copy fails. */
    public static boolean copyAsset(AssetManager assets, String assetPath, String destPath) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = assets.open(assetPath);
            File dest = new File(destPath);
            createPath(dest);
            out = new FileOutputStream(dest);
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public static boolean deleteFile(File file) {
        return file != null && (file.delete() || !file.exists());
    }

    /** The bytes a file, or a folder with all it holds, takes. */
    public static long getSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    /** Makes the folders above the file; false when they are missing and cannot be made. */
    public static boolean createPath(File file) {
        File parent = file.getParentFile();
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }

    public static File getTempDir(Context context) {
        return context.getCacheDir();
    }

    /** Writes a response's body to the file; false when there is no body or it cannot be written. */
    public static boolean saveResponse(Response<ResponseBody2> response, File file) {
        ResponseBody2 body = response.body();
        if (body == null) {
            return false;
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = body.byteStream();
            out = new FileOutputStream(file);
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            closeQuietly(body);
        }
    }

    /**
     * Unpacks a downloaded bundle zip into the bundle's folder (what was there before is replaced);
     * false when the zip cannot be read or an entry would land outside the folder.
     */
    public static boolean moveFile(File zip, String toPath, String bundleKey) {
        File dir = new File(toPath);
        deleteDir(dir);
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zip));
            String root = dir.getCanonicalPath() + File.separator;
            boolean any = false;
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                createPath(out);
                FileOutputStream stream = new FileOutputStream(out);
                try {
                    copy(in, stream);
                } finally {
                    closeQuietly(stream);
                }
                any = true;
            }
            return any;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /** The stream of a zip's first entry, or null when the zip is missing or empty. */
    public static InputStream openStream(String zipPath) {
        if (!new File(zipPath).isFile()) {
            return null;
        }
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zipPath));
            if (in.getNextEntry() != null) {
                return in;
            }
        } catch (IOException ignored) {
        }
        closeQuietly(in);
        return null;
    }

    /** The text (UTF-8) of a zip's first entry, or null. */
    public static String readZipText(String zipPath) {
        InputStream in = openStream(zipPath);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }
}

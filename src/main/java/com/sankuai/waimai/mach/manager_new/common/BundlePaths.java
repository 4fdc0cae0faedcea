package com.sankuai.waimai.mach.manager_new.common;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/**
 * Where bundles live and how they are named: a bundle is unpacked in
 * root/&lt;name&gt;/&lt;name&gt;@&lt;version&gt;; the version of a bundle loaded before (its legacy key,
 * "name@version") is kept by Mach id.
 */
public final class BundlePaths {
    private static final String LEGACY_STORE = "mach_legacy_bundles";

    private BundlePaths() {
    }

    /** The key of a bundle version: name@version. */
    public static String getBundleKey(BundleInfo info) {
        return info.getName() + "@" + info.getBundleVersion();
    }

    /** A bundle's id is its name (as the loaded bundle carries it). */
    public static String getBundleId(String bundleName) {
        return bundleName;
    }

    /** The folder all bundles are unpacked in; made when asked to. */
    public static String getBundleRoot(boolean create) {
        File root = new File(PushLogger.getContext().getFilesDir(), "mach_bundles");
        if (create && !root.isDirectory()) {
            root.mkdirs();
        }
        return root.getAbsolutePath();
    }

    public static void prepare(boolean create) {
        getBundleRoot(create);
    }

    public static String getBundleFilePath(BundleInfo info) {
        return getBundleRoot(false) + File.separator + info.getName() + File.separator + getBundleKey(info);
    }

    /** A bundle can be downloaded when it has a name, a version and a URL. */
    public static boolean isValid(BundleInfo info) {
        return info != null && !TextUtils.isEmpty(info.getName()) && !TextUtils.isEmpty(info.getBundleVersion())
                && !TextUtils.isEmpty(info.getUrl());
    }

    /** A bundle zip is valid when it opens as a zip with at least one entry. */
    public static boolean isValid(File zip) {
        if (!zip.isFile()) {
            return false;
        }
        try (ZipFile file = new ZipFile(zip)) {
            return file.size() > 0;
        } catch (IOException e) {
            return false;
        }
    }

    /** The text (UTF-8) of a file, or null when it cannot be read. */
    public static String readText(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            for (int n; read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) != -1; ) {
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The legacy key ("name@version") kept for the Mach id, or null. */
    public static String getLegacyBundleKey(String machId) {
        if (TextUtils.isEmpty(machId)) {
            return null;
        }
        return PushLogger.getContext().getSharedPreferences(LEGACY_STORE, Context.MODE_PRIVATE).getString(machId, null);
    }

    /** Whether a version of this bundle was loaded before and is kept as its legacy version. */
    public static boolean isLegacyBundle(BundleInfo info) {
        return getLegacyBundleKey(info.getMachId()) != null;
    }
}

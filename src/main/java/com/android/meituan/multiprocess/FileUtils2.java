/*
 * A collection of unrelated static helpers. They cover Base64 encoding, reporting success or
 * failure to a callback, recursive zipping of a file tree, MIME type lookup, reflective creation
 * of objects, building a component URL, MD5 hashing of files and reflective reading of TextView
 * listeners. The class also serves as a DrawableProvider that returns 0 for both resources, and as
 * an rx Action1 whose call accepts a Throwable and does nothing with it.
 */
package com.android.meituan.multiprocess;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.widget.EditText;
import android.widget.TextView;

import androidx.camera.video.BuilderAndListSteps;

import com.facebook.yoga.YogaUnit;
import com.meituan.android.common.metricx.utils.XLog;
import com.sankuai.sailor.infra.base.config.ServerUrls;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.waimai.mach.DrawableProvider;
import com.sankuai.xm.base.callback.Callback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import rx.Subscriber;

public class FileUtils2 implements DrawableProvider, rx.functions.Action1 {
    public static boolean enabled;
    public static boolean initialized;
    public static boolean debug;
    public static int count;
    public static int version = 1;
    public static int mode;

    public FileUtils2() {
    }

    public FileUtils2(int i) {
    }

    public static String encodeBase64(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // NO_WRAP keeps the output on one line, with no line breaks; null input returns null.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static void notifyCallback(Callback callback, int code, String message) {
        if (callback == null) {
            return;
        }
        // A code of 0 means success and calls onSuccess with null; any other code goes to
        // onFailure together with the message.
        if (code == 0) {
            callback.onSuccess(null);
        } else {
            callback.onFailure(code, message);
        }
    }

    /**
     * Zips {@code source} into {@code target}; returns "success" or an error message.
     */
    public static String zip(File source, File target) {
        // Any old archive is deleted first so the new one starts empty.
        if (target.exists()) {
            target.delete();
        }
        // A missing source returns this message before any output stream is opened.
        if (!source.exists()) {
            return "file doesn't exist!";
        }
        ZipOutputStream zipOutputStream = null;
        String result;
        try {
            zipOutputStream = new ZipOutputStream(new FileOutputStream(target.getAbsolutePath()));
            // The empty prefix puts the source's own name at the archive root; for example, a
            // directory "logs" holding "a.txt" yields the entry "logs/a.txt".
            result = addToZip("", source, zipOutputStream);
        } catch (Throwable th) {
            // Any failure's message becomes the result, and that message may be null.
            result = th.getMessage();
        } finally {
            // Closing the stream finishes the archive; a failure to close is only logged and
            // leaves the result as it was.
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (Throwable th) {
                    XLog.d("FileUtils", th.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * prefix is the path prefix inside the archive, empty at the root.
     */
    public static String addToZip(String prefix, File file, ZipOutputStream zipOutputStream) {
        // The result stays "success" unless a step at this level records a failure message.
        String result = "success";
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            // An empty directory, or one whose listing fails, still gets an entry ending in "/" so
            // it shows up as a folder in the archive.
            if (listFiles == null || listFiles.length == 0) {
                try {
                    zipOutputStream.putNextEntry(new ZipEntry(prefix + file.getName() + "/"));
                    zipOutputStream.closeEntry();
                } catch (Exception e) {
                    result = e.getMessage();
                }
                return result;
            }
            // Each child is added under prefix plus this directory's name and "/", so the archive
            // paths follow the file tree; names starting with metricx_upload_ are skipped.
            for (File child : listFiles) {
                if (!child.getName().startsWith("metricx_upload_")) {
                    addToZip(BuilderAndListSteps.builderOf(prefix).append(file.getName()).append("/").toString(), child, zipOutputStream);
                }
            }
        } else {
            FileInputStream fileInputStream = null;
            try {
                zipOutputStream.putNextEntry(new ZipEntry(prefix + file.getName()));
                fileInputStream = new FileInputStream(file.getAbsolutePath());
                // The file is copied in 8 KB chunks until read returns -1.
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    zipOutputStream.write(buffer, 0, read);
                }
            } catch (Throwable th) {
                result = th.getMessage();
            } finally {
                try {
                    // The entry is closed in finally, even after a read failure, so later entries
                    // can still be written to the stream.
                    zipOutputStream.closeEntry();
                } catch (Throwable th) {
                    XLog.d("FileUtils", th.getMessage());
                }
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Throwable th) {
                        XLog.d("FileUtils", th.getMessage());
                    }
                }
            }
        }
        return result;
    }

    public static String getMimeType(String fileName) {
        String contentTypeFor = URLConnection.getFileNameMap().getContentTypeFor(fileName);
        // If the file name gives no known type, for example an unknown extension, this
        // form-encoded type is returned.
        return TextUtils.isEmpty(contentTypeFor) ? "application/x-www-form-urlencoded" : contentTypeFor;
    }

    public static Object newInstance(final String className) {
        if (className != null && className.length() != 0) {
            try {
                // The class needs a no-argument constructor; setAccessible also lets private
                // constructors be used, and each listed failure returns null.
                Constructor<?> declaredConstructor = Class.forName(className).getDeclaredConstructor(null);
                declaredConstructor.setAccessible(true);
                return declaredConstructor.newInstance(null);
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException unused) {
                return null;
            }
        }
        return null;
    }

    public static String getTopComponentUrl() {
        Pair pair = ServerUrls.customerProductUrl;
        // The host comes from the two strings in the configured pair, and the fixed path is
        // appended to it.
        return androidx.camera.core.StringConcatSteps.concat(CompassUtil.getPlatformHost((String) pair.first, (String) pair.second), "/gundam/component/top");
    }

    public static boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }

    public static boolean isUndefined(float value) {
        // Float.compare, unlike ==, treats NaN as equal to NaN, so this returns true exactly for
        // NaN.
        return Float.compare(value, Float.NaN) == 0;
    }

    public static boolean isUndefinedValue(com.facebook.yoga.YogaValue value) {
        return value.unit == YogaUnit.UNDEFINED;
    }

    /**
     * Returns the MD5 digest of a regular file, or null if it cannot be read.
     */
    public static byte[] md5(File file) {
        byte[] digest = null;
        // Directories and missing paths skip hashing and return null.
        if (file.isFile() && file.exists()) {
            System.currentTimeMillis();
            byte[] buffer = new byte[8192];
            FileInputStream fileInputStream = null;
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                fileInputStream = new FileInputStream(file);
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    messageDigest.update(buffer, 0, read);
                }
                // The digest is the 16-byte MD5 of the whole file; any exception leaves the result
                // null.
                digest = messageDigest.digest();
            } catch (Exception e) {
                // failures leave the result null
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return digest;
    }

    public static Object getListeners(final EditText editText) {
        if (editText != null && !TextUtils.isEmpty("mListeners")) {
            try {
                // The field is declared on TextView, so it is looked up there and read from the
                // EditText instance; any failure returns null.
                Field declaredField = TextView.class.getDeclaredField("mListeners");
                declaredField.setAccessible(true);
                return declaredField.get(editText);
            } catch (Throwable unused) {
                return null;
            }
        }
        return null;
    }

    public static Subscriber toSubscriber(final Subscriber subscription) {
        return rx.observers.Subscribers.wrap(subscription);
    }

    @Override
    public int getErrorRes() {
        return 0;
    }

    @Override
    public int getPlaceholderRes() {
        return 0;
    }

    @Override
    public void call(Object error) {
        // The argument is cast and then ignored; an argument that is not a Throwable throws
        // ClassCastException.
        Throwable throwable = (Throwable) error;
    }
}

package com.meituan.android.cipstorage;

import android.content.Context;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.HashMap;

/**
 * 以文本形式读写存储文件，并按路径记录待写入的状态
 */
public final class FileStorageUtils {

    /**
     * There is one state object per path, and entries are never removed. The map is a plain
     * HashMap, so it is only accessed inside the synchronized getFileState.
     */
    public static final HashMap<String, StorageFileState> fileCache = new HashMap<>();

    public static synchronized StorageFileState getFileState(Context context, String path) {
        if (!fileCache.containsKey(path)) {
            fileCache.put(path, new StorageFileState(context, path));
        }
        return fileCache.get(path);
    }

    public static String readText(Context context, String path) {

        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }

        StorageFileState state = getFileState(context, path);
        if (state.context == null ||
                TextUtils.isEmpty(state.path)) {
            return null;
        }
        // If there is pending write to file, read from pendingValue first. The file is read under
        // the same lock as writeText's file write, so a read never restores a write's backup.
        synchronized (state) {
            // A pending write wins over the file. A pending removal returns null even if the file
            // still exists.
            if (state.pendingRemove || state.pendingValue != null) {
                return state.pendingValue;
            }

            String ret = null;
            File file = new File(state.path);
            if (!file.exists()) {
                return null;
            }
            FileInputStream inputStream = null;
            Reader reader = null;
            try {
                AtomicFile atomicFile = new AtomicFile(file);
                // openRead restores a leftover backup first, so a file left half-written by a crash is
                // not read.
                inputStream = atomicFile.openRead();
                reader = new InputStreamReader(inputStream, "UTF-8");
                StringBuilder sb = new StringBuilder();
                char[] arr = new char[16 * 1024];
                int len = 0;
                while ((len = reader.read(arr)) != -1) {
                    sb.append(arr, 0, len);
                }
                // ret is set only after a full read, so an IOException yields null rather than partial
                // text.
                ret = sb.toString();
            } catch (IOException e) {
            } finally {
                StorageFileState.closeQuietly(reader);
                StorageFileState.closeQuietly(inputStream);
            }
            return ret;
        }
    }

    public static boolean writeText(Context context, String path, String text) {
        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }
        StorageFileState state = getFileState(context, path);
        if (state.context == null ||
                TextUtils.isEmpty(state.path)) {
            return false;
        }
        // Step 1: Update pending state
        boolean needNew = false;
        synchronized (state) {
            // Values are compared by reference. An equal string in a new instance still counts as
            // a change and is written again.
            if (text == null && !state.pendingRemove) {
                state.pendingRemove = true;
                needNew = true;
            } else if (state.pendingValue != text) {
                state.pendingRemove = false;
                needNew = true;
            }
            state.pendingValue = text;
        }
        // Step 2: Write to file if needed
        if (!needNew) {
            return true;
        }
        /**
         * we don't do the atomic replace here, so the consecutive two write action can cause problem
         * Solution: Schedule another write iff:
         * 1. Prepare write pendingValue is null and toWrite is null, which means a removal is pending
         * 2. Set pendingValue to null after write finishes
         * The check and the file write hold the state lock together, so two writes of one path
         * never overlap and the later value is the one left on disk.
         */
        synchronized (state) {
            // A removal clears its own flag and proceeds to delete the file.
            if (state.pendingValue == null && text == null && state.pendingRemove) {
                state.pendingRemove = false;
            } else {
                // Another writer replaced pendingValue after step 1. That later call writes its
                // own value, so this one returns without writing stale text.
                if (state.pendingValue != text) {
                    return true;
                }
                // Clearing pendingValue lets readText fall through to the file again.
                state.pendingValue = null;
            }
            boolean ret = false;
            FileOutputStream outputStream = null;
            OutputStreamWriter writer = null;
            AtomicFile atomicFile = null;
            try {
                File file = new File(state.path);
                boolean exists = file.exists();
                if (!exists) {
                    // Nothing to remove
                    if (text == null) {
                        // Removing a file that does not exist already succeeds.
                        return true;
                    }
                    // Creates missing directories and an empty file first; if either step fails, the
                    // method returns false.
                    boolean canWrite = file.getParentFile().exists() || file.getParentFile().mkdirs();
                    exists = canWrite && file.createNewFile();
                }
                if (!exists) {
                    return ret;
                }
                atomicFile = new AtomicFile(file);
                if (text != null) {
                    outputStream = atomicFile.startWrite();
                    // UTF-8 here must match the charset used by readText.
                    writer = new OutputStreamWriter(outputStream, "UTF-8");
                    writer.write(text);
                    writer.flush();
                    atomicFile.finishWrite(outputStream);
                } else {
                    atomicFile.delete();
                }
                ret = true;
            } catch (IOException e) {
                if (atomicFile != null) {
                    // Restores the previous content from the backup after a failed write.
                    atomicFile.failWrite(outputStream);
                }
            } finally {
                // finishWrite has usually closed the stream already; closeQuietly ignores errors from
                // the second close.
                StorageFileState.closeQuietly(writer);
                StorageFileState.closeQuietly(outputStream);
            }
            return ret;
        }
    }

    public static final class StorageFileState {

        public final Context context;
        public final String path;
        /**
         * Both fields are volatile, but writeText always changes them together inside
         * synchronized(state).
         */
        public volatile String pendingValue;
        public volatile boolean pendingRemove;

        public StorageFileState(Context context, String path) {
            // Keeping the application context when there is one stops the static cache from
            // holding a short-lived Context.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.path = path;
        }

        public static void closeQuietly(Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {

                }
            }
        }
    }
}

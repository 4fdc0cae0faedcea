/*
 * Stores five identifiers, each in its own file under the app's no-backup files directory, and
 * reads them back as strings. Each id has its own read-write lock: readers hold the read lock,
 * while writers wait up to two seconds for the write lock and then also take a ProcessLock on the
 * file before deleting and rewriting it. The local id and local session id getters cache the last
 * non-empty value in volatile static fields.
 */
package com.meituan.android.common.unionid.oneid.cache;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.common.unionid.oneid.session.ProcessLock;
import com.meituan.android.common.unionid.oneid.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class OneIdFileUtils {
    public static final String UUIDFILENAME = "dXVpZA";
    public static final String UNIONIDFILENAME = "dW5pb25pZA";
    public static final String LOCALIDFILENAME = "bG9jYWxpZA";

    public static final String SESSIONIDFILENAME = "c2Vzc2lvbmlk";
    public static final String LOCALSESSIONIDFILENAME = "bG9jYWxzZXNzaW9uaWQlMEE";

    /**
     * An empty string means not loaded yet, so the getters re-read the file on every call while
     * the value stays empty.
     */
    private static volatile String sLocalSessionid = "";
    private static volatile String sLocalid = "";



    /**
     * One in-process lock per id file, so reads and writes of different ids do not block each
     * other.
     */
    private static final ReentrantReadWriteLock LocalIdLock = new ReentrantReadWriteLock();
    private static final ReentrantReadWriteLock UuidLock = new ReentrantReadWriteLock();
    private static final ReentrantReadWriteLock UnionidLock = new ReentrantReadWriteLock();
    private static final ReentrantReadWriteLock SessionidLock = new ReentrantReadWriteLock();
    private static final ReentrantReadWriteLock LocalSessionIdLock = new ReentrantReadWriteLock();

    public static String getNobackupLocalId(Context context) {
        // A missing file yields an empty string, and a failed read yields null; isEmpty treats
        // both as not loaded, so the next call tries again.
        if (TextUtils.isEmpty(sLocalid)) {
            sLocalid = readIdFromNobackupFile(context, LOCALIDFILENAME, LocalIdLock);
        }
        return sLocalid;
    }

    public static String getNobackupLocalSessionId(Context context) {
        if (TextUtils.isEmpty(sLocalSessionid)) {
            sLocalSessionid = readIdFromNobackupFile(context, LOCALSESSIONIDFILENAME, LocalSessionIdLock);
        }
        return sLocalSessionid;
    }

    public static String getNobackupLocalUnionid(Context context) {
        return readIdFromNobackupFile(context, UNIONIDFILENAME, UnionidLock);
    }

    public static String getNobackupLocalUuid(Context context) {
        return readIdFromNobackupFile(context, UUIDFILENAME, UuidLock);
    }

    public static String getNobackupSessionid(Context context) {
        return readIdFromNobackupFile(context, SESSIONIDFILENAME, SessionidLock);
    }

    private static String readIdFromNobackupFile(@NonNull Context context, @NonNull String fileName, @NonNull ReentrantReadWriteLock lock) {
        try {
            if (lock != null) {
                // The lock is taken before the context check so the unlock in finally is always
                // paired with it; a null context gives an empty string.
                lock.readLock().lock();
            }
            if (context == null) {
                return "";
            }
            File localIdFile = new File(context.getNoBackupFilesDir(), fileName);
            return FileIOUtils.readFile2String(localIdFile);
        }finally {
            if (lock != null) {
                lock.readLock().unlock();
            }
        }
    }


    /**
     * Returns true only when the write lock, the process lock, removal of any old file and the
     * full write all succeed.
     */
    private static boolean writeIdToNobackupFile(final Context context, final String fileName, final String content, final ReentrantReadWriteLock lock) {
        ProcessLock processLock = null;
        try {
            // A timeout after 2000 ms returns false without touching the file; readers that hold
            // the read lock also delay this.
            if (!lock.writeLock().tryLock(2000, TimeUnit.MILLISECONDS)) {
                return false;
            }
            if (context == null) {
                return false;
            }
            File cacheFile = new File(context.getNoBackupFilesDir(), fileName);
            processLock = new ProcessLock(context, cacheFile);
            if (processLock.tryLock(5, 1)) {
                LogUtils.i("uuidStorage", "uuid file:" + cacheFile.getAbsolutePath());
                // Because writeFileFromIS refuses existing files, an earlier id file is removed
                // first so that the new id replaces it.
                if (cacheFile.exists() && !cacheFile.delete()) {
                    return false;
                }
                // content is encoded as UTF-8; null content makes stringToInputStream return null
                // and the write return false, after the old file has already been deleted.
                return FileIOUtils.writeFileFromIS(cacheFile,FileIOUtils.stringToInputStream(content));
            } else {
                return false;
            }
        } catch (Throwable e) {
            // any failure, including interruption while waiting for the lock, counts as a failed write
            return false;
        } finally {
            LogUtils.i("uuidStorage", "uuid write lock unlock");
            // The early return after a failed tryLock also reaches this block without holding the
            // lock; the check prevents the IllegalMonitorStateException that unlocking would then
            // throw.
            if (lock != null && lock.isWriteLockedByCurrentThread()) {
                lock.writeLock().unlock();
            }
            if (processLock != null) {
                try {
                    processLock.close();
                } catch (IOException e) {

                }
            }
        }
    }


    public static boolean writeNobackupLocalId(Context context, String Localid) {
        boolean result =  writeIdToNobackupFile(context, LOCALIDFILENAME, Localid, LocalIdLock);
        // Only a successful write updates sLocalid, so a failed write leaves the cached value
        // matching the file.
        if (result) {
            sLocalid = Localid;
        }
        return result;
    }

    public static boolean writeNobackupLocalSessionid(Context context, String localSessionid) {
        // This does not update sLocalSessionid, so getNobackupLocalSessionId keeps returning any
        // value it has already cached.
        return writeIdToNobackupFile(context, LOCALSESSIONIDFILENAME, localSessionid, LocalSessionIdLock);
    }

    public static boolean writeNobackupSessionid(Context context, String sessionid) {
        return writeIdToNobackupFile(context, SESSIONIDFILENAME, sessionid, SessionidLock);
    }

    public static boolean writeNobackupUnionid(Context context, String Unionid) {
        return writeIdToNobackupFile(context, UNIONIDFILENAME, Unionid, UnionidLock);
    }

    public static boolean writeNobackupUuid(Context context, String uuid) {
        return writeIdToNobackupFile(context, UUIDFILENAME, uuid, UuidLock);
    }

}

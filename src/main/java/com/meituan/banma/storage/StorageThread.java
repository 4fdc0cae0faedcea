/*
 * Runs a background worker that drains a shared queue of storage requests and writes, flushes or
 * switches the log file through one StorageProtocol. Producers add a StorageModel to the queue and
 * call notifyRun. run polls the queue under the sync lock, sleeps on that lock when the queue is
 * empty, and passes each model to action. initStorage sets up the protocol on first use, after
 * pruning old or oversized files. The read methods take the same lock, so a read never overlaps a
 * queued operation.
 */
package com.meituan.banma.storage;

import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

class StorageThread extends Thread {
    private final static String TAG = "StorageThread";
    private final static int BLOCK_COUNT = 4;
    private static final String SYMBOL = "@";
    private static final int MINUTE = 60 * 1000;

    /**
     * Monitor held by the worker loop, by the wake-up in notifyRun and by both read methods, so
     * the worker and readers take turns on mStorageProtocol.
     */
    private final Object sync = new Object();
    private volatile boolean mIsRun = true;
    private ConcurrentLinkedQueue<StorageModel> mCacheLogQueue;
    private String mPath;
    private String mCachePath;
    /**
     * The caller's prefix with the "@"-separated time (and time block) appended; storage_open
     * always receives this name, never the bare prefix.
     */
    private String mFileName;
    private String mOriginFileName;
    private boolean mEnableTimeBlock;
    private File mFileDirectory;
    private boolean mIsSDCard;
    private volatile boolean mIsInited = false;
    private String mCacheName;
    /**
     * Size limit in bytes: deleteFile compares it with File.length, and it is cast to int for
     * storage_init.
     */
    private long mMaxLogFile;
    /**
     * Compared against Util.getCurrentTime minus the time stored in a file name, so it must be in
     * the same unit as that value.
     */
    private long mMaxDay;
    /**
     * Free bytes that must remain on mPath before writes go through.
     */
    private long mMinSDCard;
    private String mEncryptKey16;
    private String mEncryptIv16;
    private String mBlockConfig;
    /**
     * Read without the lock by notifyRun; it is false only from just before a possible wait until
     * the worker wakes.
     */
    private volatile boolean mIsWorking;
    private StorageProtocol mStorageProtocol;
    /**
     * Time of the last free-space and date check; starting at 0 makes the first write run the
     * check, which is also what first sets mIsSDCard.
     */
    private long mLastTime;

    public StorageThread(ConcurrentLinkedQueue<StorageModel> cacheLogQueue,
                         String cachePath,
                         String storagePath,
                         String fileName,
                         String cacheName,
                         long maxLogFile,
                         long maxDay,
                         long minSDCard,
                         boolean enableTimeBlock,
                         String encryptKey16,
                         String encryptIv16,
                         String blockPolicies) {
        mCacheLogQueue = cacheLogQueue;
        mCachePath = cachePath;
        mPath = storagePath;
        // Must be assigned before the next line, because getFileNameWithDate reads
        // mEnableTimeBlock to decide whether to append the time block.
        mEnableTimeBlock = enableTimeBlock;
        mOriginFileName = fileName;
        mFileName = getFileNameWithDate(mOriginFileName);
        mCacheName = cacheName;
        mMaxLogFile = maxLogFile;
        mMaxDay = maxDay;
        mMinSDCard = minSDCard;
        mEncryptKey16 = encryptKey16;
        mEncryptIv16 = encryptIv16;
        mBlockConfig = blockPolicies;
        if (TextUtils.isEmpty(mFileName)) {
            throw new IllegalArgumentException("Matrix Storage FileName can not be empty");
        }
    }

    @Override
    public void run() {
        super.run();
        while (mIsRun) {
            // The whole poll-and-process step holds sync, so readCache and notifyRun block until
            // the current model finishes or the worker waits.
            synchronized (sync) {
                mIsWorking = true;
                try {
                    StorageModel model = mCacheLogQueue.poll();
                    if (model == null) {
                        mIsWorking = false;
                        // Checking again after clearing mIsWorking catches an item added between
                        // poll and here: its producer saw mIsWorking true and skipped notify, so
                        // waiting now would strand that item.
                        if (mCacheLogQueue.isEmpty()) {
                            sync.wait();
                        }
                        mIsWorking = true;
                    } else {
                        action(model);
                    }
                } catch (InterruptedException exp) {
                    // An interrupt only ends the current wait; the loop continues while mIsRun
                    // stays true.
                    mIsWorking = false;
                }
            }
        }
    }

    public void notifyRun() {
        // The notify is skipped while the worker is busy, since it will poll again anyway. Taking
        // sync keeps the notify from landing between the worker's emptiness check and its wait.
        if (!mIsWorking) {
            synchronized (sync) {
                sync.notify();
            }
        }
    }

    private void action(StorageModel storageModel) {
        // Null models and models that fail isValid are dropped with no effect.
        if (storageModel == null || !storageModel.isValid()) {
            return;
        }
        initStorage();
        // storage_open runs before every action with the current mFileName, so a name set by an
        // earlier UPDATE_FILE or time-block switch is the one used.
        doOpenMmapFile();
        StorageModel.Action action = storageModel.action;
        if (action == StorageModel.Action.WRITE) {
            doWriteFeature2File(storageModel.writeAction);
        } else if (action == StorageModel.Action.FLUSH) {
            doFlushLog2File();
        } else if (action == StorageModel.Action.UPDATE_FILE) {
            // Buffered data goes to the old file before the name changes.
            doFlushLog2File();
            updateFileName(storageModel.updateFileAction);
        }
    }

    public void initStorage() {
        // mIsInited is set only after storage_init returns, so if setup throws, the next call
        // retries it, including the pruning.
        if (mIsInited) {
            return;
        }
        // Pruning runs before the protocol opens any file and matches names against
        // mOriginFileName.
        deleteFile();
        mStorageProtocol = new StorageProtocol();
        mStorageProtocol.setOnStorageProtocolStatus(new OnStorageProtocolStatus() {
            @Override
            public void storageProtocolStatus(String lineKey, int code) {
                MatrixKV.onListenerLogWriteStatus(lineKey, code);
            }
        });
        // The int cast wraps values above Integer.MAX_VALUE; for example, 2147483648 becomes
        // -2147483648, while deleteFile still compares the full long.
        mStorageProtocol.storage_init(mCachePath, mPath, mFileName, mCacheName, (int) mMaxLogFile, mEncryptKey16, mEncryptIv16, mBlockConfig);
        mStorageProtocol.storage_debug(DataStorage.sDebug);
        mIsInited = true;
    }

    public File[] getPathFiles() {
        // Returns null for an empty path and for a missing one. File.listFiles can also return
        // null, for example when the path is a plain file.
        if (!TextUtils.isEmpty(mPath)) {
            File f = new File(mPath);
            if (!f.exists()) {
                return null;
            }
            return f.listFiles();
        }
        return null;
    }

    private void doOpenMmapFile() {
        mStorageProtocol.storage_open(mFileName);
    }

    private void doWriteFeature2File(WriteAction action) {
        if (mFileDirectory == null) {
            mFileDirectory = new File(mPath);
        }
        // The free-space check and the dated-name check run at most once a minute; between checks
        // the earlier results are reused.
        if (System.currentTimeMillis() - mLastTime > MINUTE) {
            mIsSDCard = isCanWriteSDCard();
            if (mEnableTimeBlock) {
                // A different dated name means the time value or block has moved on since the file
                // was opened, so pending data is flushed to the old file and the new name is
                // opened.
                if (!mFileName.equals(getFileNameWithDate(mOriginFileName))) {
                    doFlushLog2File();
                    UpdateFileAction updateFileActionTime = new UpdateFileAction();
                    updateFileActionTime.fileName = mOriginFileName;
                    updateFileName(updateFileActionTime);
                }
            }
            mLastTime = System.currentTimeMillis();
        }
        // While free space is at or below mMinSDCard the write is dropped, not kept for later.
        if (!mIsSDCard) {
            return;
        }
        mStorageProtocol.storage_write(action.key, action.content, action.localTime);
    }

    private boolean isCanWriteSDCard() {
        StatFs statFs;
        boolean isCanWriteSDCard = false;
        try {
            statFs = new StatFs(mPath);
            // blockSize is a long, so the product with getAvailableBlocks is computed in long
            // without overflow; for example, 1000 blocks of 4096 bytes give 4,096,000, which
            // passes a 1,000,000 limit.
            long blockSize = statFs.getBlockSize();
            if (statFs.getAvailableBlocks() * blockSize > mMinSDCard) {
                isCanWriteSDCard = true;
            }
        } catch (IllegalArgumentException e) {
            // StatFs throws IllegalArgumentException for a path it can't stat, such as a missing
            // directory; that case counts as no space.
            isCanWriteSDCard = false;
        }
        return isCanWriteSDCard;
    }

    private void doFlushLog2File() {
        // Does nothing until initStorage has created the protocol.
        if (mStorageProtocol != null) {
            mStorageProtocol.storage_flush();
        }
    }

    private void updateFileName(UpdateFileAction action) {
        // A null action or an empty name leaves the current file open and unchanged.
        if (action != null && !TextUtils.isEmpty(action.fileName)) {
            mOriginFileName = action.fileName;
            String name = getFileNameWithDate(mOriginFileName);
            mFileName = name;
            mStorageProtocol.storage_open(name);
        }
    }

    private void deleteFile() {
        File[] f = getPathFiles();
        if (f != null && f.length > 0) {
            for (File file : f) {
                // Matches any name that contains the prefix, not only names that start with it.
                if (file != null && file.getName().contains(mOriginFileName)) {
                    // Names built by getFileNameWithDate look like prefix@time or
                    // prefix@time@block, so strings[1] is the time part; names without "@" are
                    // kept.
                    String[] strings = file.getName().split(SYMBOL);
                    if (strings.length >= 2) {
                        try {
                            Long time = Long.parseLong(strings[1]);
                            // A file is removed once its age reaches mMaxDay; a younger file is
                            // removed only if its size reaches mMaxLogFile. With mMaxDay 7 and a
                            // stored time 10 below the current value, the file is deleted whatever
                            // its size.
                            if (Util.getCurrentTime() - time >= mMaxDay) {
                                Util.deleteFile(file.getAbsolutePath());
                            } else {
                                long backFile = file.length();
                                if (backFile >= mMaxLogFile) {
                                    Util.deleteFile(file.getAbsolutePath());
                                }
                            }
                        } catch (Throwable e) {
                            // A time part that isn't numeric throws NumberFormatException; any
                            // error skips only that file.
                            e.toString();
                        }
                    }
                }
            }
        }
    }

    public String getFileNameWithDate(String filePrefix) {
        // Builds prefix@<current time>, plus @<time block> when time blocks are on. A null prefix
        // throws NullPointerException here.
        StringBuilder sb = new StringBuilder(filePrefix);
        sb.append(SYMBOL).append(Util.getCurrentTime()).append(mEnableTimeBlock ?
                SYMBOL + Util.getTimeBlock(BLOCK_COUNT) : "");
        return sb.toString();
    }

    /**
     * Initializes and opens the file the same way action does, but on the caller's thread while
     * holding sync.
     */
    public String readCache() {
        synchronized (sync) {
            initStorage();
            doOpenMmapFile();
            // Holding sync makes the read wait until the worker finishes its current model or
            // starts waiting, so it never interleaves with a write or flush.
            return mStorageProtocol.storage_read_mmap();
        }
    }

    /**
     * Uses the same lock and lazy setup as readCache, but reads only the entry stored under key.
     */
    public String readCacheWithKey(String key) {
        synchronized (sync) {
            initStorage();
            doOpenMmapFile();
            return mStorageProtocol.storage_read_mmap_with_key(key);
        }
    }
}

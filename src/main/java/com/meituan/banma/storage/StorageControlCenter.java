/*
 * Sets up a background storage thread from a StorageConfig and feeds it requests through a shared
 * concurrent queue. Writes, flushes and file-name changes are each wrapped in a StorageModel,
 * appended to the queue, and followed by a notifyRun wake-up on the thread. Cache reads skip the
 * queue and call the thread directly. The constructor has to succeed before any of this, and it
 * starts the single thread named "storage-thread".
 */
package com.meituan.banma.storage;

import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

class StorageControlCenter {

    /**
     * The same queue instance is handed to StorageThread in init; this class only adds to it.
     */
    private ConcurrentLinkedQueue<StorageModel> mCacheLogQueue = new ConcurrentLinkedQueue<>();
    private StorageThread mStorageThread;
    private String mPath, mFileName, mCachePath, mCacheName;
    /**
     * mMaxQueue limits only write requests; flush and file-name requests are queued regardless of
     * queue size.
     */
    private long mMinSDCard, mMaxLogFile, mMaxQueue, mMaxDay;
    private boolean mEnableTimeBlock;
    private String mEncryptKey16, mEncryptIv16;
    private String mBlockConfig;

    /**
     * Throws NullPointerException when config.isValid() is false, so a constructed instance always
     * has its thread started.
     */
    public StorageControlCenter(StorageConfig config) {
        if (config.isValid()) {
            mPath = config.mFilePath;
            mCachePath = config.mCachePath;
            mFileName = config.mFileName;
            mCacheName = config.mCacheName;
            mMinSDCard = config.mMinSDCard;
            mMaxLogFile = config.mMaxFile;
            mMaxQueue = config.mMaxQueue;
            mMaxDay = config.mDay;
            mEnableTimeBlock = config.mTimeBlock;
            mEncryptKey16 = new String(config.mEncryptKey16);
            mEncryptIv16 = new String(config.mEncryptIv16);
            // If block-config serialization throws, mBlockConfig stays null and is passed to the
            // thread that way.
            if (config.mDataBlockConfig != null) {
                try {
                    mBlockConfig = Util.gson().toJson(config.mDataBlockConfig);
                } catch (Throwable throwable) {
                }
            }
            init();
            return;
        }
        throw new NullPointerException("config's param is invalid");
    }

    private void init() {
        // The null check keeps a repeated init from starting a second thread.
        if (mStorageThread == null) {
            mStorageThread = new StorageThread(mCacheLogQueue, mCachePath, mPath, mFileName, mCacheName,
                    mMaxLogFile, mMaxDay, mMinSDCard, mEnableTimeBlock, mEncryptKey16, mEncryptIv16, mBlockConfig);
            mStorageThread.setName("storage-thread");
            mStorageThread.start();
        }
    }

    public void flush() {
        // With no log path configured, the flush request is dropped instead of queued.
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        StorageModel storageModel = new StorageModel();
        storageModel.action = StorageModel.Action.FLUSH;
        mCacheLogQueue.add(storageModel);
        if (mStorageThread != null) {
            mStorageThread.notifyRun();
        }
    }

    public File getDir() {
        return new File(mPath);
    }

    /**
     * Reads synchronously on the caller's thread through StorageThread, not through the queue;
     * returns null when no thread exists.
     */
    public String readMmap() {
        if (mStorageThread != null)
            return mStorageThread.readCache();
        return null;
    }

    public String readMmapWithKey(String key) {
        if (mStorageThread != null)
            return mStorageThread.readCacheWithKey(key);
        return null;
    }

    /**
     * Empty names are ignored; otherwise the name travels as an UPDATE_FILE request queued behind
     * any earlier requests.
     */
    public void setFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        StorageModel storageModel = new StorageModel();
        storageModel.action = StorageModel.Action.UPDATE_FILE;
        UpdateFileAction updateFileAction = new UpdateFileAction();
        updateFileAction.fileName = fileName;
        storageModel.updateFileAction = updateFileAction;
        mCacheLogQueue.add(storageModel);
        if (mStorageThread != null) {
            mStorageThread.notifyRun();
        }
    }

    public void write(String key, Object content, long localTime) {
        if (TextUtils.isEmpty(key) || content == null) {
            return;
        }
        StorageModel storageModel = new StorageModel();
        storageModel.action = StorageModel.Action.WRITE;
        WriteAction action = new WriteAction();
        try {
            // Content is serialized to JSON on the caller's thread; a serialization failure drops
            // the write silently.
            action.content = Util.gson().toJson(content);
        } catch (Throwable e) {
            return;
        }
        // Non-positive timestamps such as 0 or -1 are replaced with the current wall-clock time.
        action.localTime = localTime <= 0 ? System.currentTimeMillis() : localTime;
        action.key = key;
        storageModel.writeAction = action;
        // Once the queue holds mMaxQueue or more entries, the write is discarded without notice;
        // e.g. with mMaxQueue 500 and 500 pending entries, this request is lost.
        if (mCacheLogQueue.size() < mMaxQueue) {
            mCacheLogQueue.add(storageModel);
            if (mStorageThread != null) {
                mStorageThread.notifyRun();
            }
        }
    }
}

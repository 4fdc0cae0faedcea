/*
 * Wraps the native "storage" library behind StorageProtocolHandler. A static block loads the
 * library once. storage_init creates the native object whose pointer every later call passes in,
 * and storage_open sets the open flag that reads, writes and flush require. Each entry point first
 * checks the load flag and the init or open flag, so a call made out of order returns early or
 * yields null. Negative result codes go to the registered OnStorageProtocolStatus, and repeated
 * write codes are reported once.
 */
package com.meituan.banma.storage;

import com.dianping.networklog.protocol.SetFactory;

import java.util.Set;

class CDataStorageProtocol implements StorageProtocolHandler {

    private static final String LIBRARY_NAME = "storage";
    private long mObject;
    private boolean mIsStorageInit;
    private boolean mIsStorageOpen;
    private OnStorageProtocolStatus mStorageProtocolStatus;
    /**
     * Set once by the static block; false means loadLibrary threw, and every method then returns
     * early.
     */
    private static boolean sIsStorageOk;
    public static boolean isCStorageSuccess() {
        return sIsStorageOk;
    }
    /**
     * Distinct write codes already reported, so each one reaches the listener at most once per
     * instance.
     */
    private Set<Integer> mArraySet = SetFactory.newSet();
    static {
        // Catching Throwable keeps any loading error, not only UnsatisfiedLinkError, from escaping
        // class initialization; the flag records the outcome.
        try {
            System.loadLibrary(LIBRARY_NAME);
            sIsStorageOk = true;
        } catch (Throwable e) {
            sIsStorageOk = false;
        }
    }

    /**============================         函数实现        ============================*/
    public CDataStorageProtocol() {
    }
    /**
     * Only codes below zero are passed on, and that includes the success codes, since they are
     * negative too. For write statuses (CSTORAGE_WRITE_STATUS ends with status), every code except
     * CSTORAGE_WRITE_FAIL_JNI is sent only once: a second -4030 is dropped, while -4060 is sent
     * every time.
     */
    private void storageStatusCode(String status, int code) {
        if (code < 0) {
            if (ConstantCode.CStorageStatus.CSTORAGE_WRITE_STATUS.endsWith(status)
                    && code != ConstantCode.CStorageStatus.CSTORAGE_WRITE_FAIL_JNI) {
                //当写入失败的时候，我们只记录一次；
                if (mArraySet.contains(code)) {
                    return;
                }
                mArraySet.add(code);
            }
            if (mStorageProtocolStatus != null) {
                mStorageProtocolStatus.storageProtocolStatus(status, code);
            }
        }
    }

    @Override
    public void setOnStorageProtocolStatus(OnStorageProtocolStatus status) {
        mStorageProtocolStatus = status;
    }

    @Override
    public void storage_debug(boolean debug) {
        if (!mIsStorageInit || !sIsStorageOk) return;
        try {
            cstorage_debug(debug);
        } catch (UnsatisfiedLinkError ignored) {}
    }

    @Override
    public void storage_flush() {
        if (!mIsStorageOpen || !sIsStorageOk) return;
        try {
            cstorage_flush(mObject);
        } catch (UnsatisfiedLinkError ignored) {}
    }

    @Override
    public void storage_init(String filePath, String fileName, String cachePath,
                             String cacheName, int maxFile, String encryptKey16,
                             String encryptIV16, String aesCurveWidth) {
        // Init runs at most once per instance; later calls are ignored even if they pass different
        // paths.
        if (mIsStorageInit) {
            return;
        }
        if (!sIsStorageOk) {
            storageStatusCode(ConstantCode.CStorageStatus.CSTORAGE_LOAD_SO,
                    ConstantCode.CStorageStatus.CSTORAGE_LOAD_SO_FAIL);
            return;
        }
        try {
            // The handle from cstorage_init goes through cstorage_ptr, and that result is the
            // pointer every later native call receives.
            mObject = cstorage_ptr(cstorage_init(filePath, fileName, cachePath,
                    cacheName, maxFile, encryptKey16,
                    encryptIV16, aesCurveWidth));
            mIsStorageInit = true;
            // The listener gets CSTORAGE_INIT_SUCCESS_MMAP whenever the native call returns
            // without a link error.
            storageStatusCode(ConstantCode.CStorageStatus.CSTORAGE_INIT_STATUS,
                    ConstantCode.CStorageStatus.CSTORAGE_INIT_SUCCESS_MMAP);
        } catch (UnsatisfiedLinkError error) {
            storageStatusCode(ConstantCode.CStorageStatus.CSTORAGE_INIT_STATUS,
                    ConstantCode.CStorageStatus.CSTORAGE_INIT_FAIL_JNI);
        }
    }

    @Override
    public void storage_open(String fileName) {
        if (!mIsStorageInit || !sIsStorageOk) return;
        try {
            int open = cstorage_open(mObject, fileName);
            // The open flag is set whenever the native call returns; the code it returns, success
            // or failure such as -2020, is only reported.
            mIsStorageOpen = true;
            storageStatusCode(ConstantCode.CStorageStatus.CSTORAGE_OPEN_STATUS, open);
        } catch (UnsatisfiedLinkError error) {
            storageStatusCode(ConstantCode.CStorageStatus.CSTORAGE_OPEN_STATUS,
                    ConstantCode.CStorageStatus.CSTORAGE_OPEN_FAIL_JNI);
        }
    }

    @Override
    public String storage_read_mmap() {
        // Returns null until storage_open has run with the library loaded.
        if (!mIsStorageOpen || !sIsStorageOk) return null;
        return cstorage_read_mmap(mObject);
    }

    @Override
    public String storage_read_mmap_with_key(String key) {
        if (!mIsStorageOpen || !sIsStorageOk) return null;
        return cstorage_read_mmap_with_key(mObject, key);
    }

    @Override
    public void storage_write(String encryptData, String expireTime, long curTime) {
        if (!mIsStorageOpen || !sIsStorageOk) return;
        try {
            int write = cstorage_write(mObject, encryptData, expireTime, curTime);
            // A successful write is reported only when DataStorage.sDebug is set, and the dedup in
            // storageStatusCode lets even that success through just once.
            if (write != ConstantCode.CStorageStatus.CSTORAGE_WRITE_SUCCESS || DataStorage.sDebug) {
                storageStatusCode(ConstantCode.CStorageStatus.CSTORAGE_WRITE_STATUS, write);
            }
        } catch (UnsatisfiedLinkError e) {
            storageStatusCode(ConstantCode.CStorageStatus.CSTORAGE_WRITE_STATUS,
                    ConstantCode.CStorageStatus.CSTORAGE_WRITE_FAIL_JNI);
        }
    }

    /**
     * 初始化原生存储，返回值交给 cstorage_ptr 得到数据地址指针
     */
    private native long cstorage_init(String filePath, String fileName, String cachePath,
                                      String cacheName, int maxFile, String encryptKey16,
                                      String encryptIV16, String aesCurveWidth);

    /**
     * 打开数据存储文件
     *
     * @param objectPtr 数据地址指针
     * @param openPath  文件名称
     */
    private native int cstorage_open(long objectPtr, String openPath);

    private native String cstorage_read_mmap_with_key(long objectPtr, String keyValue);

    private native String cstorage_read_mmap(long objectPtr);

    /**
     * storage_write passes its expireTime as userDate and its curTime as cacheTime.
     */
    private native int cstorage_write(long objectPtr, String encryptData,
                                      String userDate, long cacheTime);

    //开启debug版本，正式环境下 请把c++ debug 的全部关闭！！！
    private native void cstorage_debug(boolean debug);

    private native void cstorage_flush(long objectPtr);

    private native long cstorage_ptr(long objectPtr);
}

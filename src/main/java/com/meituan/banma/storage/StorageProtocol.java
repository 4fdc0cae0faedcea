/*
 * A StorageProtocolHandler front that picks a concrete backend during storage_init and forwards
 * every later call to it. A CDataStorageProtocol is installed only when
 * CDataStorageProtocol.isCStorageSuccess() reports true. Otherwise no backend exists, so writes,
 * flushes, opens and debug calls do nothing and both reads return null.
 */
package com.meituan.banma.storage;

class StorageProtocol implements StorageProtocolHandler {

    /**
     * Null until a successful storage_init; each forwarding method checks it before delegating.
     */
    private StorageProtocolHandler mCurProtocol;
    private OnStorageProtocolStatus mStorageProtocolStatus;

    /**
     * Set only once a backend is installed, so a failed init can be retried, while after a
     * successful one later storage_init calls return immediately.
     */
    private boolean mIsInit;

    @Override
    public void setOnStorageProtocolStatus(OnStorageProtocolStatus protocolStatus) {
        // The listener reaches the backend only inside storage_init, so setting it after init
        // leaves the existing backend with the earlier listener.
        mStorageProtocolStatus = protocolStatus;
    }

    @Override
    public void storage_init(String file_path, String file_cache_path, String pre_name,
                             String cache_name, int days, String encryptKey16, String encryptIv16, String blockConfig) {
        if (mIsInit) return;
        if (CDataStorageProtocol.isCStorageSuccess()) {
            mCurProtocol = new CDataStorageProtocol();
            mCurProtocol.setOnStorageProtocolStatus(mStorageProtocolStatus);
            mCurProtocol.storage_init(file_path, file_cache_path,
                    pre_name, cache_name, days, encryptKey16, encryptIv16, blockConfig);
            mIsInit = true;
        } else {
            mCurProtocol = null;
        }
    }

    @Override
    public void storage_write(String path, String content, long time_stamp) {
        // Writes issued before a successful init are dropped, not buffered for later.
        if (mCurProtocol != null) {
            mCurProtocol.storage_write(path, content, time_stamp);
        }
    }

    @Override
    public void storage_flush() {
        if (mCurProtocol != null) {
            mCurProtocol.storage_flush();
        }
    }

    @Override
    public void storage_open(String path) {
        if (mCurProtocol != null) {
            mCurProtocol.storage_open(path);
        }
    }

    @Override
    public String storage_read_mmap() {
        if (mCurProtocol != null) {
            return mCurProtocol.storage_read_mmap();
        }
        return null;
    }

    @Override
    public String storage_read_mmap_with_key(String key) {
        if (mCurProtocol != null) {
            return mCurProtocol.storage_read_mmap_with_key(key);
        }
        return null;
    }

    @Override
    public void storage_debug(boolean debug) {
        if (mCurProtocol != null) {
            mCurProtocol.storage_debug(debug);
        }
    }

}

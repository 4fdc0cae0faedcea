/*
 * Contract shared by the forwarding front and its backend. Callers initialize with paths, names,
 * retention days, key and IV strings and a block config, then write, flush, open, and read the
 * memory-mapped cache.
 */
package com.meituan.banma.storage;

public interface StorageProtocolHandler {

    void storage_init(String path, String cache_path, String name,
                      String cache_name, int days, String encryptKey16, String encryptIv16, String blockConfig);

    void setOnStorageProtocolStatus(OnStorageProtocolStatus protocolStatus);

    void storage_write(String key, String content, long time_stamp);

    void storage_flush();

    void storage_open(String path);

    String storage_read_mmap();

    String storage_read_mmap_with_key(String key);

    void storage_debug(boolean debug);

}

/*
 * Forwards flush, write, read and file-name calls to a single StorageControlCenter built from the
 * given StorageConfig, and lists the files in that center's directory.
 */
package com.meituan.banma.storage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class DataStorage {

    /**
     * Shared debug switch: both setDebug here and MatrixKV.setDebug set it, and
     * CDataStorageProtocol.storage_write reads it to decide whether successful writes are
     * reported.
     */
    static boolean sDebug;
    private StorageControlCenter mStorageControlCenter;

    public DataStorage(StorageConfig storageConfig) {
        mStorageControlCenter = new StorageControlCenter(storageConfig);
    }

    /**
     * 将缓存数据刷入存储
     */
    public void f() {
        if (mStorageControlCenter == null) {
            throw new RuntimeException("Please initialize Storage first");
        }
        mStorageControlCenter.flush();
    }

    /**
     * Returns null when the directory is missing or cannot be listed; otherwise maps each entry's
     * name to its File, subdirectories included.
     */
    public Map<String,File> getAllFilesInfo(){
        if (mStorageControlCenter == null) {
            throw new RuntimeException("Please initialize Storage first");
        }
        File dir = mStorageControlCenter.getDir();
        if(!dir.exists()){
            return null;
        }
        File[] files = dir.listFiles();
        if(files == null){
            return null;
        }
        Map<String ,File> map = new HashMap<>();
        for(File file : files){
            try{
                map.put(file.getName(),file);
            }catch (NumberFormatException ignored){

            }
        }
        return map;
    }

    /**
     * 获取全部缓存数据
     */
    public String getCache() {
        // getCache and getCacheWithKey return null when there is no control center, where the
        // other methods throw.
        if (mStorageControlCenter != null) {
            return mStorageControlCenter.readMmap();
        }
        return null;
    }

    public String getCacheWithKey(String bankKey) {
        if (mStorageControlCenter != null) {
            return mStorageControlCenter.readMmapWithKey(bankKey);
        }
        return null;
    }

    public void setDebug(boolean debug) {
        sDebug = debug;
    }

    public void setFileName(String fileName) {
        if (mStorageControlCenter == null) {
            throw new RuntimeException("Please initialize Storage first");
        }
        mStorageControlCenter.setFileName(fileName);
    }

    public void w(String key, Object text, long expire) {
        if (mStorageControlCenter == null) {
            throw new RuntimeException("Please initialize Storage first");
        }
        mStorageControlCenter.write(key, text, expire);
    }

    /**
     * Same as the three-argument write with expire 0.
     */
    public void w(String key, Object text) {
        if (mStorageControlCenter == null) {
            throw new RuntimeException("Please initialize Storage first");
        }
        mStorageControlCenter.write(key, text, 0L);
    }
}

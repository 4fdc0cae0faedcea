/*
 * Key-value store facade. init must supply the Application first; after that, each constructor
 * builds a StorageConfig whose file and cache directories sit under the app's files directory and
 * wraps it in a DataStorage. put writes a value under a key, get(key) parses the "list" field of
 * one key's stored JSON, and get() parses the whole cache as KVList entries. Debug and listener
 * settings are static and shared by every instance.
 */
package com.meituan.banma.storage;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MatrixKV {

    /**
     * Defaults applied by newConfigBuilder: base file name, cache name, days kept and file count
     * limit.
     */
    static final String DEFAULT_KV_FILE = "kv";
    static final String DEFAULT_KV_MMAP = "matrix_mmap";
    static final long DEFAULT_MAX_DAY = 3; //默认是最多保存3天
    static final long DEFAULT_MAX_FILE = 300; //最多300个文件

    static final String MATRIX_DIR_NAME = "matrix";
    static final String MMAP_DIR_NAME = "mmap";
    static final String FILE_DIR_NAME = "file";

    /**
     * The key and IV reach the builder through String.getBytes(), so they are encoded in the
     * platform default charset.
     */
    static final String sEncryptKey16 = "0123456789012345";
    static final String sEncryptIV16 = "0123456789012345";

    /**
     * Static default builder. The name and DataBlockConfigCenter constructors each start from a
     * fresh builder with the same defaults, so values set for one store do not carry over.
     */
    static StorageConfig.Builder sConfigBuilder = newConfigBuilder();

    private static StorageConfig.Builder newConfigBuilder() {
        return new StorageConfig.Builder()
            .setCacheName(DEFAULT_KV_MMAP)
            .setFileName(DEFAULT_KV_FILE)
            .setMaxDay(DEFAULT_MAX_DAY)
            .setMaxFile(DEFAULT_MAX_FILE)
            .setEncryptKey16(sEncryptKey16.getBytes())
            .setEncryptIV16(sEncryptIV16.getBytes());
    }

    /**
     * Set only by init; the constructors and path helpers throw IllegalStateException while it is
     * null.
     */
    static Application sContext;
    DataStorage mStorage;

    /**
     * One static listener shared by all instances; onListenerLogWriteStatus forwards to it when it
     * is set.
     */
    static OnStorageProtocolStatus sStorageProtocolStatus;

    /**
     * Shape that get() expects for each entry: an object with a "key" string and a "list" array.
     */
    public static class  KVList{

        @SerializedName("key")
        public String key;

        @SerializedName("list")
        public List<Object> list;
    }

    private static String getCacheName(String cacheName) {
        if (!TextUtils.isEmpty(cacheName)) {
            return cacheName;
        } else {
            return DEFAULT_KV_MMAP;
        }
    }

    /**
     * Resolves to filesDir/matrix/mmap; getFilePath builds filesDir/matrix/file the same way.
     */
    private static String getCachePath() {
        if (sContext == null) {
            throw new IllegalStateException("MatrixKV not init");
        }
        return sContext.getFilesDir() + File.separator + MATRIX_DIR_NAME + File.separator + MMAP_DIR_NAME;
    }

    /**
     * "order" becomes "kv_order", while null or "" gives plain "kv".
     */
    private static String getFileName(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            return DEFAULT_KV_FILE + "_" + fileName;
        }
        return DEFAULT_KV_FILE;
    }

    private static String getFilePath() {
        if (sContext == null) {
            throw new IllegalStateException("MatrixKV not init");
        }
        return sContext.getFilesDir() + File.separator + MATRIX_DIR_NAME + File.separator + FILE_DIR_NAME;
    }

    /**
     * Uses "matrix_mmap" as the name, giving cache name "matrix_mmap" and file name
     * "kv_matrix_mmap".
     */
    public static MatrixKV getMatrixKV() {
        return getMatrixKV(DEFAULT_KV_MMAP);
    }

    public static void init(Application application) {
        sContext = application;
    }

    public static void onListenerLogWriteStatus(String key, int code) {
        if (sStorageProtocolStatus != null) {
            sStorageProtocolStatus.storageProtocolStatus(key, code);
        }
    }

    public static void setDebug(boolean debug) {
        DataStorage.sDebug = debug;
    }

    public static void setOnStorageProtocolStatus(OnStorageProtocolStatus protocolStatus) {
        sStorageProtocolStatus = protocolStatus;
    }

    public void flush() {
        if (mStorage == null) {
            throw new IllegalStateException("MatrixStorage not init");
        }
        mStorage.f();
    }

    /**
     * The stored value must be a JSON object whose "list" field Gson can read as
     * ArrayList<Object>. Malformed JSON or a missing "list" raises JSONException and yields null,
     * as does an empty cache.
     */
    public List<Object> get(String bankKey) {
        if (mStorage == null) {
            throw new IllegalStateException("MatrixStorage not init");
        }

        String cache = mStorage.getCacheWithKey(bankKey);
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONObject jsonObject = new JSONObject(cache);
                Type type = new TypeToken<ArrayList<Object>>() {}.getType();
                return Util.gson().fromJson(jsonObject.getString("list"), type);
            } catch (JSONException ignored) {

            }
        }
        return null;
    }

    public Map<String, File> getAllFilesInfo() {
        if (mStorage == null) {
            throw new IllegalStateException("MatrixStorage not init");
        }
        return mStorage.getAllFilesInfo();
    }

    public void put(String key, Object text) {
        if (mStorage == null) {
            throw new IllegalStateException("MatrixStorage not init");
        }
        // Uses the two-argument DataStorage.w, so expire is 0.
        mStorage.w(key,text);
    }

    public void resetMatrixFileName(String fileName) {
        if (mStorage == null) {
            throw new IllegalStateException("MatrixStorage not init");
        }
        mStorage.setFileName(fileName);
    }

    /**
     * Paths left empty in the given config are filled with the defaults, which changes the
     * caller's object. A null config is passed on to DataStorage as it is.
     */
    public MatrixKV(StorageConfig storageConfig) {
        if (sContext == null) {
            throw new IllegalStateException("MatrixKV not init");
        }
        if (storageConfig != null) {
            if (TextUtils.isEmpty(storageConfig.mCachePath)) {
                storageConfig.mCachePath = getCachePath();
            }
            if (TextUtils.isEmpty(storageConfig.mFilePath)) {
                storageConfig.mFilePath = getFilePath();
            }
        }
        mStorage = new DataStorage(storageConfig);
    }

    public static MatrixKV getMatrixKV(String name) {
        return new MatrixKV(name);
    }

    public static MatrixKV getMatrixKV(StorageConfig storageConfig) {
        return new MatrixKV(storageConfig);
    }

    public MatrixKV(String name) {
        // getFilePath runs before the delegated constructor, so a missing init fails here. The
        // name sets both cache and file name: "order" gives cache "order" and file "kv_order".
        this(newConfigBuilder().setFilePath(getFilePath())
                .setCachePath(getCachePath())
                .setCacheName(getCacheName(name))
                .setFileName(getFileName(name))
                .build());
    }

    public MatrixKV(DataBlockConfigCenter dataBlockConfigCenter) {
        // No cache or file name is set here, so the defaults "matrix_mmap" and "kv" from
        // newConfigBuilder apply.
        this(newConfigBuilder().setFilePath(getFilePath())
                .setCachePath(getCachePath())
                .setBlockConfig(dataBlockConfigCenter)
                .build());
    }

    /**
     * Any failure while Gson parses the cache, a wrong shape included, is swallowed and gives
     * null.
     */
    public List<KVList> get() {
        if (mStorage == null) {
            throw new IllegalStateException("MatrixStorage not init");
        }

        String cache = mStorage.getCache();
        if (!TextUtils.isEmpty(cache)) {
            Type type = new TypeToken<ArrayList<KVList>>() {}.getType();
            try {
                return Util.gson().fromJson(cache, type);
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

}

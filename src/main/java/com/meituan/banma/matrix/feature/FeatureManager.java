/*
 * Singleton front end for caching and reading device and rider features. The constructor prepares
 * the MatrixKV library, binds scene config, registers motion and non-motion expiries and requests
 * feature config from the server. init() then opens an encrypted MatrixKV store and replays
 * persisted values into FeaturePool. Writes always reach FeaturePool and reach the store only once
 * init() has opened it and the config marks the key for persistence. Reads come from FeaturePool
 * by time window, by count or by duration; the old-region overloads only forward to these.
 */
package com.meituan.banma.matrix.feature;

import static com.meituan.banma.matrix.feature.FeatureDefine.*;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.base.net.BanmaNetError;
import com.meituan.banma.matrix.base.net.BaseSubscriber;
import com.meituan.banma.matrix.base.net.RetrofitService;
import com.meituan.banma.matrix.feature.api.FeatureConfig;
import com.meituan.banma.matrix.feature.api.FeatureConfigApi;
import com.meituan.banma.matrix.feature.config.MatrixKVConfig;
import com.meituan.banma.matrix.feature.pool.FeaturePool;
import com.meituan.banma.matrix.feature.pool.IFeatureProvider;
import com.meituan.banma.matrix.feature.util.Util;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.sceneprocessor.SceneBind;
import com.meituan.banma.storage.MatrixKV;
import com.meituan.banma.storage.StorageConfig;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class FeatureManager {
    public static final String TAG = "Matrix_Feature";
    /**
     * Together with MATRIX_MMAP_NAME, this selects the store. Changing either points to a
     * different store, so features persisted earlier are not recovered.
     */
    public static final String MATRIX_FILE_NAME = "kv_feature";
    public static final String MATRIX_MMAP_NAME = "feature";


    /**
     * Stays null until initFeatureKV opens the store, and stays null outside the daemon process or
     * when the init switch is off. Writes check it before persisting.
     */
    private MatrixKV mKV;

    /**
     * Private, so the holder creates the one instance. MatrixKV.init must precede any getMatrixKV
     * call, and binding must precede the reads of featureKVConfig below, or they would dereference
     * null.
     */
    private FeatureManager() {

        MatrixKV.init(CommonAgent.getApplication());

        SceneBinding.bind(this);

        MatrixKVConfig.setExpireSecond(FEATURE_MOTION_TIME, featureKVConfig.MOTION_EXPIRE_TIME);
        MatrixKVConfig.setExpireSecond(FEATURE_NONE_MOTION_EXPIRE_TIME, featureKVConfig.NON_MOTION_EXPIRE_TIME);
        // Passes no feature names, so the request carries none.
        fetchFeatureConfig(null);
    }

    /**
     * Returns early outside the daemon process or when FEATURE_MANAGE_SWITCH is 0. Names are
     * joined with commas, so {"_acc_x","_latitude"} becomes "_acc_x,_latitude". A successful
     * result is stored through putFeatureManagerConfig. A failure is only logged and not retried.
     */
    private void fetchFeatureConfig(String[] features) {
        if (!Util.isDaemonProcess() ||
                MatrixKVConfig.FEATURE_MANAGE_SWITCH == 0) {
            return;
        }
        String config = "";
        if (features != null && features.length > 0) {
            config = Util.join(features, ',');
        }
        RetrofitService.getInstance().createApiService(FeatureConfigApi.class)
                .fetchFeatureConfig(config)
                .subscribe(new BaseSubscriber<FeatureConfig>() {
                    @Override
                    public void onRequestFailed(BanmaNetError banmaNetError) {
                        LogUtils.e(TAG, "fetchFeatureConfig：onRequestFailed " + banmaNetError.toString());
                    }

                    @Override
                    public void onRequestSuccess(int status, String message, FeatureConfig featureConfig) {
                        if (featureConfig != null) {
                            LogUtils.e(TAG, IotJson.toJson(featureConfig.result));
                            MatrixKVConfig.putFeatureManagerConfig(featureConfig.result);
                        }
                    }
                });
    }


    /**
     * Opens the store only in the daemon process with its switch on. Time blocks are enabled, and
     * the key, IV and block settings come from MatrixKVConfig. Recovery follows right away,
     * because it reads through mKV.
     */
    private void initFeatureKV() {
        if (!Util.isDaemonProcess() || !featureKVConfig.isInitMatrixKVSwitchOpen()) {
            return;
        }

        LogUtils.d(TAG, "FeatureManager: init MatrixKV");
        MatrixKV.setDebug(false);
        mKV = MatrixKV.getMatrixKV(new StorageConfig.Builder()
                .setCacheName(MATRIX_MMAP_NAME)
                .setFileName(MATRIX_FILE_NAME)
                .setEnableTimeBlock(true)
                .setEncryptKey16(MatrixKVConfig.getEncryptKey())
                .setEncryptIV16(MatrixKVConfig.getEncryptIV())
                .setBlockConfig(MatrixKVConfig.getDataBlockConfig())
                .build());
        initFeatureFromKV();
    }

    /**
     * Each stored entry is JSON with a string "v" and a millisecond "t". For example, t=5000 is
     * passed to FeaturePool as 5 seconds with the key's configured expiry. Null lists, empty keys
     * and empty value lists are skipped.
     */
    private void initFeatureFromKV() {
        if (!featureKVConfig.isInitFeatureFromKVSwitchOpen()) {
            return;
        }

        LogUtils.d(TAG, "FeatureManager : recoveryFeatureFromKV");
        List<MatrixKV.KVList> kvLists = mKV.get();
        if (kvLists != null && kvLists.size() > 0) {
            LogUtils.d(TAG, "FeatureManager : initFeatureFromKV kvList.size() " + kvLists.size());
            for (MatrixKV.KVList kvList : kvLists) {
                if (kvList == null) {
                    continue;
                }
                String key = kvList.key;
                List<Object> values = kvList.list;
                if (TextUtils.isEmpty(key) || values == null || values.size() <= 0) {
                    continue;
                }
                for (Object feature : values) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(feature));
                        // String types keep the raw text, and other types are parsed from it. With
                        // no configured type, or on any parse or JSON error,
                        // FeaturePool.clearFeature is called for the key and the error is logged,
                        // and the loop moves on to the next value.
                        Class type = MatrixKVConfig.getFeatureType(key);
                        String data = jsonObject.getString("v");
                        Object object = data;

                        if (type != null) {
                            if (type != String.class) {
                                object = IotJson.fromJson(data, type);
                            }
                            FeaturePool.put(key, object, jsonObject.getLong("t") / 1000, MatrixKVConfig.getExpireSecond(key));
                        } else {
                            FeaturePool.clearFeature(key);
                            LogUtils.et(TAG, new Throwable("FeatureManager : recovery feature: " + key + "unknow config"));
                        }

                    } catch (Throwable e) {
                        FeaturePool.clearFeature(key);
                        LogUtils.et(TAG, e);
                    }
                }

            }
            // Runs only when at least one list was read, after every entry has been replayed.
            mKV.flush();
            LogUtils.e(TAG, "FeatureManager : all feature: " + IotJson.toJson(getFeatureKeySet()));
        }

    }

    /**
     * The holder class is initialised on its first access, so the JVM runs the constructor once,
     * lazily and thread-safely.
     */
    public static FeatureManager getInstance() {
        return FeatureManagerHolder.instance;
    }

    static public class FeatureManagerHolder {
        public static FeatureManager instance = new FeatureManager();

        private FeatureManagerHolder() {
        }
    }

    /**
     * Call this after getInstance. Until it runs, mKV is null and writes reach only FeaturePool.
     */
    public void init() {
        initFeatureKV();
    }


    /**
     * A null provider is ignored.
     */
    public void cacheFeature(IFeatureProvider provider) {
        if (provider != null) {
            FeaturePool.put(provider);
        }
    }

    /**
     * Filled by scene binding and read in the constructor, so it must already be non-null when the
     * constructor reads it.
     */
    @SceneBind
    public MatrixKVConfig featureKVConfig;


    //region old

    public void cacheFeature(@FeatureKey String key, float value) {
        cacheNewFeature(key, value);
    }

    public void cacheFeature(@FeatureKey String key, int value) {
        cacheNewFeature(key, value);
    }

    public void cacheFeature(@FeatureKey String key, String[] value) {
        cacheNewFeature(key, value);
    }

    public void cacheFeature(@FeatureKey String key, Object[] value) {
        cacheNewFeature(key, value);
    }

    public void cacheFeature(@FeatureKey String key, Object[][] value) {
        cacheNewFeature(key, value);
    }

    private void cacheFeature(@FeatureKey String key, @GetType int type, float value) {
        cacheNewFeature(key, value);
    }

    private void cacheFeature(@FeatureKey String key, @GetType int type, int value) {
        cacheNewFeature(key, value);
    }

    private void cacheFeature(@FeatureKey String key, @GetType int type, String[] value) {
        cacheNewFeature(key, value);
    }

    private Object getFeatureObject(@FeatureKey String key, @GetType int type, int data) {
        return getNewFeatureObject(key, type, data);
    }

    public Object getFeatureByTime(@FeatureKey String key, int time) {
        return getFeatureObject(key, FEATURE_GET_BY_TIME, time);
    }


    public Object getFeatureByCount(@FeatureKey String key, int count) {
        return getFeatureObject(key, FEATURE_GET_BY_COUNT, count);
    }

    //endregion

    // get new from pool

    public Object getNewFeatureObject(@FeatureKey String key, @GetType int type, int data) {
        // Any type other than FEATURE_GET_BY_TIME is treated as by-count.
        if (type == FEATURE_GET_BY_TIME) {
            return getNewFeatureByTime(key, data);
        } else {
            return getNewFeatureByCount(key, data);
        }
    }

    public ArrayMap<String, Object> getNewFeatureList(@FeatureKey String[] key, @GetType int type, int data) {
        if (type == FEATURE_GET_BY_TIME) {
            return getNewFeatureListByTime(key, data);
        } else {
            return getNewFeatureListByCount(key, data);
        }
    }

    public Object getNewFeatureByTime(@FeatureKey String key, int time) {
        return FeaturePool.getData(key, FEATURE_GET_BY_TIME, time);
    }

    public Object getNewFeatureByCount(@FeatureKey String key, int count) {
        return FeaturePool.getData(key, FEATURE_GET_BY_COUNT, count);
    }

    /**
     * Returns null, not an empty map, when the array is null or empty. Empty names are skipped, a
     * repeated name overwrites its earlier entry, and each entry holds whatever FeaturePool
     * returns, which may be null.
     */
    public ArrayMap<String, Object> getNewFeatureListByTime(@FeatureKey String[] key, int time) {
        ArrayMap<String, Object> data = null;
        if (key != null && key.length > 0) {
            data = new ArrayMap<>(key.length);
            for (String s : key) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                data.put(s, FeaturePool.getData(s, FEATURE_GET_BY_TIME, time));
            }
        }
        return data;
    }

    /**
     * Same rules as the by-time list, with count as the limit passed to FeaturePool.
     */
    public ArrayMap<String, Object> getNewFeatureListByCount(@FeatureKey String[] key, int count) {
        ArrayMap<String, Object> data = null;
        if (key != null && key.length > 0) {
            data = new ArrayMap<>(key.length);
            for (String s : key) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                data.put(s, FeaturePool.getData(s, FEATURE_GET_BY_COUNT, count));
            }
        }
        return data;
    }

    /**
     * When begin is greater than end, returns null without touching the pool; equal bounds are
     * passed through.
     */
    public Object getNewFeatureByDuration(@FeatureKey String key, long begin, long end) {
        if (begin > end) {
            return null;
        }
        return FeaturePool.getData(key, begin, end);
    }

    public void cacheNewFeature(@FeatureKey String key, Object data) {
        cacheNewFeature(key, data, MatrixKVConfig.getExpireSecond(key));
    }

    /**
     * The pool is always written first. The store is written only when it is open and needMatrixKV
     * accepts the key, and the expiry is recorded in local config before the value is put.
     */
    public void cacheNewFeature(@FeatureKey String key, Object data, long expire) {
        FeaturePool.put(key, data, expire);
        if (mKV != null && featureKVConfig.needMatrixKV(key)) {
            featureKVConfig.putKVLocalConfig(key, data, expire);
            mKV.put(key, data);
        }
    }

    /**
     * Takes an explicit timestamp in seconds and writes only to FeaturePool, never to the store.
     */
    public void cacheNewFeature(@FeatureKey String key, Object data, long timeStampS, long expire) {
        FeaturePool.put(key, data, timeStampS, expire);

    }

    public void clearFeature(@FeatureKey String key) {
        FeaturePool.clearFeature(key);
    }

    /**
     * Picks column index from each row. For example, rows [1,2] and [3,4] with index 1 give [2,4].
     * Any row with length at most index makes the whole result null, and null or empty input also
     * returns null.
     */
    @Nullable
    public Object getArrayFromArrayList(List<Object[]> data, int index) {
        Object[] objects = null;
        if (data != null && data.size() > 0) {
            objects = (Object[]) Array.newInstance(Object.class, data.size());
            int i = 0;
            for (Object[] o : data) {
                if (o.length > index) {
                    objects[i++] = o[index];
                } else {
                    return null;
                }
            }
        }
        return objects;
    }

    /**
     * Concatenates row index of every matrix. For example, if that row has 2 elements in the first
     * matrix and 3 in the second, the result has length 5 in that order. The first pass sizes the
     * array and returns null if any matrix lacks the row; null or empty input also returns null.
     */
    @Nullable
    public Object getArrayFromMatricList(List<Object[][]> data, int index) {
        int arrayLength = 0;
        Object[] objects = null;
        if (data != null && data.size() > 0) {
            for (Object[][] objects1 : data) {
                if (objects1.length > index) {
                    arrayLength += objects1[index].length;
                } else {
                    return null;
                }
            }
            objects = (Object[]) Array.newInstance(Object.class, arrayLength);
            int copyIndex = 0;
            for (Object[][] objects1 : data) {
                System.arraycopy(objects1[index], 0, objects, copyIndex, objects1[index].length);
                copyIndex += objects1[index].length;
            }
        }
        return objects;
    }

    /**
     * Static, so every caller sees one flag, even though setDebug is an instance method.
     */
    private static boolean mIsDebug;

    public static boolean isDebug() {
        return mIsDebug;
    }

    public void setDebug(boolean debug) {
        mIsDebug = debug;

    }


    public Set<String> getFeatureKeySet() {
        return FeaturePool.getFeatureKeySet();
    }

    public MatrixKV getKV() {
        return mKV;
    }

    /**
     * The time is read once before the writes, so FEATURE_HELMET_TIME holds the call moment. Each
     * value uses its key's configured expiry.
     */
    public void cacheHelmetFeature(int state,
                                   int battery_level,
                                   int head_light,
                                   int tail_light,
                                   float baro_pressure,
                                   float temperature,
                                   float acc_x,
                                   float acc_y,
                                   float acc_z,
                                   int light_sensation,
                                   int photoelectric) {

        int curTimeSecond = Util.getCurTimeSecond();
        cacheNewFeature(FEATURE_HELMET_STATE, state);
        cacheNewFeature(FEATURE_HELMET_BATTERY_LEVEL, battery_level);
        cacheNewFeature(FEATURE_HELMET_HEAD_LIGHT, head_light);
        cacheNewFeature(FEATURE_HELMET_TAIL_LIGHT, tail_light);
        cacheNewFeature(FEATURE_HELMET_BARO_PRESSURE, baro_pressure);
        cacheNewFeature(FEATURE_HELMET_TEMPERATURE, temperature);
        cacheNewFeature(FEATURE_HELMET_ACC_X, acc_x);
        cacheNewFeature(FEATURE_HELMET_ACC_Y, acc_y);
        cacheNewFeature(FEATURE_HELMET_ACC_Z, acc_z);
        cacheNewFeature(FEATURE_HELMET_LIGHT_SENSATION, light_sensation);
        cacheNewFeature(FEATURE_HELMET_PHOTOELECTRIC, photoelectric);
        cacheNewFeature(FEATURE_HELMET_TIME, curTimeSecond);
    }

    /**
     * Each array needs at least three elements, read as x, y and z, or the call throws
     * ArrayIndexOutOfBoundsException. All twelve axes use s as their expiry instead of the
     * configured one.
     */
    public void cacheMotionFeature(float[] acc, float[] gravity, float[] gyroscope, float[] mag, int s) {
        cacheNewFeature(FeatureDefine.FEATURE_ACC_X, acc[0], s);
        cacheNewFeature(FeatureDefine.FEATURE_ACC_Y, acc[1], s);
        cacheNewFeature(FeatureDefine.FEATURE_ACC_Z, acc[2], s);

        cacheNewFeature(FeatureDefine.FEATURE_GRAVITY_X, gravity[0], s);
        cacheNewFeature(FeatureDefine.FEATURE_GRAVITY_Y, gravity[1], s);
        cacheNewFeature(FeatureDefine.FEATURE_GRAVITY_Z, gravity[2], s);

        cacheNewFeature(FeatureDefine.FEATURE_GYROSCOPE_X, gyroscope[0], s);
        cacheNewFeature(FeatureDefine.FEATURE_GYROSCOPE_Y, gyroscope[1], s);
        cacheNewFeature(FeatureDefine.FEATURE_GYROSCOPE_Z, gyroscope[2], s);

        cacheNewFeature(FeatureDefine.FEATURE_MAGNETICFIELD_X, mag[0], s);
        cacheNewFeature(FeatureDefine.FEATURE_MAGNETICFIELD_Y, mag[1], s);
        cacheNewFeature(FeatureDefine.FEATURE_MAGNETICFIELD_Z, mag[2], s);
    }
}

/*
 * Loads, starts and stops three algorithm executors held by one process-wide instance. init builds
 * each executor once, in one of two ways. The first parses a built-in JSON config into a
 * ModelInfo. The second copies a packaged asset into the app's private model cache and registers
 * it as a native model. With fromNet left at true, init takes the JSON path for all three.
 * startNativeAlg and stopNativeAlg then act on each executor that loaded, logging and skipping any
 * that came back null. Before init has finished, both only log and return.
 */
package com.meituan.banma.matrix.model.v2;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutorModel;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.base.cmdcenter.api.ModelInfo;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.banma.matrix.utils.IotJson;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeModelSupport {

    private static final String TAG = "NativeAlgSupport";

    // true: 按内置配置从网络下载模型; false: 从APK assets加载本地模型
    private boolean fromNet = true;
    /**
     * Guards loading so it runs once: the first init call flips it from false to true, and every
     * later call skips the whole load.
     */
    private AtomicBoolean mInit = new AtomicBoolean(false);
    /**
     * Set only after all three load attempts end, and read by start and stop. A caller that
     * reaches start while another thread is still inside init sees false and returns.
     */
    private AtomicBoolean mInited = new AtomicBoolean(false);
    private static final String MODEL_KEY_IOD = "io_detector";
    private static final String MODEL_KEY_HAR = "har_judge";

    /**
     * Parsed by loadAlg through IotJson into a ModelInfo; the nested model object carries url, md5
     * and the compression and encryption settings. Its modelKey equals MODEL_KEY_IOD.
     */
    private static final String MODEL_CONFIG_IOD = ""
            + "{"
            + "\"endCfg\":\"\","
            + "\"environmentType\":1,"
            + "\"extCfg\":\"\","
            + "\"featureCfg\":\"\","
            + "\"model\":{"
            + "\"compressType\":1,"
            + "\"encryptType\":2,"
            + "\"encryptionKey\":\"YOUR_ENCRYPTION_KEY\","
            + "\"ivKey\":\"YOUR_IV_KEY\","
            + "\"md5\":\"b03a04aa0429ee709eaac645e1d35be6\","
            + "\"serializationCode\":0,"
            + "\"url\":\"https://storage.example/permanent-model/IODetector_model_cur20221215/"
            + "e7287c7e-960c-402b-aaff-0dc8b6a0acc5.cc?AWSAccessKeyId=YOUR_ACCESS_KEY_ID&"
            + "Expires=3247893739&Signature=YOUR_SIGNATURE\""
            + "},"
            + "\"modelKey\":\"io_detector\","
            + "\"startCfg\":\"\","
            + "\"type\":1,"
            + "\"version\":\"20221215\""
            + "}";

    /**
     * Same layout as MODEL_CONFIG_IOD, with a modelKey equal to MODEL_KEY_HAR.
     */
    private static final String MODEL_CONFIG_HAR = ""
            + "{"
            + "\"endCfg\":\"\","
            + "\"environmentType\":1,"
            + "\"extCfg\":\"\","
            + "\"featureCfg\":\"\","
            + "\"model\":{"
            + "\"compressType\":1,"
            + "\"encryptType\":2,"
            + "\"encryptionKey\":\"YOUR_ENCRYPTION_KEY\","
            + "\"ivKey\":\"YOUR_IV_KEY\","
            + "\"md5\":\"97234c3e67d1572ce9e72e421e9a53da\","
            + "\"serializationCode\":0,"
            + "\"url\":\"https://storage.example/permanent-model/iot_har_judge_s3_cur20221102/"
            + "5e16f789-03f1-4a5a-a631-ef1d6bab6727.cc?AWSAccessKeyId=YOUR_ACCESS_KEY_ID&"
            + "Expires=3244192141&Signature=YOUR_SIGNATURE\""
            + "},"
            + "\"modelKey\":\"har_judge\","
            + "\"startCfg\":\"\","
            + "\"type\":1,"
            + "\"version\":\"20221102\""
            + "}";

    private static final String MODEL_KEY_ON_OFF = "RIDER_ONOFFTIME_DETECT";
    /**
     * Same layout again, with a modelKey equal to MODEL_KEY_ON_OFF.
     */
    private static final String MODEL_CONFIG_ON_OFF = ""
            + "{"
            + "\"endCfg\":\"\","
            + "\"environmentType\":1,"
            + "\"extCfg\":\"\","
            + "\"featureCfg\":\"\","
            + "\"model\":{"
            + "\"compressType\":1,"
            + "\"encryptType\":2,"
            + "\"encryptionKey\":\"YOUR_ENCRYPTION_KEY\","
            + "\"ivKey\":\"YOUR_IV_KEY\","
            + "\"md5\":\"503b659dd035afbd1f1d09f7049d43c3\","
            + "\"serializationCode\":0,"
            + "\"url\":\"https://storage.example/permanent-model/"
            + "iot_rider_onoff_time_model_policy_cur20220317/d48b265f-fb53-4299-a454-71aa9c2e5846.cc?"
            + "AWSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=3254905285&Signature=YOUR_SIGNATURE\""
            + "},"
            + "\"modelKey\":\"RIDER_ONOFFTIME_DETECT\","
            + "\"startCfg\":\"\","
            + "\"type\":1,"
            + "\"version\":\"20220317\""
            + "}";

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialisation makes that creation happen once even under concurrent calls.
     */
    public static final class SingletonHolder {
        private static final NativeModelSupport INSTANCE = new NativeModelSupport();

        private SingletonHolder() {}
    }

    private NativeModelSupport() {}

    public static NativeModelSupport getInstance() {
        return NativeModelSupport.SingletonHolder.INSTANCE;
    }

    private AlgExecutor mHar;
    private AlgExecutor mIod;

    private AlgExecutor mOnOff;

    /**
     * Returns null when the string is empty or does not parse to a ModelInfo. Otherwise it wraps
     * the parsed meta and sets modelSwitch to 1 before building the executor with a default
     * EventCfg.
     */
    private AlgExecutor loadAlg(String modelStr) {
        if (TextUtils.isEmpty(modelStr)) {
            return null;
        }
        ModelInfo meta = IotJson.fromJson(modelStr, ModelInfo.class);
        if (meta == null) {
            return null;
        }
        AlgExecutorModel modelInfo = new AlgExecutorModel(meta);
        modelInfo.modelSwitch = 1;
        return new AlgExecutor(modelInfo, new AlgExecutor.EventCfg(), null, null);
    }

    /**
     * Example: nativeKey "har_judge" gives <app dir
     * model_cache>/har_judge/har_judge.0.0.20240605.model. The asset is copied there only when
     * that file is absent, so a file already cached is reused on later runs. The fixed version
     * string appears both in the file name and in meta.version.
     */
    private AlgExecutor loadNativeAlg(String nativeKey, String assertPath) {
        String modelCacheDir = MatrixBaseInit.appContext().getDir("model_cache", Context.MODE_PRIVATE)
                .getAbsolutePath() + File.separator + nativeKey;
        String modelFolder = modelCacheDir + File.separator;
        // 文件名: modelKey.0.0.version.model
        String modelFilePath = modelFolder + nativeKey + "." + 0 + "." + 0 + "." + "20240605" + ".model";

        // The key folder must exist before readAssetsFile writes the model file into it.
        FileUtils.createFolder(modelCacheDir);
        // 本地没有模型文件时，从APK assets拷贝
        if (!new File(modelFilePath).exists()) {
            // If the copy fails, no executor is built and null is returned, which init stores as a
            // failed load.
            if (!FileUtils.readAssetsFile(MatrixBaseInit.appContext(), assertPath, modelFilePath)) {
                MatrixLog.e(TAG, "模型文件首次加载，从APK包assert读取失败");
                return null;
            }
        }

        ModelInfo meta = new ModelInfo();
        meta.modelKey = nativeKey;
        meta.version = "20240605";
        meta.model = "{}";
        AlgExecutorModel modelInfo = new AlgExecutorModel(meta);
        // Unlike loadAlg, this path registers the model as native instead of setting modelSwitch.
        modelInfo.registerNativeModel();
        return new AlgExecutor(modelInfo, new AlgExecutor.EventCfg(), null, null);
    }

    /**
     * compareAndSet lets only one caller run the loads. A model that fails stays null, yet mInited
     * is still set, so start and stop run and report each missing model on its own.
     */
    public void init() {
        if (mInit.compareAndSet(false, true)) {
            if (fromNet) {
                mHar = loadAlg(MODEL_CONFIG_HAR);
            } else {
                mHar = loadNativeAlg(MODEL_KEY_HAR, "nativeAlg/har.zip");
            }

            if (fromNet) {
                mIod = loadAlg(MODEL_CONFIG_IOD);
            } else {
                mIod = loadNativeAlg(MODEL_KEY_IOD, "nativeAlg/iod.zip");
            }

            if (fromNet) {
                mOnOff = loadAlg(MODEL_CONFIG_ON_OFF);
            } else {
                mOnOff = loadNativeAlg(MODEL_KEY_ON_OFF, "nativeAlg/on_off.zip");
            }
            mInited.set(true);
        }
    }



    /**
     * Starts each loaded executor with the CONFIG_FETCHED event; a null executor only logs a load
     * failure.
     */
    public void startNativeAlg() {
        if (!mInited.get()) {
            MatrixLog.e(TAG, "startNativeAlg not initialize");
            return;
        }
        if (mHar != null) {
            mHar.start(AlgEvent.CustomEvent.CONFIG_FETCHED);
        } else {
            MatrixLog.e(TAG, "har load fail");
        }
        if (mIod != null) {
            mIod.start(AlgEvent.CustomEvent.CONFIG_FETCHED);
        } else {
            MatrixLog.e(TAG, "iod load fail");
        }
        if (mOnOff != null) {
            mOnOff.start(AlgEvent.CustomEvent.CONFIG_FETCHED);
        } else {
            MatrixLog.e(TAG, "on off load fail");
        }
    }

    /**
     * Calls stopNew on each executor that loaded; a null one is skipped silently.
     */
    public void stopNativeAlg() {
        if (!mInited.get()) {
            MatrixLog.e(TAG, "stopNativeAlg not initialize");
            return;
        }
        if (mHar != null) {
            mHar.stopNew();
        }
        if (mIod != null) {
            mIod.stopNew();
        }
        if (mOnOff != null) {
            mOnOff.stopNew();
        }
    }
}

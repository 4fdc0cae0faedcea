/*
 * Abstract base for a downloadable algorithm model. prepare checks the model config against the
 * newest local file and either registers that file on a background executor or downloads a new
 * package and registers it in the download callback. registerModel handles two cases. A script
 * model's file goes straight into the script cache. A package is unzipped into modelDir and
 * scanned by suffix into the shared file lists, and processScriptFile then checks and decrypts its
 * scripts into the cache. loadAlgModel and unloadAlgModel later use the same lists to register and
 * unregister the algorithm files under names built from modelKey, so they depend on a registration
 * having run first.
 */
package com.meituan.banma.matrix.model.v2;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.alglauncher.AlgType;
import com.meituan.banma.matrix.alglauncher.IotAlgLauncher;
import com.meituan.banma.matrix.autofuse.AlgRuntimeTracker;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.banma.matrix.base.utils.MatrixBoard;
import com.meituan.banma.matrix.iotengine.monitor.perf.calculate.EnginePerfMonitor;
import com.meituan.banma.matrix.model.IoTModelConfig;
import com.meituan.banma.matrix.model.ModelCheckUpdater;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.model.bean.BmModelData;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.banma.matrix.model.utils.AESUtils;
import com.meituan.banma.matrix.model.utils.ZipUtil;
import com.meituan.banma.matrix.verify.MatrixVerifyMgr;
import com.meituan.banma.matrix.verify.bean.ModelExecPipeLine;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseModel {

    /**
     * Per-key flags kept in MatrixBoard. prepare writes UNSUCCESSFUL before it downloads, and
     * registerModel writes SUCCESS once scripts are cached or unpacked. modelDownloadStateCheck
     * uses the flag to tell whether the last download finished registering.
     */
    public static final int MODEL_DOWNLOAD_SUCCESS = 1;
    public static final int MODEL_DOWNLOAD_UNSUCCESSFUL = 2;

    /**
     * Set by release. Once true, registerModel returns at once without touching files, caches or
     * the listener, so neither modelReady nor modelError fires.
     */
    protected boolean released;

    /**
     * Refreshed from getLocalLatestModelFile in prepare and in the download callback. The
     * background runnable in prepare reads this field, not a local copy, so it registers whatever
     * the field holds when it runs.
     */
    protected ModelFile currentModel;

    /**
     * Script files found by register in an unpacked package. They are cleared only before a fresh
     * unzip, and processScriptFile reads just the list that matches scriptType.
     */
    protected List<File> jsScripts = new ArrayList<>();
    protected List<File> pythonScripts = new ArrayList<>();

    protected List<File> dslScripts = new ArrayList<>();

    /**
     * Algorithm files found by register. They are cleared on every package registration, and
     * loadAlgModel and unloadAlgModel build the names modelKey + "_" + file name from them.
     */
    protected List<File> tflites = new ArrayList<>();
    protected List<File> xgbs = new ArrayList<>();
    protected List<File> mtnns = new ArrayList<>();

    /**
     * @return 返回模型唯一标示
     */
    public abstract String modelKey();

    /**
     * @return 模型维度类型
     */
    public abstract String modelDimensionType();

    /**
     * @return 模型维度值
     */
    public abstract String modelDimensionValue();

    /**
     * @return 模型对应存放的绝对路径
     */
    public abstract String modelDir();

    /**
     * @return 模型配置中对应的数据
     */
    public abstract BmModelData.Data modelConfig();

    /**
     * @return 是否是脚本类模型，如果不是，则是需解压的模型包
     */
    public abstract boolean scriptModel();

    /**
     * When true, the unzip flag scriptInSubDir becomes false, and processScriptFile returns after
     * its checks without decrypting or caching scripts.
     */
    public boolean isProject() {
        return false;
    }

    /**
     * 校验模型可用
     *
     * @return true 可以创建脚本
     */
    public abstract boolean validate();

    /**
     * This suffix picks which script list is processed after unzip, and modelKey + suffix is the
     * cache key that evaluateScript reads.
     */
    public String scriptType() {
        return ".js";
    }

    /**
     * Registers the current local file synchronously with no listener, skipping the version,
     * download-flag and validate checks that prepare applies.
     */
    public void registerNativeModel() {
        registerModel(getLocalLatestModelFile(), null);
    }

    /**
     * @return 算法模型加载时使用的配置
     */
    public Map<String, Object> algModelConfig() {
        return null;
    }

    public String mainScript() {
        return "";
    }

    public void release() {
        released = true;
    }

    /**
     * Empties the model directory and drops the cached scripts for this key, then deletes the
     * stored package file, but only if it is non-null and valid.
     */
    public void clear() {
        FileUtils.cleanDirectory(modelDir());
        ModelDataBoard.getInstance().clearModelScript(modelKey());
        ModelFile current = getLocalLatestModelFile();
        if (current != null && current.isValid()) {
            FileUtils.deleteFile(current.model.getAbsolutePath());
        }
    }

    /**
     * modelConfig() is dereferenced here, so the config must be non-null whenever an error is
     * reported.
     */
    private void modelErrorReport(String errorType) {
        HashMap map = new HashMap<>();
        map.put("modelKey", modelKey());
        map.put("modelVersion", modelConfig().version);
        map.put("errorType", errorType);
        MatrixMonitor.report2DaBai("iotModelError", map, 1);
    }

    /**
     * An empty model file (length 0) skips caching and unzipping but still rescans modelDir and
     * reports ready. So after the download callback truncates the package, a later prepare reuses
     * the directory already unpacked.
     */
    private void registerModel(ModelFile model, ModelPrepareListener listener) {
        if (released) {
            String version = "unknown";
            BmModelData.Data data = modelConfig();
            if (data != null) {
                version = data.version;
            }
            MatrixVerifyMgr.getInstance().log(TAG, Log.DEBUG, modelKey(), ModelExecPipeLine.REGISTER,
                    modelKey() + "发现新版本模型，无需注册版本:" + version);
            return;
        }
        // An invalid or missing file fires modelError and returns before any directory or cache is
        // changed.
        if (model == null || !model.isValid()) {
            MatrixVerifyMgr.getInstance().log(TAG, Log.ERROR, modelKey(), ModelExecPipeLine.FILE_CHECK_INVALID,
                    modelKey() + "模型注册失败，模型文件非法");
            if (listener != null) {
                listener.modelError();
            }
            return;
        }
        MatrixVerifyMgr.getInstance().log(TAG, Log.DEBUG, modelKey(), ModelExecPipeLine.REGISTER, modelKey() + "开始模型注册");

        boolean unzip = false;
        if (scriptModel()) {
            if (model.model.length() > 0) {
                String content = FileUtils.readFile(model.model.getAbsolutePath());
                ModelDataBoard.getInstance().cacheModelScript(modelKey() + scriptType(), content);
                MatrixBoard.getInstance().save(modelKey(), MODEL_DOWNLOAD_SUCCESS);
            }
        } else {
            File projectDir = new File(modelDir());
            if (model.model.length() > 0) {
                // The directory and the cached scripts are wiped before unzipping, so the rescan
                // cannot pick up files left by an older version.
                FileUtils.cleanDirectory(modelDir());
                ModelDataBoard.getInstance().clearModelScript(modelKey());
                boolean scriptInSubDir = !isProject();
                boolean result = ZipUtil.unzip(model.model, projectDir, scriptInSubDir);
                // A failed unzip aborts only when the config switch equals 1. Otherwise
                // registration goes on with whatever was extracted.
                if (!result && IoTModelConfig.MODEL_UNZIP_ERROR_SWITCH == 1) {
                    if (listener != null) {
                        listener.modelError();
                    }
                    modelErrorReport("unzipError");
                    AlgRuntimeTracker.getInstance().modelError(modelKey(), modelConfig().version, "unzipError");
                    MatrixVerifyMgr.getInstance().log(TAG, Log.ERROR, modelKey(), ModelExecPipeLine.UNZIP_CHECK_ERROR,
                            modelKey() + "算法模型解压出错");
                    return;
                }

                // The script lists are reset only after a fresh unzip, since register below
                // appends to them again.
                jsScripts.clear();
                pythonScripts.clear();
                dslScripts.clear();
                unzip = true;
            }
            //注册
            mtnns.clear();
            tflites.clear();
            xgbs.clear();
            register(projectDir);
        }

        // Scripts are processed only after a fresh unzip. If processScriptFile throws, the
        // exception leaves this method, so the SUCCESS flag, the modelReady callback and the
        // completion log are all skipped.
        if (unzip) {
            if (TextUtils.equals(scriptType(), SCRIPT_TYPE_JS)) {
                processScriptFile(jsScripts, listener);
            }
            if (TextUtils.equals(scriptType(), SCRIPT_TYPE_PYTHON)) {
                processScriptFile(pythonScripts, listener);
            }
            if (TextUtils.equals(scriptType(), SCRIPT_TYPE_DSL)) {
                processScriptFile(dslScripts, listener);
            }

            MatrixBoard.getInstance().save(modelKey(), MODEL_DOWNLOAD_SUCCESS);

            MatrixVerifyMgr.getInstance().log(TAG, Log.DEBUG, modelKey(), ModelExecPipeLine.UNZIP_CHECK_SUCCESS, modelKey() + "模型文件解压成功");
        }

        if (listener != null) {
            listener.modelReady();
        }
        MatrixVerifyMgr.getInstance().log(TAG, Log.DEBUG, modelKey(), ModelExecPipeLine.REGISTER_SUCCESS, modelKey() + "模型注册完成");
    }

    /**
     * Zero scripts is an error. More than one requires a file named exactly mainScript(). Each
     * error path notifies the callback, reports, and throws IllegalStateException. For example,
     * with files a.js and main.js and mainScript() returning "main.js", the check passes: main.js
     * is cached as modelKey + ".js" and a.js as modelKey + "_a.js".
     */
    private void processScriptFile(List<File> scriptFiles, final ModelPrepareListener callback) {
        if (scriptFiles.size() == 0) {
            if (callback != null) {
                callback.modelError();
            }
            modelErrorReport("noScriptError");
            AlgRuntimeTracker.getInstance().modelError(modelKey(), modelConfig().version, "noScriptError");
            MatrixVerifyMgr.getInstance().log(TAG, Log.ERROR, modelKey(), ModelExecPipeLine.UNZIP_CHECK_NO_SCRIPT,
                    modelKey() + "算法模型包没有脚本文件");
            throw new IllegalStateException("alg zip content error with no script files");
        }

        if (scriptFiles.size() > 1) {
            boolean findMainScript = false;
            for (File file : scriptFiles) {
                if (TextUtils.equals(mainScript(), file.getName())) {
                    findMainScript = true;
                }
            }
            if (!findMainScript) {
                if (callback != null) {
                    callback.modelError();
                }
                modelErrorReport("moreThanOneScriptError");
                AlgRuntimeTracker.getInstance().modelError(modelKey(), modelConfig().version, "moreThanOneScriptError");
                MatrixVerifyMgr.getInstance().log(TAG, Log.ERROR, modelKey(), ModelExecPipeLine.UNZIP_CHECK_NO_MAIN_SCRIPT,
                        modelKey() + "算法模型包没有主脚本文件");
                throw new IllegalStateException("alg zip content error with no match main script");
            }
        }

        // Project models stop after the checks, so their scripts stay on disk and are neither
        // decrypted nor cached.
        if (isProject()) return;
        for (File file : scriptFiles) {
            String content = AESUtils.decryptFile("MODEL_ENCRYPT_KEY", file);
            String key;
            // A lone script is stored under the main key whatever its name, so evaluateScript
            // finds it.
            if (TextUtils.equals(mainScript(), file.getName()) || scriptFiles.size() == 1) {
                key = modelKey() + scriptType();
            } else {
                key = modelKey() + "_" + file.getName();
            }
            ModelDataBoard.getInstance().cacheModelScript(key, content);
            // The file is deleted after its decrypted content is cached, leaving the cache as the
            // only copy of the script.
            file.delete();
        }
    }

    /**
     * Reads the entry cached under modelKey + scriptType. That is the main or only script from
     * processScriptFile, or the whole file of a script model.
     */
    public String evaluateScript() {
        return ModelDataBoard.getInstance().getModelScript(modelKey() + scriptType());
    }

    /**
     * The local file is reused only when it is valid, its version equals the config version,
     * modelDownloadStateCheck passes and validate() agrees. The listener is then called from the
     * executor thread. Otherwise the package is downloaded and registered in the callback. A null
     * config fails at once and reports version "0".
     */
    public void prepare(final ModelPrepareListener modelPrepareListener) {
        String key = modelKey();
        BmModelData.Data data = modelConfig();
        if (data == null) {
            MatrixVerifyMgr.getInstance().log(TAG, Log.ERROR, key, ModelExecPipeLine.CONFIG_ERROR, key + "无效模型配置");
            if (modelPrepareListener != null) {
                modelPrepareListener.modelError();
            }
            EnginePerfMonitor.getInstance().rQScriptDelivery(scriptType(), key, "0");
            EnginePerfMonitor.getInstance().rQScriptDeliveryError(scriptType(),
                    key, "0", "无效模型配置", "");
            return;
        }
        EnginePerfMonitor.getInstance().rQScriptDelivery(scriptType(), key, data.version);

        try {
            currentModel = getLocalLatestModelFile();
            // 如果本地模型有效, 检查本地模型是否与配置一致
            if (currentModel != null && currentModel.isValid() && currentModel.modelInfo != null &&
                    TextUtils.equals(currentModel.modelInfo.version, data.version) && modelDownloadStateCheck() && validate()) {
                MatrixVerifyMgr.getInstance().log(TAG, Log.ERROR, key, ModelExecPipeLine.VERSION, key + "模型版本一致，无需下载" + data.version);
                MatrixExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        registerModel(currentModel, modelPrepareListener);
                    }
                });
                EnginePerfMonitor.getInstance().rQScriptDeliverySuccess(scriptType(),
                        key, data.version);
                return;
            }

            // 本地模型与配置不一致，立即下载
            MatrixBoard.getInstance().save(modelKey(), MODEL_DOWNLOAD_UNSUCCESSFUL);
            MatrixVerifyMgr.getInstance().log(TAG, Log.ERROR, key, ModelExecPipeLine.DOWNLOAD, key + "模型有新版本，下载模型" + data.version);
            com.meituan.banma.matrix.model.bean.ModelInfo info = getEmptyModelInfo();
            info.CompressType = data.compressType;
            info.encryptionKey = data.encryptionKey;
            info.url = data.url;
            info.md5 = data.md5;
            info.sourceType = 1;
            info.ivKey = data.ivKey;
            info.version = data.version;
            // An empty config version is sent as "0" in the download request.
            if (TextUtils.isEmpty(info.version)) {
                info.version = "0";
            }
            DownloadExecutor executor = new DownloadExecutor(new ModelCallback() {
                @Override
                public void onFail(com.meituan.banma.matrix.model.bean.ModelInfo info, String msg) {
                    MatrixVerifyMgr.getInstance().log(TAG, Log.ERROR, key, ModelExecPipeLine.DOWNLOAD_FAIL, key + "模型下载失败 " + msg);
                    if (modelPrepareListener != null) {
                        modelPrepareListener.modelError();
                    }
                    if (info != null) {
                        EnginePerfMonitor.getInstance().rQScriptDeliveryError(scriptType(),
                                key, info.version, "模型下载失败", msg);
                    }
                }

                @Override
                public void onSuccess(com.meituan.banma.matrix.model.bean.ModelInfo info, boolean mainRequester) {
                    // The local file is re-read because the download is expected to have stored a
                    // new one. Registration runs on whichever thread calls onSuccess.
                    currentModel = getLocalLatestModelFile();
                    // 更新本地模型
                    if (currentModel != null && currentModel.isValid()) {
                        MatrixVerifyMgr.getInstance().log(TAG, Log.DEBUG, key, ModelExecPipeLine.DOWNLOAD_SUCCESS, key + "模型下载成功");
                        registerModel(currentModel, modelPrepareListener);
                        try {
                            // After registration the package file is replaced by an empty file of
                            // the same name. This keeps the file present while its content now
                            // lives in modelDir or the script cache.
                            currentModel.model.delete();
                            currentModel.model.createNewFile();
                        } catch (Exception e) {
                            LogUtils.e(TAG, e);
                        }
                    }
                    if (info != null) {
                        EnginePerfMonitor.getInstance().rQScriptDeliverySuccess(scriptType(),
                                key, info.version);
                    }
                }
            });
            executor.downloadModel(info);
        } catch (Throwable e) {
            MatrixVerifyMgr.getInstance().log(TAG, Log.ERROR, key, ModelExecPipeLine.DOWNLOAD_FAIL, key + "模型下载失败 " + Log.getStackTraceString(e));
            if (modelPrepareListener != null) {
                modelPrepareListener.modelError();
            }
            EnginePerfMonitor.getInstance().rQScriptDeliveryError(scriptType(),
                    key, data.version, "模型下载失败", Log.getStackTraceString(e));
        }
    }

    /**
     * Passes when the check switch is 0, or when the stored flag is SUCCESS. A key with no stored
     * flag defaults to SUCCESS and also passes.
     */
    private boolean modelDownloadStateCheck() {
        return IotModel.getInstance().iotModelConfig.MODEL_DOWNLOAD_CHECK_SWITCH == 0 ||
                MatrixBoard.getInstance().getInt(modelKey(), MODEL_DOWNLOAD_SUCCESS) == MODEL_DOWNLOAD_SUCCESS;
    }

    /**
     * @return 返回模型格式文件
     */
    public ModelFile getLocalLatestModelFile() {
        // ModelCheckUpdater is initialised lazily with the application before it is asked for the
        // newest file for this key and dimension pair.
        if (!ModelCheckUpdater.getInstance().isInited()) {
            ModelCheckUpdater.getInstance().init(CommonAgent.getApplication());
        }
        ModelFile modelFile;
        String modeKey = modelKey();
        String type = modelDimensionType();
        String value = modelDimensionValue();
        modelFile = ModelCheckUpdater.getInstance().getLatestModelFile(modeKey,
                type, value);

        return modelFile;
    }

    /**
     * Fills only the identity fields. prepare adds the download fields from the config.
     */
    public ModelInfo getEmptyModelInfo() {
        ModelInfo info = new ModelInfo();
        info.modelKey = modelKey();
        info.dimension = modelDimensionType();
        info.dimensionValue = modelDimensionValue();
        return info;
    }

    public interface ModelPrepareListener {
        void modelReady();

        void modelError();
    }

    public boolean isThereModel(String suffix) {
        return isThereModel(suffix, modelDir());
    }

    /**
     * Depth-first search for any entry whose name ends with suffix, directories included. A
     * missing, unreadable or empty directory gives false.
     */
    private boolean isThereModel(String suffix, String path) {
        File dir = new File(path);

        File[] subFiles = dir.listFiles();
        if (subFiles == null || subFiles.length == 0) {
            return false;
        }
        for (File file : subFiles) {
            if (file.getName().endsWith(suffix)) {
                return true;
            }
            if (file.isDirectory() && isThereModel(suffix, file.getAbsolutePath())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Classifies files recursively, testing suffixes in the order shown, and the first match wins.
     * Both .mtnn and .mnn go to mtnns. A directory is descended into only when its own name
     * matches none of the suffixes, and files with other names are ignored.
     */
    private void register(File dir) {
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) return;
        for (File file : files) {
            if (file.getName().endsWith(TF_LITE_MODEL_SUFFIX)) {
                tflites.add(file);
            } else if (file.getName().endsWith(XGB_MODEL_SUFFIX)) {
                xgbs.add(file);
            } else if (file.getName().endsWith(MTNN_MODEL_SUFFIX) || file.getName().endsWith(MNN_MODEL_SUFFIX)) {
                mtnns.add(file);
            } else if (file.getName().endsWith(SCRIPT_TYPE_JS)) {
                jsScripts.add(file);
            } else if (file.getName().endsWith(SCRIPT_TYPE_PYTHON)) {
                pythonScripts.add(file);
            } else if (file.getName().endsWith(SCRIPT_TYPE_DSL)) {
                dslScripts.add(file);
            } else if (file.isDirectory()) {
                register(file);
            }
        }
    }

    /**
     * Must run after a registration has filled the lists, or it registers nothing. Only MTNN files
     * receive algModelConfig(), which is null unless a subclass overrides it. The time each file
     * takes to load is logged in milliseconds.
     */
    public void loadAlgModel() {
        for (File file : tflites) {
            long t = System.currentTimeMillis();
            String name = modelKey() + "_" + file.getName();
            IotAlgLauncher.getInstance().registerModel(name, AlgType.TENSORFLOW, file.getAbsolutePath());
            long take = System.currentTimeMillis() - t;
            LogUtils.d(modelKey(), name + " load take " + take);
        }
        for (File file : xgbs) {
            long t = System.currentTimeMillis();
            String name = modelKey() + "_" + file.getName();
            IotAlgLauncher.getInstance().registerModel(name, AlgType.XGBOOST, file.getAbsolutePath());
            long take = System.currentTimeMillis() - t;
            LogUtils.d(modelKey(), name + " load take " + take);
        }

        for (File file : mtnns) {
            long t = System.currentTimeMillis();
            String name = modelKey() + "_" + file.getName();
            IotAlgLauncher.getInstance().registerModel(name, AlgType.MTNN, file.getAbsolutePath(), algModelConfig());
            long take = System.currentTimeMillis() - t;
            LogUtils.d(modelKey(), name + " load take " + take);
        }
    }

    /**
     * Unregisters the names built the same way as in loadAlgModel. If the lists changed in
     * between, for example through a new registration, different names are removed.
     */
    public void unloadAlgModel() {
        for (File file : tflites) {
            String name = modelKey() + "_" + file.getName();
            IotAlgLauncher.getInstance().unregisterModel(name);
            LogUtils.d(modelKey(), name + " released!");
        }

        for (File file : xgbs) {
            String name = modelKey() + "_" + file.getName();
            IotAlgLauncher.getInstance().unregisterModel(name);
            LogUtils.d(modelKey(), name + " released!");
        }

        for (File file : mtnns) {
            String name = modelKey() + "_" + file.getName();
            IotAlgLauncher.getInstance().unregisterModel(name);
            LogUtils.d(modelKey(), name + " released!");
        }
    }

    /**
     * Recognises the three script suffixes. A null or empty name gives false.
     */
    public static boolean isScriptFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) return false;
        return fileName.endsWith(SCRIPT_TYPE_JS) || fileName.endsWith(SCRIPT_TYPE_PYTHON) || fileName.endsWith(SCRIPT_TYPE_DSL);
    }
    public static final String SCRIPT_TYPE_JS = ".js";
    public static final String SCRIPT_TYPE_DSL = ".dsl";
    public static final String SCRIPT_TYPE_PYTHON = ".py";
    public static final String SCRIPT_TYPE_UNKNOWN = ".unknown";

    private static final String TAG = "BaseModel";

    public static final String DEFAULT_MAIN_SCRIPT = "main";

    /**
     * Suffixes that register matches: ".model" maps to XGBoost, and ".mtnn" and ".mnn" both map to
     * MTNN.
     */
    public static final String XGB_MODEL_SUFFIX = ".model";
    public static final String TF_LITE_MODEL_SUFFIX = ".tflite";
    public static final String MTNN_MODEL_SUFFIX = ".mtnn";
    public static final String MNN_MODEL_SUFFIX = ".mnn";

    /**
     * String codes a subclass can return from modelDimensionType. They are passed with the key to
     * look up the local file and the model info.
     */
    public interface ModelDimensionType {
        String GLOBAL = "0";
        String WAYBILL = "1";
        String POI = "2";
    }

    /**
     * Has no members and source retention, so it is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModelSuffix {

    }
}

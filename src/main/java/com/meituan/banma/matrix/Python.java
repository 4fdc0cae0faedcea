/*
 * Singleton front end to a native Python interpreter on Android. init builds an AndroidIPlatform
 * and installs the Python libraries. When installation succeeds, it calls the native initialize
 * and sets the shared ready flag. Until that flag is set, exec, runScriptFile and addJavaInterface
 * return without doing anything, and getExecutor returns null. exec and runScriptFile share one
 * lazily created executor, and finalizeEx clears both it and the flag. Library install failures
 * and interpreter start time are reported to IotEngineMonitorNew.
 */
package com.meituan.banma.matrix;

import android.content.Context;

import androidx.annotation.Keep;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.model.ModelCheckUpdater;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.python.IPyInitListener;
import com.meituan.banma.matrix.python.IPyLibsInstallListener;
import com.meituan.banma.matrix.python.PyLibInstaller;
import com.meituan.banma.matrix.python.PyRuntimeException;
import com.meituan.banma.matrix.python.Util;

import java.io.File;
import java.util.HashMap;

/**
 * 该类能够执行python脚本和文件，且通过Python c API与运行在python中的代码进行数据传递的类。
 * 只有在初始化成功后，才可以调用exec、runScriptFile和addJavaInterface。
 */
@Keep
public class Python {
    public static final String TAG = "MatrixPython";

    /**
     * Created only by the first init call and never cleared, so finalizeEx keeps it. getExtInfo
     * and uninstall do nothing while it is null.
     */
    private static IPlatformConfig mPlatform;
    private static Python sInstance = new Python();
    /**
     * Volatile so that setting it in onInstallSucceed is seen by threads that later call isInitied
     * or the guarded methods.
     */
    private static volatile boolean mIsReady = false;

    /**
     * Shared by exec and runScriptFile. It is created on first use and set back to null by
     * finalizeEx, so the next use after a new init builds a fresh executor.
     */
    private PyExecutor mMainExecutor;

    private Python() {
    }

    /**
     * The interpreter is finalized before the flag drops. After this, every guarded call returns
     * early until init runs and succeeds again.
     */
    public static void finalizeEx() {
        Python.finalizeInterpreter();
        mIsReady = false;
        sInstance.mMainExecutor = null;
    }

    public static synchronized Python getInstance() {
        return sInstance;
    }

    public static boolean isInitied() {
        return mIsReady;
    }

    /**
     * Logs an error on every call made before initialization, so callers see a log entry instead
     * of an exception.
     */
    private boolean isReady() {
        if (!mIsReady) {
            LogUtils.e(TAG, "PythonVM is Not Ready!");
        }
        return mIsReady;
    }

    public void addJavaInterface(PythonInterface pi) {
        // The ready check comes before the null check, so a null interface only throws once the
        // interpreter is ready.
        if (!isReady()) {
            return;
        }

        if (pi == null) {
            throw new PyRuntimeException("Python addJavaInterface IllegalStateException: interface is null");
        }
        this.addInterface(pi);
    }

    @Keep
    private native void addInterface(PythonInterface pi);

    @Keep
    private static native void finalizeInterpreter();

    @Keep
    private static native void initialize(String rootPath, String libPath, String pkgsPath);

    @Keep
    private static native boolean isInitialized();

    /**
     * 在当前的线程中执行字符串所代表的python代码
     *
     * @param script 要执行的python代码
     */
    public void exec(String script) throws PyRuntimeException {
        if (!isReady()) {
            return;
        }

        // The executor is built with needSafeTask false and reused for later exec and
        // runScriptFile calls.
        if (mMainExecutor == null) {
            mMainExecutor = getExecutor();
        }
        mMainExecutor.execPy(script, "");
    }

    public PyExecutor getExecutor() {
        return getExecutor(false);
    }

    /**
     * Each call creates a new executor through PyExecutor.create, which differs from the single
     * shared one used by exec.
     */
    public PyExecutor getExecutor(boolean needSafeTask) {
        if (!isReady()) {
            return null;
        }

        return PyExecutor.create(needSafeTask);
    }

    public String getExtInfo() {
        if (mPlatform != null) {
            try {
                // Digest of the cmath module under the dynload path, followed by the app's native
                // library directory when the platform has a context. Any throwable is logged and
                // an empty string is returned.
                String extInfo = "cmath.cpython-38.so size: " + Util.getFilesDigest(new File(mPlatform.getPythonDynloadPath() + File.separator + "cmath.cpython-38.so"));
                extInfo = extInfo + " | " + (mPlatform instanceof AndroidIPlatform && ((AndroidIPlatform) mPlatform).getContext() != null ? ((AndroidIPlatform) mPlatform).getContext().getApplicationInfo().nativeLibraryDir : "");
                return extInfo;
            } catch (Throwable throwable) {
                LogUtils.et(TAG, throwable);
            }
        }
        return "";
    }

    @Keep
    private native static void setConfig(int info);

    public void init(Context context) {
        init(context, null);
    }

    public void init(Context context, IPyInitListener listener) {
        init(context, false, false, listener);
    }

    public void init(final Context context, boolean force, boolean delete, final IPyInitListener listener) {
        // A repeated call after success returns at once, and the listener is not called.
        if (mIsReady) {
            return;
        }

        // The context is only used by the first call, because later calls reuse the existing
        // platform.
        if (mPlatform == null) {
            mPlatform = new AndroidIPlatform(context);
        }

        final long time = System.currentTimeMillis();
        ((AndroidIPlatform) mPlatform).init(force, delete, new IPyLibsInstallListener() {
            @Override
            public void onInstall(PyLibInstaller.LIBS lib, boolean success) {
                LogUtils.d(TAG, lib + " installed " + success);
                HashMap<String, String> map = new HashMap<>();
                //失败cid为1
                if (!success) {
                    map.put("engine_type", "python");
                    map.put("install_error", "install lib error");
                    map.put("error_info", "install " + lib.name());
                    IotEngineMonitorNew.getInstance().report("iot_engine_install", map, 1);
                    if (listener != null) {
                        listener.onInit(false, "install lib error:" + lib.name());
                    }
                }
            }

            @Override
            public void onInstallSucceed(boolean isInstallThread, String errorMsg) {
                long initTime = System.currentTimeMillis();
                // Ready is set only after the native initialize returns. The report carries the
                // initialize time in milliseconds, while the log shows time since init began.
                Python.initialize(mPlatform.getPythonRootPath(), mPlatform.getPythonSitePackagesPath(), mPlatform.getPythonBundlePath());
                mIsReady = true;
                HashMap<String, String> map = new HashMap<>();
                map.put("engine_type", "python");
                map.put("ext_info", getExtInfo());
                IotEngineMonitorNew.getInstance().report("iot_engine_init", map, (int) (System.currentTimeMillis() - initTime));
                LogUtils.d(TAG, "install all python_libs success [cost " + (System.currentTimeMillis() - time) + "ms] " + getExtInfo());
                if (listener != null) {
                    listener.onInit(isInstallThread, errorMsg);
                }
            }
        });
    }

    /**
     * 该方法可执行.py文件。
     *
     * @param file 要执行的文件路径
     */
    public void runScriptFile(String file, String args) throws PyRuntimeException {
        if (!isReady()) {
            return;
        }

        if (mMainExecutor == null) {
            mMainExecutor = getExecutor();
        }
        mMainExecutor.execPyFile(file, args);
    }

    public void setNativeConfig(int config) {
        setConfig(config);
    }

    public void uninstall() {
        if (mPlatform != null) {
            FileUtil.deleteFile(mPlatform.getPythonLibPath());
            FileUtil.deleteFile(mPlatform.getPythonBundlePath());
            // The site-packages model name depends on whether the process is 64-bit.
            String modelName = Util.is64Bit() ? "PYTHON_BUNDLE_SITE_PACKAGES" : "PYTHON_BUNDLE_SITE_PACKAGES_32";

            ModelFile modelFile = ModelCheckUpdater.getInstance().getLatestModelFile(modelName, "0", "1");
            if (modelFile != null && modelFile.model != null) {
                modelFile.model.delete();
            }
        }
    }
}

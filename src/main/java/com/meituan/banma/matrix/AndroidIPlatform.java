/*
 * Sets up where the embedded Python runtime lives on the device and which bundled archives install
 * it, then starts installation. Every path hangs off "matrix_python" in the app's files directory:
 * the root is its "libs" folder, the "python3.8" lib folder sits under the root, "lib-dynload" and
 * "site-packages" sit under the lib folder, and "python_bundle" sits under the root. The object
 * passes itself to the installer as its IPlatformConfig. Call init after construction; it loads
 * the native libraries first, then runs the chosen installer and reports through the listener.
 */
package com.meituan.banma.matrix;

import android.app.Application;
import android.content.Context;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.python.IPyLibsInstallListener;
import com.meituan.banma.matrix.python.PyLibInstaller;
import com.meituan.banma.matrix.python.PyLibInstaller2;
import com.meituan.banma.matrix.python.Util;

import java.io.File;

public class AndroidIPlatform implements IPlatformConfig {

    private static final String BASE_DIR = "matrix_python";

    /**
     * The "$" in the second entry is a placeholder that getAssetPyDynLoad replaces with the device
     * ABI name.
     */
    private static final String[] ASSERT_FILES = {"python_bundle.zip",
            "python_lib-dynload_$.zip", "python_lib.zip", "site_packages.zip"};
    /**
     * Getters pick entries by position (0 root folder, 1 dynload, 2 site-packages, 3 bundle), so
     * reordering this array changes every derived path.
     */
    private static final String[] LIB_DIRS = {"libs",
            "lib-dynload", "site-packages", "python_bundle"};

    public static final String PYTHON_VERSION = "python3.8";
    public static final String ASSERT_PYLIB_VERSION = "9.8.5";
    public static final String ASSERT_BUNDLE_VERSION = "9.8.5";
    public static final String ASSERT_DYNLOAD_VERSION = "9.8.5";

    public static final String PYLIB_DIGEST = "5995161";
    public static final String PYLIB32_DIGEST = "8030328";
    public static final String PYBUNDLE_DIGEST = "4167";

    private Application mContext;
    private PyLibInstaller mInstaller;

    public AndroidIPlatform(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context is NULL !");
        }

        // Only the application context is kept, and it is cast to Application, which throws
        // ClassCastException if getApplicationContext returns any other type.
        mContext = (Application) context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public String getAssetPyBundle() {
        return ASSERT_FILES[0];
    }

    @Override
    public String getAssetPyDynLoad() {
        // On a 64-bit device this yields "python_lib-dynload_arm64-v8a.zip", otherwise
        // "python_lib-dynload_armeabi-v7a.zip".
        return ASSERT_FILES[1].replace("$", Util.is64Bit() ? "arm64-v8a" : "armeabi-v7a");
    }

    @Override
    public String getPythonRootPath() {
        return getBaseDir() + File.separator + LIB_DIRS[0];
    }

    @Override
    public String getPythonLibPath() {
        // For example "<filesDir>/matrix_python/libs/python3.8".
        return getPythonRootPath() + File.separator + PYTHON_VERSION;
    }

    @Override
    public String getPythonDynloadPath() {
        return getPythonLibPath() + File.separator + LIB_DIRS[1];
    }

    @Override
    public String getPythonSitePackagesPath() {
        return getPythonLibPath() + File.separator + LIB_DIRS[2];
    }

    @Override
    public String getPythonBundlePath() {
        return getPythonRootPath() + File.separator + LIB_DIRS[3];
    }

    /**
     * The interpreter library loads before the bridge. Any Throwable, including
     * UnsatisfiedLinkError, is only logged, so init still goes on to install even when loading
     * fails.
     */
    private void loadNativeLibs() {
        try {
            long start = System.currentTimeMillis();
            System.loadLibrary(PYTHON_VERSION);
            System.loadLibrary("pybridge");
            long cost = System.currentTimeMillis() - start;
            LogUtils.d("MatrixPython", "loadNativeLibs success [cost " + cost + "ms]");
        } catch (Throwable e) {
            LogUtils.e("MatrixPython", "loadNativeLibs exception " + e.toString());
        }
    }

    /**
     * Uses the first installer with debug off.
     */
    public void init(IPyLibsInstallListener listener) {
        init(false, false, listener);
    }
    
    /**
     * isDebug reaches only PyLibInstaller2 and is ignored otherwise. Each call replaces mInstaller
     * with a new installer.
     */
    public void init(boolean installer2, boolean isDebug, IPyLibsInstallListener listener) {
        loadNativeLibs();

        if (installer2) {
            mInstaller = new PyLibInstaller2(mContext, isDebug, this);
        } else {
            mInstaller = new PyLibInstaller(mContext, this);
        }
        mInstaller.install(listener);
    }

    private String getBaseDir() {
        return mContext.getFilesDir() + File.separator + BASE_DIR;
    }
}

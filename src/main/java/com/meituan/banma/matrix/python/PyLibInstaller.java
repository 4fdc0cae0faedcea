/*
 * Extracts the embedded Python runtime from APK assets: a custom bundle, the standard library and
 * the dynamic-load modules. It also fetches site-packages through the model download service and
 * checks the result on disk. install() runs the three asset installers one after another and then
 * requests the site-packages model. Every part reports through callBack(), which ORs one bit per
 * part into the static LIBS_INSTALL_STATE. Once all four bits are set, isVerifyPass() checks
 * folders and digests before the listener hears the final outcome. An asset part is re-extracted
 * only when its version marker file is missing or holds a different string.
 */
package com.meituan.banma.matrix.python;

import android.content.Context;
import android.content.res.AssetManager;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.matrix.IPlatformConfig;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.model.ModelCheckUpdater;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.banma.matrix.model.utils.ZipUtil;
import com.meituan.banma.matrix.model.v2.IotModel;
import com.meituan.banma.matrix.model.v2.ModelCallback;
import com.meituan.banma.matrix.model.v2.ModelRequest;

import java.io.File;
import java.util.HashMap;

public class PyLibInstaller {
    protected static final String VERSION_FILE = "version";
    protected static final String TOT_MODEL_KEY_BUNDLE_PY_LIBS = "PYTHON_BUNDLE_STD_LIB";
    protected static final String TOT_MODEL_KEY_BUNDLE_SITE_PACKAGES = "PYTHON_BUNDLE_SITE_PACKAGES";
    protected static final String TOT_MODEL_KEY_BUNDLE_SITE_PACKAGES_32 = "PYTHON_BUNDLE_SITE_PACKAGES_32";
    protected IPyLibsInstallListener mListener;
    protected Context mContext;
    protected AssetManager mAssetManager;
    protected IPlatformConfig mConfig;
    /**
     * Bit mask shared by every instance in the process: 0x0001 bundle, 0x0010 dyn-load, 0x0100 std
     * lib, 0x1000 site-packages, so 0x1111 means every part reported success. Bits are only
     * cleared when verification fails in callBack.
     */
    protected static int LIBS_INSTALL_STATE;

    /**
     * Parts reported to callBack(); each one maps to exactly one bit of LIBS_INSTALL_STATE.
     */
    public enum LIBS {
        PY_BUNDLE, DYN_LOAD, STD_LIB, SITE_PACKAGES
    }

    /**
     * Both arguments are required because every installer reads its target paths and asset names
     * from the config.
     */
    public PyLibInstaller(Context context, IPlatformConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("context & config can not be null!");
        }
        mContext = context;
        mConfig = config;
        mAssetManager = context.getAssets();
    }

    public void install(IPyLibsInstallListener listener) {
        mListener = listener;
        // If an earlier run in this process already set all four bits, success is reported at
        // once, without touching disk or verifying again.
        if (LIBS_INSTALL_STATE == 0x1111) {
            listener.onInstallSucceed(true,"python has installed");
            return;
        }
        // The three asset installers call callBack before they return. Site-packages is requested
        // last and reports whenever its model callback runs, and the mask check fires on whichever
        // report completes it.
        installPyBundle();
        installPyLibs();
        installDynLoadLibs();
        installSitePackages();
    }

    /**
     * 比较成功标示
     * 处理回调等
     * @param type
     * @param isSucceed
     */
    private void callBack(LIBS type, boolean isSucceed, String msg) {
        // OR-ing never clears a bit set earlier, and a failure adds nothing; e.g. state 0x0111
        // plus a successful SITE_PACKAGES gives 0x1111. A failed part leaves its bit clear, so the
        // all-done branch below is not reached in that run.
        switch (type) {
            case PY_BUNDLE:
                LIBS_INSTALL_STATE |= isSucceed ? 0x0001 : 0x0000;
                break;
            case DYN_LOAD:
                LIBS_INSTALL_STATE |= isSucceed ? 0x0010 : 0x0000;
                break;
            case STD_LIB:
                LIBS_INSTALL_STATE |= isSucceed ? 0x0100 : 0x0000;
                break;
            case SITE_PACKAGES:
                LIBS_INSTALL_STATE |= isSucceed ? 0x1000 : 0x0000;
                break;
        }
        // Without a listener the bit is still recorded, but no verification or final callback
        // happens.
        if (mListener != null) {
            mListener.onInstall(type, isSucceed);
            // This is checked after every report, so verification runs on the report that
            // completes the mask.
            if (LIBS_INSTALL_STATE == 0x1111) {
                if (isVerifyPass()) {
                    LogUtils.d("MatrixPython", "Python libs isVerifyPass true");
                    mListener.onInstallSucceed(true, "Python libs isVerifyPass true");
                } else {
                    // Resetting the mask makes the next install() redo every part instead of
                    // returning early.
                    LIBS_INSTALL_STATE = 0;
                    mListener.onInstallSucceed(false, "Python libs isVerifyPass false");
                    LogUtils.e("MatrixPython", "Python libs isVerifyPass false !");
                    if(mConfig!=null){
                        try {
                            // Deleting the std lib and bundle folders also removes their version
                            // files, so isLocalUpdate returns true next time and both are
                            // extracted from assets again. Deleting the cached site-packages model
                            // file for this ABI's key removes the local copy of that package.
                            FileUtil.deleteFile(mConfig.getPythonLibPath());
                            FileUtil.deleteFile(mConfig.getPythonBundlePath());
                            String key = Util.is64Bit() ? TOT_MODEL_KEY_BUNDLE_SITE_PACKAGES:TOT_MODEL_KEY_BUNDLE_SITE_PACKAGES_32;
                            LogUtils.e("MatrixPython","删除site-pacakges对应model "+key);
                            ModelFile modelFile = ModelCheckUpdater.getInstance().getLatestModelFile(key, "0", "1");
                            if (modelFile != null&&modelFile.model!=null) {
                                modelFile.model.delete();
                            }
                        }catch (Throwable t){
                            LogUtils.et("MatrixPython", t);
                        }
                    }
                }
            }
        }
    }

    private void installPyBundle() {
        // If the version marker already matches, extraction is skipped and success is reported.
        // Otherwise the folder is wiped, the bundle asset is unzipped and then the marker is
        // written.
        String path = mConfig.getPythonBundlePath();
        if (isLocalUpdate(path, "9.8.5")) {
            try {
                LogUtils.d("MatrixPython", "PyBundle installing");
                FileUtil.deleteFile(path);
                Util.unzip(mAssetManager.open(mConfig.getAssetPyBundle()), mConfig.getPythonBundlePath());
                // The marker is written only after the unzip succeeds, so an interrupted
                // extraction leaves no marker and is retried on the next install.
                FileUtil.writeFile(mConfig.getPythonBundlePath() + File.separator + VERSION_FILE, "9.8.5");
                callBack(LIBS.PY_BUNDLE, true, null);
            } catch (Throwable e) {
                callBack(LIBS.PY_BUNDLE, false, e.toString());
            }
        } else {
            callBack(LIBS.PY_BUNDLE, true, null);
        }
    }

    private void installPyLibs() {
        String path = mConfig.getPythonLibPath();
        if (isLocalUpdate(path, "9.8.5")) {
            try {
                LogUtils.d("MatrixPython", "STD_LIB installing");
                FileUtil.deleteFile(path);
                // The standard-library asset name is fixed here, while the bundle and dyn-load
                // assets take their names from the config.
                Util.unzip(mAssetManager.open("python_lib.zip"), mConfig.getPythonLibPath());
                FileUtil.writeFile(mConfig.getPythonLibPath() + File.separator + VERSION_FILE, "9.8.5");
                callBack(LIBS.STD_LIB, true, null);
            } catch (Throwable e) {
                callBack(LIBS.STD_LIB, false, e.toString());
            }
        } else {
            callBack(LIBS.STD_LIB, true, null);
        }
    }

    private void installDynLoadLibs() {
        String path = mConfig.getPythonDynloadPath();
        if (isLocalUpdate(path, "9.8.5")) {
            try {
                LogUtils.d("MatrixPython", "DYN_LOAD installing");
                FileUtil.deleteFile(path);
                LogUtils.d("MatrixPython", "getAssetPyDynLoad: " + mConfig.getAssetPyDynLoad() + " is64Bit: " + Util.is64Bit());
                Util.unzip(mAssetManager.open(mConfig.getAssetPyDynLoad()), mConfig.getPythonDynloadPath());
                FileUtil.writeFile(mConfig.getPythonDynloadPath() + File.separator + VERSION_FILE, "9.8.5");
                callBack(LIBS.DYN_LOAD, true, null);
            } catch (Throwable e) {
                callBack(LIBS.DYN_LOAD, false, e.toString());
            }
        } else {
            callBack(LIBS.DYN_LOAD, true, null);
        }
    }

    private void installSitePackages() {
        // The model key depends on the ABI: a 64-bit process requests the 64-bit site-packages
        // package and any other process the 32-bit one.
        ModelRequest[] requests = new ModelRequest[]{
                new ModelRequest.Builder()
                        .setModelKey(Util.is64Bit() ? TOT_MODEL_KEY_BUNDLE_SITE_PACKAGES : TOT_MODEL_KEY_BUNDLE_SITE_PACKAGES_32)
                        .setDimensionValue("1")
                        .setCallback(new ModelCallback() {
                            @Override
                            public void onFail(ModelInfo modelInfo, String errorMessage) {
                                // When the download fails, a site-packages folder left over from
                                // an earlier install still counts as success for this part.
                                callBack(LIBS.SITE_PACKAGES, isOldExisted(mConfig.getPythonSitePackagesPath()), errorMessage);
                            }

                            @Override
                            public void onSuccess(ModelInfo modelInfo, boolean updated) {
                                LogUtils.d("MatrixPython", "SITE_PACKAGES ModelRequest Callback onSuccess");
                                boolean isSuccess = true;
                                // The folder is re-extracted only when the model service reports
                                // an updated file, and it is cleared first so no stale files
                                // survive.
                                if (updated) {
                                    try {
                                        LogUtils.d("MatrixPython", "SITE_PACKAGES installing");
                                        ModelFile modelFile = ModelCheckUpdater.getInstance().getLatestModelFile(modelInfo);
                                        FileUtil.deleteFile(mConfig.getPythonSitePackagesPath());
                                        ZipUtil.unzip(modelFile.model, new File(mConfig.getPythonSitePackagesPath()), false);
                                    } catch (Throwable e) {
                                        // If deletion or unzip throws, the result falls back to
                                        // whether the folder exists after the attempt;
                                        // isVerifyPass later checks its size.
                                        isSuccess = isOldExisted(mConfig.getPythonSitePackagesPath());
                                        LogUtils.et("MatrixPython", e);
                                    }
                                } else if (modelInfo == null || modelInfo.sourceType == -1) {
                                    isSuccess = false;
                                }
                                callBack(LIBS.SITE_PACKAGES, isSuccess, null);
                            }
                        })
                        .create()};
        IotModel.getInstance().downloadCommonModel(requests);
    }

    /**
     * Only existence is checked, so an empty folder passes.
     */
    private boolean isOldExisted(String path) {
        return FileUtil.isFolderExist(path);
    }

    /**
     * Sums file lengths recursively. listFiles returns null for an unreadable directory, and such
     * a directory adds 0.
     */
    private long getDirSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /**
     * Verification has two stages. First, four std lib subfolders and the dyn-load, site-packages
     * and bundle folders must all exist. Only then are the lib and bundle digests compared with
     * fixed expected strings and the site-packages size checked. A failing stage sends one monitor
     * event listing its flags or digests.
     */
    private boolean isVerifyPass() {
        boolean isVerified = false;
        if (mConfig != null) {
            String encodingsPath = mConfig.getPythonLibPath() + File.separator + "encodings";
            String ctypesPath = mConfig.getPythonLibPath() + File.separator + "ctypes";
            String importilib = mConfig.getPythonLibPath() + File.separator + "importlib";
            String json = mConfig.getPythonLibPath() + File.separator + "json";
            boolean isModuleExistInLibPath =
                    FileUtil.isFolderExist(encodingsPath)
                            && FileUtil.isFolderExist(ctypesPath)
                            && FileUtil.isFolderExist(importilib)
                            && FileUtil.isFolderExist(json);
            boolean isDynLoadValid = FileUtil.isFolderExist(mConfig.getPythonDynloadPath());
            boolean isSitePackagesValid = FileUtil.isFolderExist(mConfig.getPythonSitePackagesPath());
            boolean isCustomBundleValid = FileUtil.isFolderExist(mConfig.getPythonBundlePath());
            isVerified = isModuleExistInLibPath && isDynLoadValid && isSitePackagesValid && isCustomBundleValid;
            if (!isVerified) {
                HashMap<String, String> labels = new HashMap<>();
                labels.put("engine_type", "python");
                labels.put("install_error", "isModuleExist:" + isModuleExistInLibPath +
                        ";isDynLoadValid" + isDynLoadValid +
                        ";isSitePackagesValid" + isSitePackagesValid +
                        ";isCustomBundleValid" + isCustomBundleValid);
                IotEngineMonitorNew.getInstance().report("iot_engine_install", labels, 1);
            } else {

                long time = System.currentTimeMillis();
                String pyLibDigest = String.valueOf(Util.getFilesDigest(new File(mConfig.getPythonLibPath())));
                String bundleDigest = String.valueOf(Util.getFilesDigest(new File(mConfig.getPythonBundlePath())));
                // The std lib digest may match either of two expected values, while the bundle
                // digest must match exactly one.
                boolean isLibValid = "5995161".equals(pyLibDigest) || "8030328".equals(pyLibDigest);
                boolean isBundleValid = "4167".equals(bundleDigest);
                // Site-packages must hold more than 1024 bytes in total; e.g. a tree with a single
                // 500-byte file fails.
                boolean isSitePackagesSizeValid = getDirSize(new File(mConfig.getPythonSitePackagesPath())) > 1024;
                isVerified = isLibValid
                        && isBundleValid
                        && isSitePackagesSizeValid;
                if (!isVerified) {
                    LogUtils.e("MatrixPython", "PyLibDigest:" + pyLibDigest + " bundleDigest:" + bundleDigest);
                    HashMap<String, String> labels = new HashMap<>();
                    labels.put("engine_type", "python");
                    labels.put("install_error", "PyLibDigest:" + pyLibDigest + " bundleDigest:" + bundleDigest);
                    IotEngineMonitorNew.getInstance().report("iot_engine_install", labels, 1);
                }
                // The elapsed digest time is logged whether verification passed or not.
                LogUtils.e("MatrixPython", "verify digest time:" + (System.currentTimeMillis() - time));
            }
        }
        return isVerified;
    }

    /**
     * Returns true when the part must be reinstalled. E.g. with version "9.8.5", a marker reading
     * "9.8.5" gives false, while a marker reading "9.8.4" or a missing marker file gives true.
     */
    private boolean isLocalUpdate(String path, String version) {
        String versionFilePath = path + File.separator + VERSION_FILE;
        if (FileUtil.isFileExist(versionFilePath)) {
            String localVersion = Util.readFile(new File(versionFilePath));
            return !version.equals(localVersion);
        }
        return true;
    }
}

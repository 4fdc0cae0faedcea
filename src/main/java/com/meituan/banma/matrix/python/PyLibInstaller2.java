/*
 * Installs the embedded Python runtime's files into the directories given by the IPlatformConfig,
 * then checks them. The bundle, standard library and dyn_load come from app assets, and
 * site-packages comes from a downloaded model. install always runs the bundle and standard-library
 * steps, and runs the dyn_load and site-packages steps only on a 32-bit process without
 * force64bit. Each step reports through callBack, which ORs one bit into the shared
 * LIBS_INSTALL_STATE. Once that state equals 4369, the files are verified and the listener passed
 * to install gets onInstallSucceed. An asset step skips extraction when its folder's version file
 * already holds the target version.
 */
package com.meituan.banma.matrix.python;

import android.content.Context;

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
import java.util.Map;

public class PyLibInstaller2 extends PyLibInstaller {

    /**
     * Set once at construction; when true the installer takes the 64-bit path even if
     * Util.is64Bit() is false, which changes both the steps install runs and the bits STD_LIB
     * sets.
     */
    private boolean force64bit;

    public PyLibInstaller2(Context context, boolean force64bit, IPlatformConfig config) {
        super(context, config);
        this.force64bit = force64bit;
    }

    /**
     * Records one step's result and, when all four bits are present, runs verification. A failed
     * step adds no bit, so the state cannot reach 4369 in that run. errMsg is passed in but this
     * method does not read it.
     */
    private void callBack(LIBS which, boolean success, String errMsg) {
        // 每个库安装成功后置对应的位，全部完成时为 4369 (0x1111)
        switch (which) {
            case PY_BUNDLE:
                LIBS_INSTALL_STATE |= (success ? 1 : 0);
                break;
            case DYN_LOAD:
                LIBS_INSTALL_STATE |= (success ? 16 : 0);
                break;
            case STD_LIB:
                // 4368 is 256 + 16 + 4096, so on a 64-bit process or with force64bit STD_LIB also
                // sets the DYN_LOAD and SITE_PACKAGES bits. install skips those two steps there,
                // and PY_BUNDLE's 1 then completes 4369.
                LIBS_INSTALL_STATE |= success ? ((force64bit || Util.is64Bit()) ? 4368 : 256) : 0;
                break;
            case SITE_PACKAGES:
                LIBS_INSTALL_STATE |= (success ? 4096 : 0);
                break;
            default:
                break;
        }

        // The completion check sits inside the null check, so without a listener the bits still
        // accumulate but verification never runs here.
        if (mListener != null) {
            mListener.onInstall(which, success);
            if (LIBS_INSTALL_STATE == 4369) {
                if (isVerifyPass()) {
                    LogUtils.d("MatrixPython", "Python libs isVerifyPass true");
                    mListener.onInstallSucceed(true, "Python libs isVerifyPass true");
                } else {
                    mListener.onInstallSucceed(false, "Python libs isVerifyPass false");
                    // Clearing the state to 0 means the next install call does not short-circuit
                    // and will redo every step.
                    LIBS_INSTALL_STATE = 0;
                    LogUtils.e("MatrixPython", "Python libs isVerifyPass false !");
                    if (mConfig != null) {
                        try {
                            // 校验失败时直接删除库文件目录
                            FileUtil.deleteFile(mConfig.getPythonLibPath());
                            FileUtil.deleteFile(mConfig.getPythonBundlePath());
                            // The key follows Util.is64Bit() alone, so with force64bit on a 32-bit
                            // process the 32-bit site-packages model is the one deleted.
                            String key = Util.is64Bit() ? "PYTHON_BUNDLE_SITE_PACKAGES" : "PYTHON_BUNDLE_SITE_PACKAGES_32";
                            LogUtils.e("MatrixPython", "删除site-pacakges对应model " + key);
                            // Deleting the latest model file is meant to make the next
                            // site-packages request treat the model as new rather than reuse it;
                            // failures here are only logged.
                            ModelFile mf = ModelCheckUpdater.getInstance().getLatestModelFile(key, "0", "1");
                            if (mf != null && mf.model != null) {
                                mf.model.delete();
                            }
                        } catch (Throwable e2) {
                            LogUtils.e("MatrixPython", "Python libs delete exception: " + e2.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Same flow as the bundle and standard-library steps. It re-extracts the dyn_load asset,
     * picked by the config, only when isLocalUpdate says the stored version differs.
     */
    private void installDynLoadLibs() {
        String pythonDynloadPath = mConfig.getPythonDynloadPath();
        if (isLocalUpdate(pythonDynloadPath, "9.8.5")) {
            try {
                LogUtils.d("MatrixPython", "DYN_LOAD installing");
                // The old folder is removed first so files dropped from the new archive do not
                // linger.
                FileUtil.deleteFile(pythonDynloadPath);
                LogUtils.d("MatrixPython", "getAssetPyDynLoad: " + mConfig.getAssetPyDynLoad() + " is64Bit: " + Util.is64Bit());
                Util.unzip(mAssetManager.open(mConfig.getAssetPyDynLoad()), mConfig.getPythonDynloadPath());
                // The version file is written only after a full unzip, so an interrupted
                // extraction leaves no matching version and the step is retried next time.
                FileUtil.writeFile(mConfig.getPythonDynloadPath() + File.separator + "version", "9.8.5");
                callBack(LIBS.DYN_LOAD, true, null);
            } catch (Throwable t) {
                callBack(LIBS.DYN_LOAD, false, t.toString());
            }
        } else {
            // A matching version counts as success without touching the files.
            callBack(LIBS.DYN_LOAD, true, null);
        }
    }

    /**
     * Extracts the bundle asset named by the config into the bundle path when its version file is
     * missing or stale, and reports PY_BUNDLE, whose bit is 1.
     */
    private void installPyBundle() {
        String pythonBundlePath = mConfig.getPythonBundlePath();
        if (isLocalUpdate(pythonBundlePath, "9.8.5")) {
            try {
                LogUtils.d("MatrixPython", "PyBundle installing");
                FileUtil.deleteFile(pythonBundlePath);
                Util.unzip(mAssetManager.open(mConfig.getAssetPyBundle()), mConfig.getPythonBundlePath());
                FileUtil.writeFile(mConfig.getPythonBundlePath() + File.separator + "version", "9.8.5");
                callBack(LIBS.PY_BUNDLE, true, null);
            } catch (Throwable t) {
                callBack(LIBS.PY_BUNDLE, false, t.toString());
            }
        } else {
            callBack(LIBS.PY_BUNDLE, true, null);
        }
    }

    /**
     * Unlike the other asset steps, the standard library always comes from the fixed asset
     * python_lib.zip. Its success bit depends on the 64-bit check in callBack.
     */
    private void installPyLibs() {
        if (isLocalUpdate(mConfig.getPythonLibPath(), "9.8.5")) {
            try {
                LogUtils.d("MatrixPython", "STD_LIB installing");
                FileUtil.deleteFile(mConfig.getPythonLibPath());
                Util.unzip(mAssetManager.open("python_lib.zip"), mConfig.getPythonLibPath());
                FileUtil.writeFile(mConfig.getPythonLibPath() + File.separator + "version", "9.8.5");
                callBack(LIBS.STD_LIB, true, null);
            } catch (Throwable t) {
                callBack(LIBS.STD_LIB, false, t.toString());
            }
        } else {
            callBack(LIBS.STD_LIB, true, null);
        }
    }

    private void installSitePackages() {
        // Requests the site-packages model for the current process width with dimension value "1".
        // The result arrives in the callback, which reports SITE_PACKAGES.
        ModelRequest[] requests = new ModelRequest[] {new ModelRequest.Builder()
                .setModelKey(Util.is64Bit() ? TOT_MODEL_KEY_BUNDLE_SITE_PACKAGES : TOT_MODEL_KEY_BUNDLE_SITE_PACKAGES_32)
                .setDimensionValue("1")
                .setCallback(new ModelCallback() {
                    @Override
                    public void onSuccess(ModelInfo modelInfo, boolean isNewModel) {
                        LogUtils.d("MatrixPython", "SITE_PACKAGES ModelRequest Callback onSuccess");
                        boolean success = true;
                        // Only a new model is unpacked. If unpacking throws, the step still counts
                        // as a success when a site-packages folder from an earlier install exists.
                        if (isNewModel) {
                            try {
                                LogUtils.d("MatrixPython", "SITE_PACKAGES installing");
                                ModelFile modelFile = ModelCheckUpdater.getInstance().getLatestModelFile(modelInfo);
                                FileUtil.deleteFile(mConfig.getPythonSitePackagesPath());
                                ZipUtil.unzip(modelFile.model, new File(mConfig.getPythonSitePackagesPath()), false);
                            } catch (Throwable t) {
                                success = isOldExisted(mConfig.getPythonSitePackagesPath());
                                LogUtils.et("MatrixPython", t);
                            }
                        } else if (modelInfo == null || modelInfo.sourceType == -1) {
                            success = false;
                        }
                        callBack(LIBS.SITE_PACKAGES, success, null);
                    }

                    @Override
                    public void onFail(ModelInfo modelInfo, String errMsg) {
                        // A failed request is tolerated when an earlier site-packages folder is
                        // present.
                        boolean success = isOldExisted(mConfig.getPythonSitePackagesPath());
                        callBack(LIBS.SITE_PACKAGES, success, errMsg);
                    }
                })
                .create()};
        IotModel.getInstance().downloadCommonModel(requests);
    }

    /**
     * Returns true when the folder's version file is absent or its content differs from
     * targetVersion. For example, a file holding "9.8.4" gives true and forces reinstall, while
     * "9.8.5" gives false. A null read also gives true.
     */
    private boolean isLocalUpdate(final String tarDir, final String targetVersion) {
        final String versionFile = tarDir + File.separator + "version";
        if (FileUtil.isFileExist(versionFile)) {
            String localVersion = Util.readFile(new File(versionFile));
            return targetVersion.equals(localVersion) ? false : true;
        } else
            return true;
    }

    private boolean isOldExisted(String checkFolder) {
        return FileUtil.isFolderExist(checkFolder);
    }

    /**
     * Two stages. First, the dyn_load, site-packages and bundle folders must exist, along with
     * four package folders inside the standard library. Only then are size-sum digests of the
     * library and bundle compared with fixed expected values. Either failure is reported to the
     * monitor as verify_error.
     */
    private boolean isVerifyPass() {
        if (mConfig == null) return false;
        boolean isValid = false;
        boolean isDynLoadValid = FileUtil.isFolderExist(mConfig.getPythonDynloadPath());
        String isImportLibExist = mConfig.getPythonLibPath()
                + File.separator + "encodings";
        String isCtypesLibExist = mConfig.getPythonLibPath()
                + File.separator + "ctypes";
        String isImportLibLibExist = mConfig.getPythonLibPath()
                + File.separator + "importlib";
        String isJsonLibExist = mConfig.getPythonLibPath()
                + File.separator + "json";

        boolean isModuleExist = (FileUtil.isFolderExist(isImportLibExist)
                && FileUtil.isFolderExist(isCtypesLibExist)
                && FileUtil.isFolderExist(isImportLibLibExist)
                && FileUtil.isFolderExist(isJsonLibExist));
        boolean isSitePackagesValid = FileUtil
                .isFolderExist(mConfig.getPythonSitePackagesPath());
        boolean isCustomBundleValid = FileUtil
                .isFolderExist(mConfig.getPythonBundlePath());
        isValid = (isModuleExist && isDynLoadValid && isSitePackagesValid && isCustomBundleValid);
        if (!isValid) {
            Map<String, String> tags = new HashMap<>();
            tags.put("engine_type", "python");
            tags.put("install_error", "verify_error");
            tags.put("error_info", "isModuleExist:" + isModuleExist
                    + ";isDynLoadValid" + isDynLoadValid
                    + ";isSitePackagesValid" + isSitePackagesValid
                    + ";isCustomBundleValid" + isCustomBundleValid);
            IotEngineMonitorNew.getInstance().report("iot_engine_install", tags, 1);
        } else {
            long verifyTime = System.currentTimeMillis();
            // Digests come from Util.getFilesDigest, which skips site-packages and __pycache__, so
            // those folders do not affect this comparison.
            String pyDigest = String.valueOf(Util.getFilesDigest(new File(mConfig.getPythonLibPath())));
            String bundleDigest = String.valueOf(Util.getFilesDigest(new File(mConfig.getPythonBundlePath())));
            // The library may match either of two accepted sums, while the bundle must match
            // exactly one.
            boolean targetLibs = ("5995161".equals(pyDigest) || "8030328".equals(pyDigest));
            boolean targetBundle = "4167".equals(bundleDigest);
            isValid = targetLibs && targetBundle;
            if (!isValid) {
                LogUtils.e("MatrixPython", "PyLibDigest:" + pyDigest + " bundleDigest:" + bundleDigest);
                Map<String, String> tags = new HashMap<>();
                tags.put("engine_type", "python");
                tags.put("install_error", "verify_error");
                tags.put("error_info", "PyLibDigest:" + pyDigest + " bundleDigest:" + bundleDigest);
                IotEngineMonitorNew.getInstance().report("iot_engine_install", tags, 1);
            }
            // verifyTime becomes the elapsed milliseconds of the digest stage only.
            verifyTime = System.currentTimeMillis() - verifyTime;
            LogUtils.e("MatrixPython", "verify digest time:" + verifyTime);
        }
        return isValid;
    }

    @Override
    public void install(IPyLibsInstallListener listener) {
        // The listener is stored before the early return so that later callBack calls from the
        // asynchronous site-packages step reach it.
        mListener = listener;
        // A fully installed state from an earlier call skips all steps and verification.
        if (LIBS_INSTALL_STATE == 4369) {
            listener.onInstallSucceed(true, "python has installed");
            return;
        }
        installPyBundle();
        installPyLibs();
        // On this path, STD_LIB success already sets the DYN_LOAD and SITE_PACKAGES bits, so
        // nothing else is needed to reach 4369.
        if (force64bit || Util.is64Bit()) {
            // 强制64位或64位进程时不安装dyn_load与site-packages
        } else {
            installDynLoadLibs();
            installSitePackages();
        }
    }
}

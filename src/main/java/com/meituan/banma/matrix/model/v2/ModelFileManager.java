/*
 * Manages downloaded model files on disk, with one subdirectory per model key under the app's
 * private model_cache directory. Each file name encodes model key, dimension, dimension value and
 * version as key.dimension.dimensionValue.version.model; getFileName builds that name and
 * decodeInfoFromFile parses it back into a ModelInfo. getModel picks the highest version for a
 * dimension and value, and clearOldModel deletes other versions. The path helpers create the model
 * directory as a side effect.
 */
package com.meituan.banma.matrix.model.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.model.ModelLog;
import com.meituan.banma.matrix.model.bean.ModelInfo;

import java.io.File;
import java.util.Arrays;

class ModelFileManager {
    private static final String SUFFIX = ".model";
    private static final String MODEL_DIR = "model_cache";
    /**
     * Always ends with a separator, so getModelDir can append the key directly.
     */
    private String rootDir;

    public ModelFileManager(Context context) {
        rootDir = getRootDir(context);
    }

    /**
     * Cuts off the last ".model", then splits on dots: "poi.0.123.5.model" gives poi, 0, 123 and
     * 5. A field that itself holds a dot yields more than four parts, and the file counts as
     * invalid (null).
     */
    private ModelInfo decodeInfoFromFile(File file) {
        if (file == null) {
            return null;
        }
        String fileName = file.getName();
        fileName = fileName.substring(0, fileName.lastIndexOf(SUFFIX));
        String[] params = fileName.split("\\.");
        if (params.length != 4) {
            ModelLog.d("ModelFileManager", Arrays.toString(params) + " invalid && " + fileName);
            return null;
        }
        ModelInfo modelInfo = new ModelInfo();
        modelInfo.modelKey = params[0];
        modelInfo.dimension = params[1];
        modelInfo.dimensionValue = params[2];
        modelInfo.version = params[3];
        return modelInfo;
    }

    @SuppressLint("DefaultLocale")
    private String getFileName(ModelInfo info) {
        String key = info.modelKey;
        String dimension = info.dimension;
        String dimensionValue = info.dimensionValue;
        String version = info.version;
        return key + "." + dimension + "." + dimensionValue + "." + version + SUFFIX;
    }

    /**
     * Creates the directory if it is missing, so even read-only lookups such as getModelFiles or
     * isModelDownloaded leave an empty directory behind.
     */
    private String getModelDir(String modelKey) {
        String modelDir = rootDir + modelKey + File.separator;
        FileUtil.makeDirs(modelDir);
        return modelDir;
    }

    /**
     * Returns null when the path isn't a directory; listFiles itself can also return null.
     */
    private File[] getModelFiles(String modelKey) {
        File modelFile = new File(getModelDir(modelKey));
        if (modelFile.exists() && modelFile.isDirectory()) {
            return modelFile.listFiles();
        }
        return null;
    }

    private String getRootDir(Context context) {
        return context.getDir(MODEL_DIR, Context.MODE_PRIVATE)
                      .getAbsolutePath() + File.separator;
    }

    /**
     * Only key, dimension and version are compared, not dimensionValue. For a new version 3 in
     * dimension 0, both poi.0.A.2.model and poi.0.B.2.model are deleted, while poi.0.A.3.model
     * stays. Files whose names don't parse are deleted too.
     */
    public void clearOldModel(ModelInfo info) {
        File[] modelFiles = getModelFiles(info.modelKey);
        if (modelFiles == null) {
            return;
        }
        for (File file : modelFiles) {
            ModelInfo mInfo = decodeInfoFromFile(file);
            if (mInfo == null) {
                file.delete();
                continue;
            }
            // same dimension but different version
            if (TextUtils.equals(info.modelKey, mInfo.modelKey) && TextUtils.equals(info.dimension, mInfo.dimension)
                    && !TextUtils.equals(info.version, mInfo.version)) {
                file.delete();
            }
        }
    }

    /**
     * Files in the key's directory are filtered by dimension and dimension value; their decoded
     * modelKey isn't checked. With no match, both parts of the returned ModelFile are null, never
     * the ModelFile itself.
     */
    public ModelFile getModel(String modelKey, String dimension, String dimensionValue) {
        File[] modelFiles = getModelFiles(modelKey);
        File maxVersionModel = null;
        ModelInfo maxMInfo = null;
        if (modelFiles != null && modelFiles.length > 0) {
            for (File file : modelFiles) {
                ModelInfo mInfo = decodeInfoFromFile(file);
                if (mInfo == null || !TextUtils.equals(dimension, mInfo.dimension) || !TextUtils.equals(dimensionValue,
                        mInfo.dimensionValue)) {
                    continue;
                }
                // Versions are numbers: a longer one is higher, for example "10" > "9", and equal
                // lengths compare digit by digit.
                if (maxMInfo == null || mInfo.version.length() > maxMInfo.version.length()
                        || (mInfo.version.length() == maxMInfo.version.length()
                        && mInfo.version.compareTo(maxMInfo.version) > 0)) {
                    maxVersionModel = file;
                    maxMInfo = mInfo;
                }
            }
        }
        return new ModelFile(maxVersionModel, maxMInfo);
    }

    public String getModelFullPath(ModelInfo info) {
        String modelDir = getModelDir(info.modelKey);
        String fileName = getFileName(info);
        return modelDir + fileName;
    }

    public boolean isModelDownloaded(ModelInfo info) {
        return FileUtil.isFileExist(getModelFullPath(info));
    }


}

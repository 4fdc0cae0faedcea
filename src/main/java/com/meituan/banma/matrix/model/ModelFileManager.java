/*
 * Keeps downloaded models in the app-private model_cache directory, one subdirectory per model
 * key, with each file named key.dimension.dimensionValue.version.model. File names are the only
 * metadata: decodeInfoFromFile parses them back into ModelInfo, getModel picks the highest version
 * for a dimension pair, clearOldModel prunes other versions, and getModelFullPath and
 * isModelDownloaded rebuild the expected name for a given ModelInfo.
 */
package com.meituan.banma.matrix.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.matrix.model.bean.ModelInfo;

import java.io.File;
import java.util.Arrays;

class ModelFileManager {

    private static final String MODEL_DIR = "model_cache";
    private static final String SUFFIX = ".model";
    private String rootDir;

    public ModelFileManager(Context context) {
        rootDir = getRootDir(context);
    }

    @SuppressWarnings("ConstantConditions")
    private ModelInfo decodeInfoFromFile(File file) {
        if (file == null) {
            return null;
        }
        String name = file.getName();
        int idx = name.lastIndexOf(SUFFIX);
        if (idx < 0) {
            return null;
        }
        name = name.substring(0, idx);
        // Splitting on literal dots needs exactly four parts, so a key, dimension, value or
        // version that contains a dot makes the name unparsable; for example, ocr.aoi.123.5.model
        // gives ocr, aoi, 123 and 5.
        String[] split = name.split("\\.");
        if (split.length != 4) {
            ModelLog.d("GEOHASH", Arrays.toString(split) + " invalid && " + name);
            return null;
        }
        ModelInfo info = new ModelInfo();
        info.modelKey = split[0];
        info.dimension = split[1];
        info.dimensionValue = split[2];
        info.version = split[3];
        return info;
    }

    @SuppressLint("DefaultLocale")
    private String getFileName(ModelInfo model) {
        String start = model.modelKey + "."
                + model.dimension + "."
                + model.dimensionValue;
        return start + "." + model.version + SUFFIX;
    }

    private String getModelDir(String modelKey) {
        // rootDir already ends with a separator, so this yields root/modelKey/; the directory is
        // passed to makeDirs on every call, including pure lookups.
        String path = rootDir + modelKey + File.separator;
        FileUtil.makeDirs(path);
        return path;
    }

    private File[] getModelFiles(String modelKey) {
        File dir = new File(getModelDir(modelKey));
        if (dir.exists() && dir.isDirectory()) {
            // listFiles returns null on an I/O error and also lists subdirectories, which are
            // filtered only by name parsing.
            return dir.listFiles();
        }
        return null;
    }

    private String getRootDir(Context context) {
        File dir = context.getDir(MODEL_DIR, Context.MODE_PRIVATE);
        return dir.getAbsolutePath() + File.separator;
    }

    @SuppressWarnings("ConstantConditions")
    public void clearOldModel(ModelInfo latestModel) {
        // Deletes unparsable names and every file with the same key and dimension whose version
        // differs, whatever its dimension value: with latest k.aoi.1.3, k.aoi.2.2 is deleted too,
        // while k.aoi.2.3 is kept.
        final File[] files = getModelFiles(latestModel.modelKey);
        if (files == null) {
            return;
        }
        for (File file : files) {
            ModelInfo oldModel = decodeInfoFromFile(file);
            if (oldModel == null) {
                file.delete();
            } else if (TextUtils.equals(latestModel.modelKey, oldModel.modelKey)
                    && TextUtils.equals(latestModel.dimension, oldModel.dimension)
                    && !TextUtils.equals(latestModel.version, oldModel.version)) {
                file.delete();
            }
        }
    }

    /**
     * Parsed parts are never null, so a null dimension or dimensionValue matches no file and the
     * result holds a null file and info; the method itself never returns null.
     */
    public ModelFile getModel(String modelKey, String dimension, String dimensionValue) {
        File[] files = getModelFiles(modelKey);
        ModelInfo middle = null;
        File target = null;
        if (files != null && files.length > 0) {
            for (File file : files) {
                ModelInfo model = decodeInfoFromFile(file);
                // 跳过文件名无法解析的文件
                if (model == null) {
                    continue;
                }
                // 只取维度和维度值都相同的模型
                if (!TextUtils.equals(dimension, model.dimension)
                        || !TextUtils.equals(dimensionValue, model.dimensionValue)) {
                    continue;
                }
                // Versions are numbers: a longer one is higher, so "10" ranks above "9", and equal
                // lengths compare digit by digit. Strict > keeps the first file listed on ties.
                if (middle == null || model.version.length() > middle.version.length()
                        || (model.version.length() == middle.version.length()
                        && model.version.compareTo(middle.version) > 0)) {
                    target = file;
                    middle = model;
                }
            }
        }
        return new ModelFile(target, middle);
    }

    /**
     * Example: modelKey ocr, dimension aoi, value 123 and version 5 give
     * root/ocr/ocr.aoi.123.5.model.
     */
    public String getModelFullPath(ModelInfo info) {
        String modelFullPath = getModelDir(info.modelKey) + getFileName(info);
        return modelFullPath;
    }

    /**
     * Only the exact version asked for counts; a different cached version of the same model
     * reports false.
     */
    public boolean isModelDownloaded(ModelInfo info) {
        return FileUtil.isFileExist(getModelFullPath(info));
    }
}

/*
 * Pairs a cached model file with the ModelInfo parsed from its name; isValid is false when no file
 * matched, leaving both null, or when the file no longer exists.
 */
package com.meituan.banma.matrix.model;

import com.meituan.banma.matrix.model.bean.ModelInfo;

import java.io.File;

public class ModelFile {

    // 模型文件
    public File model;
    public ModelInfo modelInfo;

    public ModelFile(File model, ModelInfo modelInfo) {
        this.model = model;
        this.modelInfo = modelInfo;
    }

    public boolean isValid() {
        return model != null && model.exists();
    }
}

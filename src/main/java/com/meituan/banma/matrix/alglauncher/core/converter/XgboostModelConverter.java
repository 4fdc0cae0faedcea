/*
 * Reads an Xgboost model file into a predictor and wraps it in an XgboostModel; the config map is
 * not used. A blank path, or one that is not an existing regular file, is logged and yields null.
 */
package com.meituan.banma.matrix.alglauncher.core.converter;

import android.text.TextUtils;

import biz.k11i.xgboost.Predictor;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.alglauncher.core.model.XgboostModel;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

/**
 * 默认 Xgboost 模型管理器，不同的引擎对应的模型都可能有所区别，每个不同种类的引擎需要实现不同的加载方式
 *
 */
public class XgboostModelConverter implements IModelConverter<XgboostModel> {

    private static final String TAG = "XgboostModelConverter";

    @Override
    public XgboostModel convert(String model, Map<String, Object> config) throws Exception {

        if (TextUtils.isEmpty(model)) {
            LogUtils.e(TAG, "model path is empty");
            return null;
        }
        // 判断模型文件存在否
        File modelFile = new File(model);
        if (modelFile.isFile() && modelFile.exists()) {
            // The stream is closed once the predictor has been built from it. Read or parse errors
            // are not caught here and reach the caller, unlike in the MTNN loader.
            try (FileInputStream inputStream = new FileInputStream(modelFile)) {
                Predictor predictor = new Predictor(inputStream);
                return new XgboostModel(predictor);
            }
        } else {
            LogUtils.e(TAG, "model file is invalidate");
        }
        return null;
    }
}

/*
 * Scores one dense feature vector with an Xgboost predictor and wraps the returned scores in an
 * output object. A missing model, predictor or feature array is logged and yields null rather than
 * an exception.
 */
package com.meituan.banma.matrix.alglauncher.core.computer;

import biz.k11i.xgboost.Predictor;

import com.meituan.banma.matrix.alglauncher.core.entity.ModelMeta;
import com.meituan.banma.matrix.alglauncher.core.entity.XgboostModelInput;
import com.meituan.banma.matrix.alglauncher.core.entity.XgboostModelOutput;
import com.meituan.banma.matrix.alglauncher.core.model.XgboostModel;
import com.meituan.banma.matrix.alglauncher.util.Logger;
import com.meituan.banma.matrix.alglauncher.util.LoggerFactory;

/**
 * Xgboost 模型计算器
 */
public class XgboostModelComputer implements IModelComputer<XgboostModel, XgboostModelInput, XgboostModelOutput> {

    private static final Logger logger = LoggerFactory.getLogger("XgboostModelComputer");

    /**
     * Synchronized on this instance. ModelExecutorManager holds a single static instance for the
     * XGBOOST type, so predictions for all Xgboost models run one at a time.
     */
    @Override
    public synchronized XgboostModelOutput compute(ModelMeta<XgboostModel> modelMeta, XgboostModelInput modelInput) throws Exception {
        XgboostModel xgboostModel = modelMeta.getModel();
        if (xgboostModel == null) {
            logger.error("#XgboostModelComputer.compute# xgboostModel 为空");
            return null;
        }
        Predictor predictor = xgboostModel.getPredictor();
        if (predictor == null) {
            logger.error("#XgboostModelComputer.compute# xgboostModel 中的 predictor 为空");
            return null;
        }

        if (modelInput.getDenseArray() == null) {
            logger.error("#XgboostModelComputer.compute# XgboostModelInput 中的 denseArray 为空");
            return null;
        }

        // The false argument tells the transformer not to treat zero as a missing value, so a 0.0
        // feature is scored as a real zero.
        double[] result = predictor.predict(biz.k11i.xgboost.util.FVec.Transformer.fromArray(modelInput.getDenseArray(), false));

        // xgboost 输出
        XgboostModelOutput modelOutput = new XgboostModelOutput();
        modelOutput.setPrediction(result);
        return modelOutput;
    }
}

/*
 * Runs one MTNN inference. It copies each named input tensor into the model's predictor, reshaping
 * first when a target dimension is given, runs the predictor, then reads each requested output
 * tensor back by name. Input, run and output timings are logged under the model's file name, and a
 * missing model or predictor yields null.
 */
package com.meituan.banma.matrix.alglauncher.core.computer;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.alglauncher.core.entity.MTNNModelInput;
import com.meituan.banma.matrix.alglauncher.core.entity.MTNNModelOutput;
import com.meituan.banma.matrix.alglauncher.core.entity.MatrixTensor;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelMeta;
import com.meituan.banma.matrix.alglauncher.core.model.MTNNModel;
import com.meituan.itc.android.mtnn.MTNNPredictor;
import com.meituan.itc.android.mtnn.MTNNTensor;

import java.util.Arrays;

public class MTNNModelComputer implements IModelComputer<MTNNModel, MTNNModelInput, MTNNModelOutput> {

    @Override
    public MTNNModelOutput compute(ModelMeta<MTNNModel> modelMeta, MTNNModelInput modelInput) throws Exception {
        MTNNModel model = modelMeta.getModel();
        if (model != null) {
            MTNNPredictor predictor = model.predictor;
            if (predictor != null) {
                long start = System.currentTimeMillis();
                // Input names the predictor does not know are logged and skipped, so the run goes
                // ahead with whichever inputs matched.
                for (MatrixTensor inTensor : modelInput.inputTensor) {
                    MTNNTensor mtnnTensor = predictor.getInputTensor(inTensor.name);
                    if (mtnnTensor == null) {
                        LogUtils.e(modelMeta.getFileName(), "without input tensor name : " + inTensor.name);
                        continue;
                    }

                    // The one dimension array applies to every input tensor, and only when it
                    // differs from the tensor's current shape. For example, dimension
                    // {1,3,224,224} against a current {1,3,112,112} triggers reshape and resize,
                    // while an equal shape skips both. The tensor is fetched again after resize so
                    // the data goes to the handle the predictor returns after resizing.
                    if (modelInput.dimension != null && !Arrays.equals(modelInput.dimension, mtnnTensor.getDimensions())) {
                        mtnnTensor.reshape(modelInput.dimension);
                        predictor.resize();
                        mtnnTensor = predictor.getInputTensor(inTensor.name);
                    }

                    // 1: float, 2: int, 3: byte
                    if (1 == inTensor.type) {
                        // A type other than the three listed leaves this input's data unset, with
                        // nothing logged.
                        mtnnTensor.setFloatData(inTensor.floats);
                    } else if (2 == inTensor.type) {
                        mtnnTensor.setIntData(inTensor.ints);
                    } else if (3 == inTensor.type) {
                        mtnnTensor.setByteData(inTensor.bytes);
                    }
                }

                long inputTime = System.currentTimeMillis();
                LogUtils.d(modelMeta.getFileName(), "input take " + (inputTime - start));

                predictor.run();

                long runTime = System.currentTimeMillis();
                LogUtils.d(modelMeta.getFileName(), "predictor take " + (runTime - inputTime));

                MTNNModelOutput modelOutput = new MTNNModelOutput();
                // The output reuses the caller's outTensor list, so results are written into the
                // same MatrixTensor objects the caller passed in. Only outputs named there, with
                // their type set, are read back.
                modelOutput.outTensor = modelInput.outTensor;
                for (MatrixTensor outTensor : modelOutput.outTensor) {
                    MTNNTensor mtnnTensor = predictor.getOutputTensor(outTensor.name);
                    // Unknown output names are logged and their tensors keep whatever data they
                    // already held.
                    if (mtnnTensor == null) {
                        LogUtils.e(modelMeta.getFileName(), "without output tensor name : " + outTensor.name);
                        continue;
                    }
                    if (1 == outTensor.type) {
                        outTensor.floats = mtnnTensor.getFloatData();
                    } else if (2 == outTensor.type) {
                        outTensor.ints = mtnnTensor.getIntData();
                    } else if (3 == outTensor.type) {
                        outTensor.bytes = mtnnTensor.getByteData();
                    }
                }

                long outputTime = System.currentTimeMillis();
                LogUtils.d(modelMeta.getFileName(), "output take " + (outputTime - runTime));

                return modelOutput;
            }
        }
        return null;
    }
}

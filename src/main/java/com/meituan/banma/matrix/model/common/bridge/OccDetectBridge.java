/*
 * Runs one image through a model inside the expression engine and reduces the output to its best
 * class. call injects the image, resize settings, per-channel mean and scale values and tensor
 * names into an RpnEvaluator. It then evaluates a nested expression that resizes, normalizes and
 * runs the model, and picks the largest output value with maxWithIndex. paramsCheck defines the
 * six-argument shape that call casts to, and defaultResult supplies an empty map.
 */
package com.meituan.banma.matrix.model.common.bridge;

import android.util.Pair;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.expression.runtime.RpnEvaluator;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

public class OccDetectBridge extends JavaInterface {
    public static final String OCC_DETECT_NAME = "occ_detect";

    @Override
    public String name() {
        return OCC_DETECT_NAME;
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        // Argument order: model key, image bytes, source width, source height, resize width,
        // resize height. call casts these without checking again, so it relies on this shape.
        return args != null && args.length == 6 &&
                args[0] instanceof String &&
                args[1] instanceof byte[] &&
                args[2] instanceof Integer &&
                args[3] instanceof Integer &&
                args[4] instanceof Integer &&
                args[5] instanceof Integer;
    }

    /**
     * Returns the index and value of the largest numeric array element. Gives (-1, -1) when array is
     * null, not an array, empty, or its first element is not a Number. Later non-Number elements
     * are skipped, and ties keep the earlier index because the comparison is strict.
     */
    private Pair<Integer, Number> maxWithIndex(Object array) {
        int maxInd = -1;
        Number maxVal = -1;
        if (array != null && array.getClass().isArray()
                && Array.getLength(array) >= 1) {
            if (Array.get(array, 0) instanceof Number) {
                maxVal = (Number) Array.get(array, 0);
                maxInd = 0;
            } else {
                return new Pair<>(maxInd, maxVal);
            }
            // Example: [0.1, 0.7, 0.2] ends with index 1 and value 0.7.
            for (int j = 1; j < Array.getLength(array); j++) {
                if (!(Array.get(array, j) instanceof Number)) {
                    continue;
                }
                // Compares against the element at maxInd, read again from the array, not against
                // maxVal.
                if (((Number) Array.get(array, maxInd)).doubleValue()
                        < ((Number) Array.get(array, j)).doubleValue()) {
                    maxVal = (Number) Array.get(array, j);
                    maxInd = j;
                }
            }
        }
        return new Pair<>(maxInd, maxVal);
    }

    @Override
    public Object call(Object[] args) throws Exception {
        String modelKey = (String) args[0];
        byte[] imageData = (byte[]) args[1];
        int srcWidth = (int) args[2];
        int srcHeight = (int) args[3];
        // Height comes before width: args[5] precedes args[4]. With 168 and 298 this gives {1, 3,
        // 298, 168}, where 3 matches the channel variable.
        int[] dimensions = new int[]{1, 3, (int) args[5], (int) args[4]};

        RpnEvaluator evaluator = new RpnEvaluator();
        evaluator.injectVariable("modelKey", modelKey);
        evaluator.injectVariable("imageData", imageData);
        evaluator.injectVariable("resizeAction", "resizeRGB");
        evaluator.injectVariable("srcWidth", srcWidth);
        evaluator.injectVariable("srcHeight", srcHeight);
        // resizeWidth and dstWidth both take args[4], and resizeHeight and dstHeight both take
        // args[5], so the normalization step sees the resized size.
        evaluator.injectVariable("resizeWidth", args[4]);
        evaluator.injectVariable("resizeHeight", args[5]);
        evaluator.injectVariable("channel", 3);
        evaluator.injectVariable("interpolation", 1);
        evaluator.injectVariable("srcStride", 0);
        evaluator.injectVariable("dstStride", 0);
        evaluator.injectVariable("srcRoiX", 0);
        evaluator.injectVariable("srcRoiY", 0);
        evaluator.injectVariable("srcRoiWidth", 0);
        evaluator.injectVariable("srcRoiHeight", 0);
        evaluator.injectVariable("dstRoiX", 0);
        evaluator.injectVariable("dstRoiY", 0);
        evaluator.injectVariable("dstRoiWidth", 0);
        evaluator.injectVariable("dstRoiHeight", 0);
        evaluator.injectVariable("dstWidth", args[4]);
        evaluator.injectVariable("dstHeight", args[5]);
        // One mean value and one scale value per channel, matching channel = 3.
        evaluator.injectVariable("mean", new double[]{123.675, 116.280, 103.530});
        evaluator.injectVariable("scale", new double[]{ 0.017124753831663668, 0.01750700280112045, 0.017429193899782137 });
        evaluator.injectVariable("dType", 1);
        evaluator.injectVariable("dimensions", dimensions);
        evaluator.injectVariable("inputTensor", "input");
        evaluator.injectVariable("inputTensorType", 1);
        evaluator.injectVariable("outputTensor", "probs");
        evaluator.injectVariable("outputTensorType", 1);

        // Read inside out: the resize call's output feeds _mtnn_subMeanMulScale, whose output is
        // the input tensor passed to _mtnn. The trailing [outputTensor] then picks the "probs"
        // entry from its result.
        String expr = "_mtnn(modelKey, dimensions, inputTensor, inputTensorType," +
                " _mtnn_subMeanMulScale(" +
                "_mtnn_resizeXXX(resizeAction, imageData, srcWidth, srcHeight, resizeWidth, resizeHeight, interpolation, srcStride, dstStride, srcRoiX, srcRoiY, srcRoiWidth, srcRoiHeight, dstRoiX, dstRoiY, dstRoiWidth, dstRoiHeight)," +
                " dstWidth, dstHeight, channel, mean, scale, dType), outputTensor, outputTensorType)[outputTensor]";

        Map<String, Object> result = new HashMap<>();
        // A value that is not an array, is empty, or starts with a non-Number gives index -1, and
        // the map stays empty.
        Pair<Integer, Number> maxInfo = maxWithIndex(evaluator.evaluate(expr).value);
        if (maxInfo.first != -1) {
            // occ_score is a float, Math.round's long divided by 10000.0F; 0.87654 becomes 8765
            // and then 0.8765.
            result.put("occ_label", maxInfo.first);
            // score rounded to four decimal places
            result.put("occ_score", Math.round(maxInfo.second.doubleValue() * 10000.0) / 10000.0F);
        }
        return result;
    }

    @Override
    public Object defaultResult() {
        // This is the same empty map that call returns when no label is found.
        return new HashMap<>();
    }
}

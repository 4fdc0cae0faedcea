/*
 * Copies numbers between float, double and byte arrays, reads list elements as floats, and packs
 * floats into a direct little-endian buffer. The array and list converters return an empty array
 * for null or empty input, so they never return null.
 */
package com.meituan.banma.matrix.iotengine.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class FloatUtils {

    public static double[] convertDoubles(float[] values) {
        if (values == null || values.length == 0) {
            return new double[0];
        }
        double[] output = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            output[i] = values[i];
        }
        return output;
    }

    public static byte[] convertBytes(double[] values) {
        if (values == null || values.length == 0) {
            return new byte[0];
        }
        byte[] output = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The cast truncates toward zero and then keeps the low 8 bits, so 300.7 becomes 300
            // and then 44, and -1.5 becomes -1.
            output[i] = (byte) values[i];
        }
        return output;
    }

    public static float[] convertFloats(double[] values) {
        if (values == null || values.length == 0) {
            return new float[0];
        }
        float[] output = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            output[i] = (float) values[i];
        }
        return output;
    }

    public static ByteBuffer floats2Buffer(float[] value) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(value.length * 4);
        // The order must be set before asFloatBuffer because the view takes the order it has when
        // created. The put moves only the view's position, so 3 floats give 12 bytes that can be
        // read from position 0.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.asFloatBuffer().put(value);
        return buffer;
    }

    public static float[] convertFloats(List features) {
        if (features == null || features.size() == 0) {
            return new float[0];
        }
        float[] output = new float[features.size()];
        for (int i = 0; i < features.size(); i++) {
            // Elements that are not Numbers, null included, stay 0f in the output.
            if (features.get(i) instanceof Number) {
                output[i] = ((Number) features.get(i)).floatValue();
            }
        }
        return output;
    }
}

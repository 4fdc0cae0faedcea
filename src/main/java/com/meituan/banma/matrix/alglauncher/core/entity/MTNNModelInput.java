/*
 * Turns a flat argument array into MTNN tensors: the first slot sets dimension, and each later
 * group of name, type code and optional data becomes one MatrixTensor. A group whose third slot is
 * an array goes to inputTensor after fillMatrixTensor stores or converts that array to match the
 * type code; every other group goes to outTensor. The lists are only ever appended to, so a second
 * convertArgs call on one instance adds to the tensors already there.
 */
package com.meituan.banma.matrix.alglauncher.core.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * MTNN 模型：标准 in 与 out
 */
public class MTNNModelInput extends ModelInput {

    public List<MatrixTensor> inputTensor;
    /**
     * Keeps its old value (null on a new instance) when the first argument is none of the handled
     * kinds.
     */
    public int[] dimension;


    /**
     * Tensors without data; only name and type are set on them here.
     */
    public List<MatrixTensor> outTensor;

    public MTNNModelInput() {
        inputTensor = new ArrayList<>();
        outTensor = new ArrayList<>();
    }

    @Override
    public void convertArgs(Object[] args) {
        //判断参数
        if (args[0] instanceof int[]) {
            dimension = (int[]) args[0];
        } else if (args[0] instanceof long[]) {
            long[] temp = (long[]) args[0];
            dimension = new int[temp.length];
            for (int i = 0; i < temp.length; i++) {
                dimension[i] = (int) temp[i];
            }
        } else if (args[0] instanceof double[]) {
            double[] temp = (double[]) args[0];
            dimension = new int[temp.length];
            for (int i = 0; i < temp.length; i++) {
                // Truncates toward zero, so 2.9 gives 2.
                dimension[i] = (int) temp[i];
            }
        } else if (args[0] instanceof List) {
            List temp = (List) args[0];
            dimension = new int[temp.size()];
            for (int i = 0; i < temp.size(); i++) {
                if (temp.get(i) instanceof Number) {
                    // Non-Number elements leave a 0, so the list [1, "x", 3] gives [1, 0, 3].
                    dimension[i] = ((Number) temp.get(i)).intValue();
                }
            }
        }

        // The index moves inside the body because a group spans two or three slots. For example,
        // {new int[]{1, 3}, "x", 1, new float[]{0.5f}, "y", 1, null} reads x from slots 1 to 3 as
        // a float input and y from slots 4 to 6 as an output.
        for (int i = 1; i < args.length; ) {
            MatrixTensor tensor = new MatrixTensor();
            if (args[i] instanceof String) {
                tensor.name = (String) args[i];
            } else {
                throw new IllegalArgumentException("MTNN Model input name invalidate");
            }

            // A missing or non-Number type slot throws, so a trailing lone name is rejected.
            if (++i < args.length && args[i] instanceof Number) {
                tensor.type = ((Number) args[i]).intValue();
            } else {
                throw new IllegalArgumentException("MTNN Model input " + tensor.name + " type error");
            }

            if (++i < args.length && args[i] != null && args[i].getClass().isArray()) {
                if (args[i] instanceof float[]) {//float
                    fillMatrixTensor(tensor, (float[]) args[i]);
                } else if (args[i] instanceof double[]) {//double
                    fillMatrixTensor(tensor, (double[]) args[i]);
                } else if (args[i] instanceof int[]) {//int
                    fillMatrixTensor(tensor, (int[]) args[i]);
                } else if (args[i] instanceof byte[]) {//byte
                    fillMatrixTensor(tensor, (byte[]) args[i]);
                }

                // Input groups consume the data slot here.
                i++;
                // Arrays of other element kinds, such as long[], are still consumed, and the
                // tensor is left with no data array set.
                inputTensor.add(tensor);
            } else {
                // A null data slot is consumed; any other non-array value is left for the next
                // pass to read as a name.
                if (i < args.length && args[i] == null) {
                    i++;
                }
                outTensor.add(tensor);
            }
        }
    }

    /**
     * A matching array is stored by reference; other types get new arrays. Float to byte goes
     * through int, so 300.0f gives 300 and then 44.
     */
    private void fillMatrixTensor(MatrixTensor tensor, float[] arg) {
        switch (tensor.type) {
            case MatrixDataType.DATA_TYPE_FLOAT:
                tensor.floats = arg;
                break;
            case MatrixDataType.DATA_TYPE_INT:
                tensor.ints = new int[arg.length];
                for (int j = 0; j < tensor.ints.length; j++) {
                    tensor.ints[j] = (int) arg[j];
                }
                break;
            case MatrixDataType.DATA_TYPE_BYTE:
                tensor.bytes = new byte[arg.length];
                for (int j = 0; j < tensor.bytes.length; j++) {
                    tensor.bytes[j] = (byte) arg[j];
                }
                break;
            default:
                throw new IllegalArgumentException("MTNN input " + tensor.name + " type invalidate");
        }
    }

    /**
     * Each type code gets a new array; double to byte narrows through int, as in the float
     * overload.
     */
    private void fillMatrixTensor(MatrixTensor tensor, double[] arg) {
        switch (tensor.type) {
            case MatrixDataType.DATA_TYPE_FLOAT:
                tensor.floats = new float[arg.length];
                for (int j = 0; j < tensor.floats.length; j++) {
                    tensor.floats[j] = (float) arg[j];
                }
                break;
            case MatrixDataType.DATA_TYPE_INT:
                tensor.ints = new int[arg.length];
                for (int j = 0; j < tensor.ints.length; j++) {
                    tensor.ints[j] = (int) arg[j];
                }
                break;
            case MatrixDataType.DATA_TYPE_BYTE:
                tensor.bytes = new byte[arg.length];
                for (int j = 0; j < tensor.bytes.length; j++) {
                    tensor.bytes[j] = (byte) arg[j];
                }
                break;
            default:
                throw new IllegalArgumentException("MTNN input " + tensor.name + " type invalidate");
        }
    }

    /**
     * Byte narrowing keeps the low 8 bits, so 200 becomes -56; an INT tensor keeps the caller's
     * array.
     */
    private void fillMatrixTensor(MatrixTensor tensor, int[] arg) {
        switch (tensor.type) {
            case MatrixDataType.DATA_TYPE_FLOAT:
                tensor.floats = new float[arg.length];
                for (int j = 0; j < tensor.floats.length; j++) {
                    tensor.floats[j] = arg[j];
                }
                break;
            case MatrixDataType.DATA_TYPE_INT:
                tensor.ints = arg;
                break;
            case MatrixDataType.DATA_TYPE_BYTE:
                tensor.bytes = new byte[arg.length];
                for (int j = 0; j < tensor.bytes.length; j++) {
                    tensor.bytes[j] = (byte) arg[j];
                }
                break;
            default:
                throw new IllegalArgumentException("MTNN input " + tensor.name + " type invalidate");
        }
    }

    /**
     * Bytes widen with their sign, so (byte) -1 gives -1; a BYTE tensor keeps the caller's array.
     */
    private void fillMatrixTensor(MatrixTensor tensor, byte[] arg) {
        switch (tensor.type) {
            case MatrixDataType.DATA_TYPE_FLOAT:
                tensor.floats = new float[arg.length];
                for (int j = 0; j < tensor.floats.length; j++) {
                    tensor.floats[j] = arg[j];
                }
                break;
            case MatrixDataType.DATA_TYPE_INT:
                tensor.ints = new int[arg.length];
                for (int j = 0; j < tensor.ints.length; j++) {
                    tensor.ints[j] = arg[j];
                }
                break;
            case MatrixDataType.DATA_TYPE_BYTE:
                tensor.bytes = arg;
                break;
            default:
                throw new IllegalArgumentException("MTNN input " + tensor.name + " type invalidate");
        }
    }
}

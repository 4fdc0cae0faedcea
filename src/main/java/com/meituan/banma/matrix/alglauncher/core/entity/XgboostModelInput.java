/*
 * Holds a feature vector as a dense double array plus its length. The fields are filled either by
 * a constructor or by convertArgs. convertArgs accepts a float or double array, a non-empty List,
 * or loose values in args, and overwrites both fields from them.
 */
package com.meituan.banma.matrix.alglauncher.core.entity;

import java.util.Arrays;
import java.util.List;

/**
 *  Xgboost 模型的输入实体
 */
public class XgboostModelInput extends ModelInput {

    /**
     * 特征数量
     */
    private int size;
    /**
     * 稠密矩阵
     */
    private double[] denseArray;

    public XgboostModelInput() {

    }

    /**
     * Allocates at least one slot, so a size of 0 or -3 gives a one-element zero array while size
     * keeps the value passed.
     */
    public XgboostModelInput(int size) {
        this.size = size;
        this.denseArray = new double[Math.max(1, size)];
    }

    /**
     * The array is stored by reference before the length check, and a mismatch such as size 3 with
     * 2 values throws.
     */
    public XgboostModelInput(int size, double[] denseArray) {
        this.size = size;
        this.denseArray = denseArray;
        if (denseArray.length != size) {
            throw new IllegalArgumentException("传入参数数组与数量不一致");
        }
    }

    @Override
    public void convertArgs(Object[] args) {
        //default : args => denseArray
        if (args == null || args.length == 0) {
            // Null or empty args leave both fields unchanged.
            return;
        }

        if (args[0] instanceof float[]) {
            size = ((float[]) args[0]).length;
            denseArray = new double[size];
            for (int i = 0; i < denseArray.length; i++) {
                denseArray[i] = ((float[]) args[0])[i];
            }
        } else if (args[0] instanceof double[]) {
            size = ((double[]) args[0]).length;
            denseArray = new double[size];
            for (int i = 0; i < denseArray.length; i++) {
                denseArray[i] = ((double[]) args[0])[i];
            }
        } else if(args[0] instanceof List && ((List) args[0]).size() > 0)  {
            // Expects a List of Double. Other element types throw
            // ClassCastException.
            List<Double> list =  (List<Double>) args[0];
            // A null element throws NullPointerException when unboxed below.
            Object[] copy = list.toArray();
            size = copy.length;
            denseArray = new double[size];
            for (int i = 0; i < denseArray.length; i++) {
                denseArray[i] = (Double)copy[i];
            }
        }else {
            // Fallback treats each arg as one feature and leaves non-Numbers at 0, so {1, 2.5,
            // "x"} gives [1.0, 2.5, 0.0]. An empty List also lands here and becomes a single 0.0
            // feature.
            size = (args.length);
            denseArray = new double[size];
            for (int i = 0; i < denseArray.length; i++) {
                if (args[i] instanceof Number) {
                    denseArray[i] = ((Number) args[i]).doubleValue();
                }
            }
        }
    }

    public double[] getDenseArray() {
        return denseArray;
    }

    public int getSize() {
        return size;
    }

    public void setDenseArray(double[] denseArray) {
        this.denseArray = denseArray;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "XgboostModelInput{" +
                "size=" + size +
                ", denseArray=" + Arrays.toString(denseArray) +
                '}';
    }
}

/*
 * report2DaBai passes metrics to the Matrix singleton's monitor only when the mark is non-empty
 * and the value is positive. Zero or negative values are dropped, and report2ES does nothing.
 */
package com.meituan.banma.matrix.base.monitor;

import android.text.TextUtils;

import com.meituan.banma.matrix.Matrix;

import java.util.Map;

public class MatrixMonitor {
    public static void report2DaBai(String mark, Map tags, int value) {
        if (!TextUtils.isEmpty(mark) && value > 0) {
            Matrix.getInstance().monitor(mark, tags, value);
        }
    }

    public static void report2ES(int version, int level, String type, String app, String content) {
        //no-op
    }
}

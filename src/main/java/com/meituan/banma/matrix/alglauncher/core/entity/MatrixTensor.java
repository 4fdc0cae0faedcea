/*
 * Named tensor whose type code tells which of its three arrays holds the data.
 */
package com.meituan.banma.matrix.alglauncher.core.entity;

import androidx.annotation.Keep;

@Keep
public class MatrixTensor {
    public String name;
    public int type;
    public float[] floats;
    public byte[] bytes;
    public int[] ints;
}

/*
 * Static helpers for window statistics: the per-dimension mean of a list's first N vectors, and
 * the Euclidean length of a vector's first size entries.
 */
package com.sankuai.meituan.location.core.algorithm;

import java.util.ArrayList;

class MathOperation {
    public MathOperation() {}

    public static float[] mean(ArrayList<float[]> data,int N,int size) { //N为长度，size为数据点维度
        float[] means=new float[size];
        for(int i=0;i<N;i++){
            for(int j=0;j<size;j++){
                // Each term is divided by N before adding; with N=2, values 1 and 3 give
                // 0.5+1.5=2.
                means[j]+=data.get(i)[j]/N;
            }
        }
        return means;
    }
    public static double norm(float[] vec,int size){ //2-范数
        double x=0.0;
        for(int i=0;i<size;i++){
            x+=vec[i]*vec[i];
        }
        return Math.sqrt(x);
    }
}

/*
 * Runs a fast Fourier transform over a primitive double[] signal. It returns the spectrum as a
 * double[n][2] array, one row per bin holding the real part and then the imaginary part. A single
 * transformer instance is kept per bridge object and reused across calls.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.kissfft.KissFastFourierTransformer;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

import org.apache.commons.math3.complex.Complex;

public class NativeFFT extends JavaInterface {

    private KissFastFourierTransformer mFFT = new KissFastFourierTransformer();

    @Override
    public Object call(Object[] params) throws Exception {
        // paramsCheck admits only a primitive double[], so boxed Double arrays or lists are
        // rejected before reaching this cast.
        double[] arg0 = (double[]) params[0];
        Complex[] resultComplexes = mFFT.transform(arg0);
        // The row count follows the transformer's output, e.g. 8 complex bins give res[8][2].
        double[][] res = new double[resultComplexes.length][2];
        for (int i = 0; i < resultComplexes.length; i++) {
            res[i][0] = resultComplexes[i].getReal();
            res[i][1] = resultComplexes[i].getImaginary();
        }
        return res;
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        if (params == null || params.length != 1) {
            return false;
        }

        return params[0] instanceof double[];
    }

    @Override
    public String name() {
        return "fft";
    }
}

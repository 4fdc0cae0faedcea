package com.meituan.banma.kissfft;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.transform.DftNormalization;
import org.apache.commons.math3.transform.FastFourierTransformer;
import org.apache.commons.math3.transform.TransformType;

/**
 * Forward Fourier transform of real samples, of any length as kiss_fft allows: a power-of-two length goes through
 * commons-math's FFT, any other through the plain discrete transform. One output bin per input sample, unscaled.
 */
public class KissFastFourierTransformer {
    private final FastFourierTransformer fft = new FastFourierTransformer(DftNormalization.STANDARD);

    public Complex[] transform(double[] input) {
        int n = input.length;
        if (n == 0) {
            return new Complex[0];
        }
        if ((n & (n - 1)) == 0) {
            return fft.transform(input, TransformType.FORWARD);
        }
        Complex[] out = new Complex[n];
        for (int k = 0; k < n; k++) {
            double re = 0;
            double im = 0;
            for (int t = 0; t < n; t++) {
                double angle = -2 * Math.PI * k * t / n;
                re += input[t] * Math.cos(angle);
                im += input[t] * Math.sin(angle);
            }
            out[k] = new Complex(re, im);
        }
        return out;
    }
}

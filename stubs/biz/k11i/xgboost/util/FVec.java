package biz.k11i.xgboost.util;

/**
 * Stand-in (see biz.k11i.xgboost.Predictor): a feature vector.
 */
public interface FVec {
    double fvalue(int index);

    /** Builds feature vectors. */
    final class Transformer {
        private Transformer() {
        }

        /** A dense vector over the array; with treatsZeroAsNA a zero counts as missing (NaN). */
        public static FVec fromArray(final double[] values, final boolean treatsZeroAsNA) {
            return new FVec() {
                @Override
                public double fvalue(int index) {
                    if (index >= values.length) {
                        return Double.NaN;
                    }
                    double value = values[index];
                    return treatsZeroAsNA && value == 0 ? Double.NaN : value;
                }
            };
        }
    }
}

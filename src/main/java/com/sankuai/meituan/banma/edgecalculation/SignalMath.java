package com.sankuai.meituan.banma.edgecalculation;

import java.util.Map;

/**
 * The arithmetic both comparisons share: a signal's strength above the noise floor, and the cosine of two weighted
 * vectors.
 */
final class SignalMath {
    private static final double NOISE_FLOOR_DBM = -100;

    private SignalMath() {
    }

    /** dBm above -100, never below 0: -40 dBm gives 60. */
    static double strength(double rssi) {
        return Math.max(0, rssi - NOISE_FLOOR_DBM);
    }

    /** Cosine of two sparse vectors; 0 when either is empty. */
    static <K> double cosine(Map<K, Double> a, Map<K, Double> b) {
        double dot = 0;
        double normA = 0;
        double normB = 0;
        for (Map.Entry<K, Double> e : a.entrySet()) {
            normA += e.getValue() * e.getValue();
            Double other = b.get(e.getKey());
            if (other != null) {
                dot += e.getValue() * other;
            }
        }
        for (double v : b.values()) {
            normB += v * v;
        }
        return normA == 0 || normB == 0 ? 0 : dot / Math.sqrt(normA * normB);
    }
}

package com.sankuai.meituan.banma.edgecalculation.entity;

/**
 * One comparison of the Wi-Fi the phone scans with a place's Wi-Fi model: how alike they are (similarity, also the
 * score), how much of the model the scan covers (intersect ratio, also the confidence), and the verdict: 1 at the
 * place, 2 not. Source type 1 marks a match against the rider's own saved Wi-Fi, 0 a model comparison.
 */
public class SimilaritySnapshot {
    public static final int IN = 1;
    public static final int OUT = 2;

    private final double similarity;
    private final double intersectRatio;
    private final int result;
    private final int sourceType;

    public SimilaritySnapshot(double similarity, double intersectRatio, int result, int sourceType) {
        this.similarity = similarity;
        this.intersectRatio = intersectRatio;
        this.result = result;
        this.sourceType = sourceType;
    }

    public double getSimilarity() {
        return similarity;
    }

    public double getIntersectRatio() {
        return intersectRatio;
    }

    public int getResult() {
        return result;
    }

    public int getJudgeState() {
        return result;
    }

    public int getSourceType() {
        return sourceType;
    }

    public double getScore() {
        return similarity;
    }

    public double getConfidence() {
        return intersectRatio;
    }
}

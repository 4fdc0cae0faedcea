package com.sankuai.meituan.banma.edgecalculation.entity;

/**
 * A shop comparison (WifiSimilarity.compare); its status is the verdict, 1 at the shop, 2 not.
 */
public class SimilarityResult extends SimilaritySnapshot {
    public SimilarityResult(double similarity, double intersectRatio, int result) {
        super(similarity, intersectRatio, result, 0);
    }

    public int getStatus() {
        return getResult();
    }
}

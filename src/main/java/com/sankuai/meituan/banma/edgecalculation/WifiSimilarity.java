package com.sankuai.meituan.banma.edgecalculation;

import com.sankuai.meituan.banma.edgecalculation.entity.SimilarityResult;
import com.sankuai.meituan.banma.edgecalculation.entity.SimilaritySnapshot;
import com.sankuai.meituan.banma.edgecalculation.entity.WifiInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether the phone is at a shop, from the Wi-Fi it scans: both sides become vectors of IDF-weighted signal
 * strength over the MACs either side knows (a scanned MAC the model lacks weighs defaultIdf), and the shop is reached
 * when their cosine is at least the threshold.
 */
public final class WifiSimilarity {
    private WifiSimilarity() {
    }

    public static SimilarityResult compare(Map<String, WifiInfo> shopWifi, Map<String, Long> scanned, double threshold,
                                           double defaultIdf) {
        Map<String, Double> model = new HashMap<>();
        Map<String, Double> scan = new HashMap<>();
        int common = 0;
        if (shopWifi != null) {
            for (Map.Entry<String, WifiInfo> e : shopWifi.entrySet()) {
                model.put(e.getKey(), e.getValue().getIdf() * SignalMath.strength(e.getValue().getRssi()));
            }
        }
        if (scanned != null) {
            for (Map.Entry<String, Long> e : scanned.entrySet()) {
                WifiInfo known = shopWifi != null ? shopWifi.get(e.getKey()) : null;
                double idf = known != null ? known.getIdf() : defaultIdf;
                scan.put(e.getKey(), idf * SignalMath.strength(e.getValue()));
                if (known != null) {
                    common++;
                }
            }
        }
        double similarity = SignalMath.cosine(model, scan);
        double intersectRatio = model.isEmpty() ? 0 : (double) common / model.size();
        return new SimilarityResult(similarity, intersectRatio,
                similarity >= threshold && common > 0 ? SimilaritySnapshot.IN : SimilaritySnapshot.OUT);
    }
}

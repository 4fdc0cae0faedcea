package com.sankuai.meituan.banma.edgecalculation;

import com.sankuai.meituan.banma.edgecalculation.entity.SimilaritySnapshot;
import com.sankuai.meituan.banma.edgecalculation.entity.WifiIdfEntry;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The delivery model's comparisons. A place's vector maps dictionary positions to weights; the scan becomes one by
 * the dictionary (IDF times signal strength, unknown MACs left out). The place is reached when the cosine reaches the
 * threshold and the scan covers at least the required share of the place's positions. The rider's own saved Wi-Fi
 * is reached when any of it is in the scan.
 */
public final class SimilarityCalculator {
    private SimilarityCalculator() {
    }

    public static SimilaritySnapshot computeSimilarity(Map<String, WifiIdfEntry> dictionary, Map<Long, Double> placeVector,
                                                       Map<String, Long> scanned, double threshold, double intersectRatio) {
        Map<Long, Double> scan = new HashMap<>();
        if (scanned != null && dictionary != null) {
            for (Map.Entry<String, Long> e : scanned.entrySet()) {
                WifiIdfEntry entry = dictionary.get(e.getKey());
                if (entry != null) {
                    scan.put(entry.index, entry.idf * SignalMath.strength(e.getValue()));
                }
            }
        }
        Map<Long, Double> place = placeVector != null ? placeVector : new HashMap<Long, Double>();
        int common = 0;
        for (Long index : scan.keySet()) {
            if (place.containsKey(index)) {
                common++;
            }
        }
        double similarity = SignalMath.cosine(place, scan);
        double covered = place.isEmpty() ? 0 : (double) common / place.size();
        boolean in = common > 0 && similarity >= threshold && covered >= intersectRatio;
        return new SimilaritySnapshot(similarity, covered, in ? SimilaritySnapshot.IN : SimilaritySnapshot.OUT, 0);
    }

    public static SimilaritySnapshot matchUserWifi(Set<String> scanned, Set<String> userWifi) {
        int common = 0;
        if (scanned != null && userWifi != null) {
            for (String mac : scanned) {
                if (userWifi.contains(mac)) {
                    common++;
                }
            }
        }
        double ratio = userWifi == null || userWifi.isEmpty() ? 0 : (double) common / userWifi.size();
        return new SimilaritySnapshot(ratio, ratio, common > 0 ? SimilaritySnapshot.IN : SimilaritySnapshot.OUT, 1);
    }
}

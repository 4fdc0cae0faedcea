/*
 * Chooses one location from candidate points by score, gives a freshly submitted entry point
 * several ways to win, and writes reasons and candidate JSON into a details map for reporting.
 * Each score is the sum of four priorities looked up through FusionCandiPoint and is stored on the
 * point itself.
 */
package com.meituan.android.common.locate.fusionlocation;

import androidx.camera.camera2.internal.StringBuildingAndLoggingSteps;

import com.meituan.android.common.locate.fusionlocation.bean.FusionCandiPoint;
import com.meituan.android.common.locate.util.GeoUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleFusionRankerManager {

    private static volatile SingleFusionRankerManager sInstance;

    private SingleFusionRankerManager() {

    }

    public static SingleFusionRankerManager getInstance() {
        if (sInstance == null) {
            synchronized (SingleFusionRankerManager.class) {
                if (sInstance == null) {
                    sInstance = new SingleFusionRankerManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null only when there is no entry and no candidates; without an entry the top-scoring
     * candidate wins. With an entry it wins if it is a gears location with accuracy at most 60, if
     * no candidate exists, if its score ties or beats the best, or if it lies under 50 from the
     * best by vincentyDistance. Otherwise the best candidate wins. The candidates list is
     * modified.
     */
    public FusionCandiPoint rank(FusionCandiPoint entry, ArrayList<FusionCandiPoint> candidates,
            long itemTime, ConcurrentHashMap<String, String> details) {
        if (details == null) {
            details = new ConcurrentHashMap<>();
        }
        if (entry != null) {
            details.put("refreshInvokeInside", String.valueOf(true));
            candidates.remove(entry);  //移除entry，在下列分数计算时手动加入
        } else {
            details.put("refreshInvokeInside", String.valueOf(false));
        }
        if (entry == null && candidates.isEmpty()) {
            details.put("rankMethod", "entry null candi empty");
            return null;
        }

        FusionCandiPoint selection = null;
        int highestScore = Integer.MIN_VALUE;
        // Strict comparison keeps the earliest candidate when scores tie.
        for (FusionCandiPoint candidate : candidates) {
            int score = scorePoint(candidate, itemTime);
            if (score > highestScore) {
                selection = candidate;
                highestScore = score;
            }
        }
        // Placeholder only; replaced whenever an entry exists.
        int entryScore = -2;
        if (entry != null) {
            entryScore = scorePoint(entry, itemTime);
        }
        // Runs after scoring so logged scores are current; selection is passed as null, so this
        // writes an empty selection object.
        inflateBabelInfo(entry, candidates, null, details, itemTime);
        if (entry == null) {
            details.put("rankMethod", "final selection");
            return selection;
        }
        if ("gears".equals(entry.location.getProvider())
                && entry.location.getAccuracy() <= 60) {
            details.put("rankMethod", "gears high confidence");
            return entry;
        }
        if (selection == null) {
            details.put("rankMethod", "selection null");
            return entry;
        }
        if (entryScore >= highestScore) {
            details.put("rankMethod", "entry higher score");
            return entry;
        }

        // Example: entry score 8, best candidate 12; at distance 30 the entry is returned, at 80
        // the candidate.
        double selLat = selection.location.getLatitude();
        double selLng = selection.location.getLongitude();
        double dist = GeoUtils.vincentyDistance(entry.location.getLatitude(),
                entry.location.getLongitude(), selLat, selLng);
        details.put("dist", String.valueOf(FusionCandiPoint.roundToTwoDecimals(dist)));
        if (dist < 50) {
            details.put("rankMethod", "tiny dist");
            return entry;
        }
        details.put("rankMethod", "final selection");
        return selection;
    }

    private void inflateBabelInfo(FusionCandiPoint entry, ArrayList<FusionCandiPoint> candidates,
            FusionCandiPoint selection,
            ConcurrentHashMap<String, String> details, long itemTime) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject json = (entry == null) ? null : LogUtils.toJson(entry.location, itemTime);
            if (json != null) {
                json.put("pkind", entry.getKind());
                json.put("score", entry.getScore());
                json.put("scoreDetail", entry.describe());
                json.put("coord", entry.getCoordinateType());
            }
            // The entry's slot comes first in the array; without an entry a null element holds it.
            jsonArray.put(json);
            if (candidates != null) {
                for (FusionCandiPoint point : candidates) {
                    JSONObject js = LogUtils.toJson(point.location, itemTime);
                    if (js != null) {
                        js.put("pkind", point.getKind());
                        js.put("score", point.getScore());
                        js.put("scoreDetail", point.describe());
                        js.put("coord", point.getCoordinateType());
                        jsonArray.put(js);
                    }
                }
            }
            if (selection != null) {
                jsonObject = LogUtils.toJson(selection.location, itemTime);
                if (jsonObject != null) {
                    jsonObject.put("pkind", selection.getKind());
                    jsonObject.put("score", selection.getScore());
                    jsonObject.put("scoreDetail", selection.describe());
                    jsonObject.put("coord", selection.getCoordinateType());
                }
            }
        } catch (Exception e) {
            StringBuildingAndLoggingSteps.logError(e, new StringBuilder("SingleFusionRankerManager::inflateBabelInfo: "));
        }
        details.put("candidates", jsonArray.toString());
        if (jsonObject != null) {
            details.put("selection", jsonObject.toString());
        }
    }

    /**
     * Age is seconds between the rank time and the point's time, e.g. 4500 ms gives 4.5. Each
     * priority uses -404 for not found, and any missing one makes the score -1. Otherwise the sum
     * is floored at 0, e.g. 3 + 2 + 1 - 9 = -3 becomes 0. The parts are stored on the point for
     * describe().
     */
    private int scorePoint(FusionCandiPoint point, long itemTime) {
        float age = (itemTime - point.location.getTime())
                / 1000f;
        int accScore = FusionCandiPoint.getAccuracyPriority(point.getProvider(), point.location.getAccuracy());
        int ageScore = FusionCandiPoint.getDistancePriority(point.getProvider(), age);
        Integer kindPriority = FusionCandiPoint.kindPriorities.get(point.getKind());
        Integer providerPriority = FusionCandiPoint.providerPriorities.get(point.getProvider());
        int kindSc = kindPriority != null ? kindPriority : -404;
        int providerSc = providerPriority != null ? providerPriority : -404;

        point.setDetails(new int[]{kindSc, providerSc, accScore, ageScore});

        int score = -1;
        if (accScore != -404 && ageScore != -404 && kindSc != -404 && providerSc != -404) {
            score = Math.max(kindSc + providerSc + accScore + ageScore, 0);
        } else {
            LogUtils.log("SingleFusionRankerManager::scorePoint: SCORE NOT FOUND due to invalid ptype, "
                            + "score detail: " + point.describe() + "; " + "point info: " + point.getKind() + "#"
                            + point.getProvider() + "#" + point.location.getAccuracy() + "#" + age
            );
        }
        point.setScore(score);

        return point.getScore();
    }
}

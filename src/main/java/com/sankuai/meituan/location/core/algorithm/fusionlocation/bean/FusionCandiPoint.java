/*
 * Wraps one candidate location for fusion selection, tagging it with its source kind and the
 * provider string read from the location, and holding a score and per-factor breakdown that a
 * caller assigns. The static tables and the two scoring functions turn kind, provider, accuracy
 * and age into integer points, but the candidate never scores itself: until setScore and
 * setScoreDetail are called, getScore returns 0 and getScoreDetail returns an empty string. Both
 * scoring functions return -404 for providers they do not list.
 */
package com.sankuai.meituan.location.core.algorithm.fusionlocation.bean;

import com.sankuai.meituan.location.core.InnerMTLocation;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public final class FusionCandiPoint {

    public static final String ROUGH = "rough";
    public static final String UGRN = "ugrn";

    public enum PointKind {
        NEW_POINT, SDK_CACHE, SYS_CACHE, LAST_POINTS, LAST_OUTPUT,
    }

    public final InnerMTLocation location;
    private final PointKind pkind;
    private final String ptype;
    private int score;
    private int[] scoreDetail;

    /**
     * The location is dereferenced here, so a null location throws NullPointerException; the
     * provider is read once, so getType keeps this value even if the location's provider is later
     * replaced.
     */
    public FusionCandiPoint(InnerMTLocation location, PointKind kind) {
        this.location = location;
        this.ptype = location.getProvider();
        this.pkind = kind;
    }

    public PointKind getKind() {
        return this.pkind;
    }

    public String getType() {
        return this.ptype;
    }

    public int getScore() {
        return this.score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Expects the array ordered kind, type, accuracy, age; a null or shorter array gives an empty
     * string and entries past the fourth are ignored. For example {4,5,4,3} becomes
     * "kind#4,type#5,acc#4,age#3", and MessageFormat applies locale number grouping to large
     * values.
     */
    public String getScoreDetail() {
        int[] scoreDetail = this.scoreDetail;
        if (scoreDetail != null && scoreDetail.length >= 4) {
            return MessageFormat.format("kind#{0},type#{1},acc#{2},age#{3}", Integer.valueOf(scoreDetail[0]),
                    Integer.valueOf(this.scoreDetail[1]), Integer.valueOf(this.scoreDetail[2]),
                    Integer.valueOf(this.scoreDetail[3]));
        }
        return "";
    }

    /**
     * Stores the caller's array reference without copying, so later changes to that array show up
     * in getScoreDetail.
     */
    public void setScoreDetail(int[] scoreDetail) {
        this.scoreDetail = scoreDetail;
    }

    public String getCoordType() {
        // Returns the name() of the coordinate type, or an empty string when there is no location.
        return this.location != null ? this.location.getCoordinateType().name() : "";
    }

    /**
     * Points by source: fresh points score highest (4), system cache ranks above SDK cache, and
     * both history kinds score 1; the double-brace map is a mutable anonymous HashMap subclass.
     */
    public static final Map<PointKind, Integer> pkindScoreMap = new HashMap<PointKind, Integer>() {{
        put(PointKind.NEW_POINT, 4);
        put(PointKind.SYS_CACHE, 3);
        put(PointKind.SDK_CACHE, 2);
        put(PointKind.LAST_POINTS, 1);
        put(PointKind.LAST_OUTPUT, 1);
    }};

    /**
     * Keys are matched case-sensitively; ROUGH has no entry, so looking it up returns null.
     */
    public static final Map<String, Integer> ptypeScoreMap = new HashMap<String, Integer>() {{
        put("GPS", 5);
        put("POST", 3);
        put(UGRN, 3);
        put("GMS", 2);
        put("NLP", 1);
    }};

    /**
     * Rounds half up to two decimals, e.g. 3.14159 becomes 314.159, rounds to 314, then 3.14.
     */
    public static double round2(double number) {
        return Math.round(number * 100.0) / 100.0;
    }

    /**
     * Smaller accuracy values score higher and each provider has its own bands, e.g. accuracy 25
     * gives 4 for GPS but 5 for NLP; a null provider throws NullPointerException from the string
     * switch.
     */
    public static int getAccScore(String provider, double accuracy) {
        switch (provider) {
            case "GPS":
                if (accuracy <= 10.0) {
                    return 5;
                } else if (accuracy > 10.0 && accuracy <= 30.0) {
                    return 4;
                } else if (accuracy > 30.0 && accuracy <= 50.0) {
                    return 3;
                } else if (accuracy > 50.0 && accuracy <= 100.0) {
                    return 0;
                } else if (accuracy > 100.0 && accuracy < 500.0) {
                    return -5;
                } else if (accuracy >= 500.0 && accuracy < 1000.0) {
                    return -10;
                } else if (accuracy >= 1000.0) {
                    return -15;
                }
                // Every real number falls into one band above, so this -404 and the ones after the
                // other bands are reached only when accuracy is NaN.
                return -404;
            case "NLP":
                if (accuracy <= 50.0) {
                    return 5;
                } else if (accuracy > 50.0 && accuracy <= 100.0) {
                    return 3;
                } else if (accuracy > 100.0 && accuracy <= 300.0) {
                    return 0;
                } else if (accuracy > 300.0 && accuracy < 500.0) {
                    return -5;
                } else if (accuracy >= 500.0 && accuracy <= 1000.0) {
                    return -7;
                } else if (accuracy > 1000.0 && accuracy < 5000.0) {
                    return -10;
                } else if (accuracy >= 5000.0) {
                    return -15;
                }
                return -404;
            case "GMS":
                if (accuracy <= 20.0) {
                    return 5;
                } else if (accuracy > 20.0 && accuracy <= 50.0) {
                    return 4;
                } else if (accuracy > 50.0 && accuracy <= 100.0) {
                    return 3;
                } else if (accuracy > 100.0 && accuracy <= 300.0) {
                    return 0;
                } else if (accuracy > 300.0 && accuracy < 500.0) {
                    return -5;
                } else if (accuracy >= 500.0 && accuracy <= 1000.0) {
                    return -7;
                } else if (accuracy > 1000.0 && accuracy < 5000.0) {
                    return -10;
                } else if (accuracy >= 5000.0) {
                    return -15;
                }
                return -404;
            case "POST":
            case UGRN:
                if (accuracy <= 30.0) {
                    return 5;
                } else if (accuracy > 30.0 && accuracy <= 60.0) {
                    return 4;
                } else if (accuracy > 60.0 && accuracy <= 100.0) {
                    return 3;
                } else if (accuracy > 100.0 && accuracy <= 150.0) {
                    return 1;
                } else if (accuracy > 150.0 && accuracy <= 300.0 || accuracy == 400.0) {
                    return 0;
                } else if (accuracy > 300.0 && accuracy != 400.0) {
                    return -3;
                }
                return -404;
            default:
                return -404;
        }
    }

    /**
     * GPS ages are penalised sooner than network providers, e.g. age 45 gives 0 for GPS but 4 for
     * NLP; as with accuracy, -404 comes only from a NaN age or an unlisted provider.
     */
    public static int getAgeScore(String provider, float age) {
        switch (provider) {
            case "GPS":
                if (age <= 10.0F) {
                    return 5;
                } else if (age > 10.0F && age <= 30.0F) {
                    return 3;
                } else if (age > 30.0F && age <= 60.0F) {
                    return 0;
                } else if (age > 60.0F && age <= 180.0F) {
                    return -3;
                } else if (age > 180.0F && age <= 300.0F) {
                    return -5;
                } else if (age > 300.0F && age <= 600.0F) {
                    return -10;
                } else if (age > 600.0F) {
                    return -15;
                }
                return -404;
            case "GMS":
            case "NLP":
            case "POST":
            case UGRN:
                if (age <= 30.0F) {
                    return 5;
                } else if (age > 30.0F && age <= 60.0F) {
                    return 4;
                } else if (age > 60.0F && age <= 120.0F) {
                    return 3;
                } else if (age > 120.0F && age <= 300.0F) {
                    return 1;
                } else if (age > 300.0F && age <= 600.0F) {
                    return 0;
                } else if (age > 600.0F && age <= 1800.0F) {
                    return -5;
                } else if (age > 1800.0F) {
                    return -10;
                }
                return -404;
            default:
                return -404;
        }
    }
}

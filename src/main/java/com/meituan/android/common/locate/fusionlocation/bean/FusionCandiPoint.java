/*
 * Wraps one MtLocation as a candidate for fused-location selection and holds the integer priority
 * tables used to rank candidates. The constructor rewrites the wrapped location in place: it
 * normalises the provider name, fills the from and source fields, and converts coordinates whose
 * type is 0. The static maps and the two band functions turn a candidate's kind, provider and
 * accuracy into priorities, returning -404 for an unrecognised provider. Score and details are set
 * after construction through their setters.
 */
package com.meituan.android.common.locate.fusionlocation.bean;

import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.util.CoordinateConverter2;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public final class FusionCandiPoint {

    /**
     * A fresh fix gets 4, the system cache 3 and the SDK cache 2, while both history kinds tie at
     * 1. The map is public and mutable, so any caller can change these ranks.
     */
    public static final Map<PointKind, Integer> kindPriorities = new HashMap<PointKind, Integer>() {
        {
            put(PointKind.NEW_POINT, 4);
            put(PointKind.SYS_CACHE, 3);
            put(PointKind.SDK_CACHE, 2);
            put(PointKind.LAST_POINTS, 1);
            put(PointKind.LAST_OUTPUT, 1);
        }
    };

    /**
     * Raw and normalised names share a value (gps and mars, nlp and network, ugrn and gears), so a
     * provider ranks the same before and after the constructor renames it.
     */
    public static final Map<String, Integer> providerPriorities = new HashMap<String, Integer>() {
        {
            put("gps", 5);
            put("mars", 5);
            put("gears", 3);
            put("ugrn", 3);
            put("fused", 2);
            put("network", 1);
            put("nlp", 1);
        }
    };

    public final MtLocation location;
    private final PointKind kind;
    /**
     * Stays 0 until setScore is called.
     */
    private int score;
    private final String provider;
    /**
     * Null until setDetails is called; describe reads only its first four entries.
     */
    private int[] details;

    public enum PointKind {
        NEW_POINT, // 新的定位
        SDK_CACHE, // sdk缓存
        SYS_CACHE, // 系统缓存
        LAST_POINTS, // 上几次历史定位
        LAST_OUTPUT // 上一次融合定位
    }

    /**
     * Mutates the given location instead of copying it, so the caller's object also sees the new
     * provider, from, source and coordinates. A null location throws NullPointerException at the
     * first call. param fills from only when the location has none, while a non-empty from always
     * overwrites the source.
     */
    public FusionCandiPoint(MtLocation location, PointKind kind, String param, String from) {
        final String provider = location.getProvider();
        // Normalise the raw provider name
        if ("gps".equals(provider)) {
            location.setProvider("mars");
        } else if ("nlp".equals(provider)) {
            location.setProvider("network");
        } else if (!TextUtils.isEmpty(provider) && (provider.contains("ugrn") || provider.contains("rough"))) {
            location.setProvider("gears");
        }
        if (TextUtils.isEmpty(location.getFrom())) {
            location.setFrom(param);
        }
        if (!TextUtils.isEmpty(from)) {
            location.setSource(from);
        }
        this.location = location;
        // Read after normalisation, so a raw gps fix reports mars here.
        this.provider = location.getProvider();
        this.kind = kind;

        // Only type 0 coordinates are passed, with the location's own latitude and longitude, to
        // CoordinateConverter2.applyCoordinate.
        if (location.getCoordinateType() == 0) {
            CoordinateConverter2.applyCoordinate(location, location.getLatitude(), location.getLongitude());
        }
    }

    public String getProvider() {
        return provider;
    }

    public int getScore() {
        return score;
    }

    /**
     * Multiplies by 100, applies Math.round and divides back. For example, 1.236 becomes 123.6,
     * rounds to 124, and returns 1.24.
     */
    public static double roundToTwoDecimals(double number) {
        double factor = 100.0;
        return Math.round(number * factor) / factor;
    }

    /**
     * The bands include their upper bound. For example, a mars fix at accuracy 25 falls in (10,
     * 30] and gets 3, while a network fix at 25 gets 5. A NaN accuracy fails every comparison and
     * ends at -404, as does an unlisted provider. A null provider throws NullPointerException in
     * the string switch.
     */
    public static int getDistancePriority(String provider, float accuracy) {
        switch (provider) {
            case "gps":
            case "mars":
                if (accuracy <= 10) {
                    return 5;
                }

                if (accuracy > 10 && accuracy <= 30) {
                    return 3;
                }

                if (accuracy > 30 && accuracy <= 60) {
                    return 0;
                }

                if (accuracy > 60 && accuracy <= 180) {
                    return -3;
                }

                if (accuracy > 180 && accuracy <= 300) {
                    return -5;
                }

                if (accuracy > 300 && accuracy <= 600) {
                    return -10;
                }

                if (accuracy > 600) {
                    return -15;
                }
                break;
            case "nlp":
            case "ugrn":
            case "fused":
            case "gears":
            case "network":
                if (accuracy <= 30) {
                    return 5;
                }

                if (accuracy > 30 && accuracy <= 60) {
                    return 4;
                }

                if (accuracy > 60 && accuracy <= 120) {
                    return 3;
                }

                if (accuracy > 120 && accuracy <= 300) {
                    return 1;
                }

                if (accuracy > 300 && accuracy <= 600) {
                    return 0;
                }

                if (accuracy > 600 && accuracy <= 1800) {
                    return -5;
                }

                if (accuracy > 1800) {
                    return -10;
                }
                break;
            default:
                return -404;
        }
        return -404;
    }

    /**
     * Uses finer tables than getDistancePriority: fused has its own table, separate from
     * nlp/network and ugrn/gears. Band ends vary. For example, mars at exactly 500 gets -10, while
     * network at exactly 1000 still gets -7.
     */
    public static int getAccuracyPriority(String provider, float accuracy) {
        switch (provider) {
            case "gps":
            case "mars":
                if (accuracy <= 10) {
                    return 5;
                }

                if (accuracy > 10 && accuracy <= 30) {
                    return 4;
                }

                if (accuracy > 30 && accuracy <= 50) {
                    return 3;
                }

                if (accuracy > 50 && accuracy <= 100) {
                    return 0;
                }

                if (accuracy > 100 && accuracy < 500) {
                    return -5;
                }

                if (accuracy >= 500 && accuracy < 1000) {
                    return -10;
                }

                if (accuracy >= 1000) {
                    return -15;
                }
                break;

            case "nlp":
            case "network":
                if (accuracy <= 50) {
                    return 5;
                }

                if (accuracy > 50 && accuracy <= 100) {
                    return 3;
                }

                if (accuracy > 100 && accuracy <= 300) {
                    return 0;
                }

                if (accuracy > 300 && accuracy < 500) {
                    return -5;
                }

                if (accuracy >= 500 && accuracy <= 1000) {
                    return -7;
                }

                if (accuracy > 1000 && accuracy < 5000) {
                    return -10;
                }

                if (accuracy >= 5000) {
                    return -15;
                }
                break;

            case "ugrn":
            case "gears":
                if (accuracy <= 30) {
                    return 5;
                }

                if (accuracy > 30 && accuracy <= 60) {
                    return 4;
                }

                if (accuracy > 60 && accuracy <= 100) {
                    return 3;
                }

                if (accuracy > 100 && accuracy <= 150) {
                    return 1;
                }

                // Exactly 400 is singled out: it returns 0, while 399 and 401 both return -3.
                if ((accuracy > 150 && accuracy <= 300) || accuracy == 400) {
                    return 0;
                }

                if (accuracy > 300 && (accuracy != 400)) {
                    return -3;
                }

                break;

            case "fused":
                if (accuracy <= 20) {
                    return 5;
                }

                if (accuracy > 20 && accuracy <= 50) {
                    return 4;
                }

                if (accuracy > 50 && accuracy <= 100) {
                    return 3;
                }

                if (accuracy > 100 && accuracy <= 300) {
                    return 0;
                }

                if (accuracy > 300 && accuracy < 500) {
                    return -5;
                }

                if (accuracy >= 500 && accuracy <= 1000) {
                    return -7;
                }

                if (accuracy > 1000 && accuracy < 5000) {
                    return -10;
                }

                if (accuracy >= 5000) {
                    return -15;
                }
                break;

            default:
                return -404;
        }
        return -404;
    }

    public int getCoordinateType() {
        return location != null ? location.getCoordinateType() : -1;
    }

    public void setDetails(int[] details) {
        this.details = details;
    }

    /**
     * Returns an empty string when details is null or empty. Otherwise it needs at least four
     * entries. MessageFormat applies locale number grouping, so 1500 may print as 1,500.
     */
    public String describe() {
        return (details == null || details.length == 0) ? ("")
                : (MessageFormat.format("kind#{0},type#{1},acc#{2},age#{3}", details[0], details[1], details[2], details[3]));
    }

    public PointKind getKind() {
        return kind;
    }

    public void setScore(int score) {
        this.score = score;
    }

}

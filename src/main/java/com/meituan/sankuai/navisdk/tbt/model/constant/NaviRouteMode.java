/*
 * Travel modes with the numeric codes used by the engine and the string names used by the industry
 * API. Declaration order does not match the codes, so codes must come from getIndex and never from
 * ordinal(). getIndex and getFromIndex round-trip for codes 1 to 4. Unknown and null map to -1,
 * and any other integer maps back to Unknown. Static predicates compare by identity and return
 * false for null.
 */
package com.meituan.sankuai.navisdk.tbt.model.constant;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

@Keep
public enum NaviRouteMode implements Serializable {
    /**
     * Riding is declared before Walking while its code is 3, so ordinal() gives Riding 2 and
     * Walking 3, unlike the codes in the comments.
     */
    Unknown,              // -1
    Driving,            // 1
    Riding,            // 3
    Walking,             // 2

    Motorcycle,        // 4

    ;

    /**
     * A null mode is treated like Unknown and gives -1.
     */
    public static int getIndex(@Nullable NaviRouteMode naviRouteMode) {
        if (naviRouteMode == null) {
            return -1;
        }
        switch (naviRouteMode) {
            case Driving:
                return 1;
            case Walking:
                return 2;
            case Riding:
                return 3;
            case Motorcycle:
                return 4;
            case Unknown:
            default:
                return -1;
        }
    }


    // 行业API中的字符串类型
    public String toAPI() {
        // Each returned string happens to equal the constant's name, but it is written out
        // literally, so renaming a constant leaves the API string unchanged.
        switch (this) {
            case Driving:
                return "Driving";
            case Walking:
                return "Walking";
            case Riding:
                return "Riding";
            case Motorcycle:
                return "Motorcycle";

            case Unknown:
            default:
                return "Unknown";

        }
    }

    @NonNull
    public static NaviRouteMode getFromIndex(int modeIndex) {
        switch (modeIndex) {
            case 1:
                return NaviRouteMode.Driving;
            case 2:
                return NaviRouteMode.Walking;
            case 3:
                return NaviRouteMode.Riding;
            case 4:
                return NaviRouteMode.Motorcycle;
            default:
                return NaviRouteMode.Unknown;
        }
    }

    public static String getText(@Nullable NaviRouteMode naviRouteMode) {
        int naviRouteIndex = getIndex(naviRouteMode);
        // Driving yields an empty string, while other modes yield their code as text, for example
        // Walking gives "2" and null or Unknown give "-1".
        return naviRouteIndex == 1 ? "" : String.valueOf(naviRouteIndex);
    }

    public static boolean isDriving(NaviRouteMode naviRouteMode) {
        return naviRouteMode == Driving;
    }

    public static boolean isWalking(NaviRouteMode naviRouteMode) {
        return naviRouteMode == Walking;
    }

    public static boolean isRiding(NaviRouteMode naviRouteMode) {
        return naviRouteMode == Riding;
    }

    public static boolean isRidingWalking(NaviRouteMode naviRouteMode) {
        // True only for the two non-motorised modes; Driving, Motorcycle, Unknown and null give
        // false.
        return naviRouteMode == Walking || naviRouteMode == Riding;
    }

    public static boolean isRW(NaviRouteMode naviRouteMode) {
        return isRidingWalking(naviRouteMode);
    }

    public static boolean isMotorcycle(NaviRouteMode naviRouteMode) {
        return naviRouteMode == Motorcycle;
    }

    public boolean isDriving() {
        return isDriving(this);
    }

    public boolean isWalking() {
        return isWalking(this);
    }


    public boolean isRiding() {
        return isRiding(this);
    }

    public boolean isRidingWalking() {
        return isRidingWalking(this);
    }

    public boolean isMotorcycle() {
        return isMotorcycle(this);
    }
}

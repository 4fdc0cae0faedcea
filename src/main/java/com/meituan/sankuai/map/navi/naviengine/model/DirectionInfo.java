/*
 * Direction sign data: a type code, a distance, and name, action and number strings. The no-arg
 * constructor leaves all three strings null and both ints at zero, and that instance is what
 * CrossGuideInfo creates by default.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class DirectionInfo {
    int directionType;
    int distance;
    String directionNames;
    String directionAction;
    String directionNumbers;

    public DirectionInfo() {
    }

    /**
     * directionAction has no setter, so it can only be set through this constructor.
     */
    public DirectionInfo(int directionType, int distance, String directionNames, String directionAction, String directionNumbers) {
        this.directionType = directionType;
        this.distance = distance;
        this.directionNames = directionNames;
        this.directionAction = directionAction;
        this.directionNumbers = directionNumbers;
    }

    public String getDirectionAction() {
        return this.directionAction;
    }

    public String getDirectionNames() {
        return this.directionNames;
    }

    public String getDirectionNumbers() {
        return this.directionNumbers;
    }

    public int getDirectionType() {
        return this.directionType;
    }

    public int getDistance() {
        return this.distance;
    }

    public void setDirectionNames(String directionNames) {
        this.directionNames = directionNames;
    }

    public void setDirectionNumbers(String directionNumbers) {
        this.directionNumbers = directionNumbers;
    }

    public void setDirectionType(int directionType) {
        this.directionType = directionType;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}

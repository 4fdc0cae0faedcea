/*
 * Snapshot of guidance state during navigation. It holds the remaining distance and time to the
 * end and to the next turn, road names and action texts, turn and icon codes, positions along the
 * route, the current location, and arrays of safety, service-area and way-point details. The
 * 26-argument constructor fills every field, the 25-argument one forwards to it with joinAction
 * null, and the no-arg one leaves everything 0 or null for the setters. Each getter returns the
 * stored value, except getEntranceAndExitInfo, which returns null for an entry whose IsNull() is
 * true.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class NaviInfo {
    /**
     * distance2End and time2End cover the rest of the route, while distance2Turn and time2Turn
     * cover only the stretch to the next turn. All four are plain ints, and no unit is enforced
     * here.
     */
    int distance2End;
    int time2End;
    int distance2Turn;
    int time2Turn;
    /**
     * bearing is kept as a String here, unlike the float bearing in LocationInfo.
     */
    String bearing;
    String nextRoadName;
    /**
     * nextRoadAction has no setter, so outside this package only a constructor sets it.
     */
    String nextRoadAction;
    String currentRoadName;
    String mainAction;
    int turnAction;
    int turnType;
    int iconType;
    /**
     * coorIndex, stepIndex and linkIndex are three separate positions, and nothing here checks
     * that they agree with each other or with locationLatLng.
     */
    int coorIndex;
    int stepIndex;
    int linkIndex;
    int remainTrafficLight;
    NaviLatLng locationLatLng;
    /**
     * The array fields may be null or empty; the constructors and setters store whatever array
     * they receive without copying it.
     */
    SafetyInfo[] safetyInfos;
    ServiceAreaInfo[] serviceAreaInfos;
    int[] exportPointIndexs;
    /**
     * joinAction stays null when the 25-argument or no-arg constructor is used, so check it for
     * null before reading it.
     */
    JoinAction joinAction;
    DirectionInfo directionInfo;
    /**
     * entranceAndExitInfo has no setter: only the constructors assign it, and
     * getEntranceAndExitInfo filters it through IsNull().
     */
    EntranceAndExitInfo entranceAndExitInfo;
    WayPointInfo[] wayPointInfos;
    String postDistanceConjunction;
    int segmentType;


    /**
     * Forwards to the full constructor, inserting null for joinAction between exportPointIndexs
     * and directionInfo; every other argument keeps its position. For example, new NaviInfo(...,
     * exportPointIndexs, dirInfo, eeInfo, ways, conj, 2) gives getJoinAction() == null and
     * getSegmentType() == 2.
     */
    public NaviInfo(int distance2End, int time2End, int distance2Turn, int time2Turn, String bearing, String nextRoadName, String nextRoadAction, String currentRoadName, String mainAction, int turnAction, int turnType, int iconType
            , int coorIndex, int stepIndex, int linkIndex, int remainTrafficLight, NaviLatLng locationLatLng, SafetyInfo[] safetyInfos, ServiceAreaInfo[] serviceAreaInfos, int[] exportPointIndexs, DirectionInfo directionInfo, EntranceAndExitInfo entranceAndExitInfo, WayPointInfo[] wayPointInfos, String postDistanceConjunction, int segmentType) {
        this(distance2End, time2End, distance2Turn, time2Turn, bearing, nextRoadName, nextRoadAction, currentRoadName, mainAction, turnAction, turnType, iconType, coorIndex, stepIndex, linkIndex, remainTrafficLight,
                locationLatLng, safetyInfos, serviceAreaInfos, exportPointIndexs, null, directionInfo, entranceAndExitInfo, wayPointInfos, postDistanceConjunction, segmentType);
    }

    /**
     * Arguments map one-to-one onto the fields in declaration order. Many neighbouring arguments
     * share a type (ints or Strings), so swapping two of them, say distance2Turn and time2Turn,
     * still compiles.
     */
    public NaviInfo(int distance2End, int time2End, int distance2Turn, int time2Turn, String bearing, String nextRoadName, String nextRoadAction, String currentRoadName, String mainAction, int turnAction, int turnType, int iconType
            , int coorIndex, int stepIndex, int linkIndex, int remainTrafficLight, NaviLatLng locationLatLng, SafetyInfo[] safetyInfos, ServiceAreaInfo[] serviceAreaInfos, int[] exportPointIndexs, JoinAction joinAction, DirectionInfo directionInfo, EntranceAndExitInfo entranceAndExitInfo, WayPointInfo[] wayPointInfos, String postDistanceConjunction, int segmentType) {
        this.distance2End = distance2End;
        this.time2End = time2End;
        this.distance2Turn = distance2Turn;
        this.time2Turn = time2Turn;
        this.bearing = bearing;
        this.nextRoadName = nextRoadName;
        this.nextRoadAction = nextRoadAction;
        this.currentRoadName = currentRoadName;
        this.mainAction = mainAction;
        this.turnAction = turnAction;
        this.turnType = turnType;
        this.iconType = iconType;
        this.coorIndex = coorIndex;
        this.stepIndex = stepIndex;
        this.linkIndex = linkIndex;
        this.remainTrafficLight = remainTrafficLight;
        this.locationLatLng = locationLatLng;
        this.safetyInfos = safetyInfos;
        this.serviceAreaInfos = serviceAreaInfos;
        this.exportPointIndexs = exportPointIndexs;
        this.joinAction = joinAction;
        this.directionInfo = directionInfo;
        this.entranceAndExitInfo = entranceAndExitInfo;
        this.wayPointInfos = wayPointInfos;
        this.postDistanceConjunction = postDistanceConjunction;
        this.segmentType = segmentType;
    }

    /**
     * Leaves every int at 0 and every reference null, including entranceAndExitInfo.
     * getEntranceAndExitInfo must therefore not be called until a constructor with arguments has
     * set that field.
     */
    public NaviInfo() {
    }

    public String getBearing() {
        return bearing;
    }

    public int getCoorIndex() {
        return coorIndex;
    }

    public String getCurrentRoadName() {
        return currentRoadName;
    }

    public DirectionInfo getDirectionInfo() {
        return directionInfo;
    }

    public int getDistance2End() {
        return distance2End;
    }

    public int getDistance2Turn() {
        return distance2Turn;
    }

    /**
     * Returns null when the stored entry reports IsNull() as true; otherwise it returns the entry
     * itself. The field must be non-null, because IsNull() is called on it directly and the no-arg
     * constructor leaves it null.
     */
    @Deprecated
    public EntranceAndExitInfo getEntranceAndExitInfo() {
        if (entranceAndExitInfo.IsNull()) {
            return null;
        } else {
            return entranceAndExitInfo;
        }
    }

    public int[] getExportPointIndexs() {
        return exportPointIndexs;
    }

    public int getIconType() {
        return iconType;
    }

    public JoinAction getJoinAction() {
        return joinAction;
    }

    public int getLinkIndex() {
        return linkIndex;
    }

    public NaviLatLng getLocationLatLng() {
        return locationLatLng;
    }

    public String getMainAction() {
        return mainAction;
    }

    public String getNextRoadAction() {
        return nextRoadAction;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public String getPostDistanceConjunction() {
        return postDistanceConjunction;
    }

    public int getRemainTrafficLight() {
        return remainTrafficLight;
    }

    public SafetyInfo[] getSafetyInfos() {
        return safetyInfos;
    }

    public int getSegmentType() {
        return segmentType;
    }

    public ServiceAreaInfo[] getServiceAreaInfos() {
        return serviceAreaInfos;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public int getTime2End() {
        return time2End;
    }

    public int getTime2Turn() {
        return time2Turn;
    }

    public int getTurnAction() {
        return turnAction;
    }

    public int getTurnType() {
        return turnType;
    }

    public WayPointInfo[] getWayPointInfos() {
        return wayPointInfos;
    }

    public void setBearing(String bearing) {
        this.bearing = bearing;
    }

    public void setCoorIndex(int coorIndex) {
        this.coorIndex = coorIndex;
    }

    public void setCurrentRoadName(String currentRoadName) {
        this.currentRoadName = currentRoadName;
    }

    public void setDirectionInfo(DirectionInfo directionInfo) {
        this.directionInfo = directionInfo;
    }

    public void setDistance2End(int distance2End) {
        this.distance2End = distance2End;
    }

    public void setDistance2Turn(int distance2Turn) {
        this.distance2Turn = distance2Turn;
    }

    public void setExportPointIndexs(int[] exportPointIndexs) {
        this.exportPointIndexs = exportPointIndexs;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setJoinAction(JoinAction joinAction) {
        this.joinAction = joinAction;
    }

    public void setLinkIndex(int linkIndex) {
        this.linkIndex = linkIndex;
    }

    public void setLocationLatLng(NaviLatLng locationLatLng) {
        this.locationLatLng = locationLatLng;
    }

    public void setMainAction(String mainAction) {
        this.mainAction = mainAction;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    public void setPostDistanceConjunction(String postDistanceConjunction) {
        this.postDistanceConjunction = postDistanceConjunction;
    }

    public void setRemainTrafficLight(int remainTrafficLight) {
        this.remainTrafficLight = remainTrafficLight;
    }

    public void setSafetyInfos(SafetyInfo[] safetyInfos) {
        this.safetyInfos = safetyInfos;
    }

    public void setSegmentType(int segmentType) {
        this.segmentType = segmentType;
    }

    public void setServiceAreaInfos(ServiceAreaInfo[] serviceAreaInfos) {
        this.serviceAreaInfos = serviceAreaInfos;
    }

    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }

    public void setTime2End(int time2End) {
        this.time2End = time2End;
    }

    public void setTime2Turn(int time2Turn) {
        this.time2Turn = time2Turn;
    }

    public void setTurnAction(int turnAction) {
        this.turnAction = turnAction;
    }

    public void setTurnType(int turnType) {
        this.turnType = turnType;
    }

    /**
     * Despite the singular name, this replaces the whole wayPointInfos array that getWayPointInfos
     * returns.
     */
    public void setWayPointInfo(WayPointInfo[] wayPointInfo) {
        this.wayPointInfos = wayPointInfo;
    }
}

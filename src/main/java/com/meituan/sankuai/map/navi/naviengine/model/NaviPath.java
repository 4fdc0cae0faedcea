/*
 * Holds one planned route as a single bundle. It carries ids and codes, labels and tips, start,
 * end and way points, time and distance totals, and the geometry with its steps, links and
 * segments. It also carries traffic, toll, camera and service-area details. The class has getters
 * but no setters, so values enter only through the all-fields constructor or direct writes to the
 * package-private fields from the same package. Every getter returns the stored reference, so a
 * caller that edits a returned array or object changes what later callers see.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class NaviPath {
    // 路径id
    long pathID;
    //路线的优先级(从小到大)
    int priority;
    //路线的code
    int code;
    //数据版本号
    String dataVersion;
    /**
     * Bounding box of the route as min and max corner points; null after the no-arg constructor.
     */
    NaviRect pathRect;
    //tips
    NaviTip[] tips;
    //限行提示
    NaviLimitTip[] naviLimitTips;
    //路径收费
    int toll;
    //路径收费路段长度
    int tollDistance;
    //策略标签
    String[] strategyLabel;
    //本路线二级标签
    String[] secondaryLabel;
    //外地车路线延伸状态
    int extendRouteStatus;
    //终点poi
    String destPoiId;
    //加密的终点poi
    String destPoiIdEncrypt;
    /**
     * Display settings for this path; like every reference field it has no default and stays null
     * unless the full constructor supplies it.
     */
    NaviPathShowConfig pathShowConfig;
    //起点
    NaviPoint startPoint;
    //终点
    NaviPoint endPoint;
    //路线预估时间
    int pathTime;
    //路线预估距离
    int pathDistance;
    /**
     * Stored independently of pathDistance; nothing here derives one from the other.
     */
    int odDistance;
    //路径规划的红绿灯数量
    int trafficLightSize;
    //规划到的红绿灯信息列表
    NaviTrafficLight[] trafficLights;
    //途经点信息
    NaviWayPoint[] wayPoint;

    /**
     * Road names held as plain strings, separate from the per-link names that NaviLink resolves by
     * index.
     */
    String[] mainRoadName;

    /**
     * Ordered coordinate array of the route, stored as given. Nothing here checks its length
     * against any index held by links, segments, markers or shapePointIndexes.
     */
    NaviLatLng[] points;
    /**
     * Steps and the next field's links are separate arrays taken as passed; no relation between
     * their contents is checked.
     */
    NaviStep[] steps;
    NaviLink[] links;

    ServiceAreaInfo[] serviceArea;
    NaviDistrict[] naviDistricts;
    CameraInfo[] cameraInfos;
    String routeId;
    String requestId;
    TraceInfo traceInfo;
    int crossCount;
    NaviLatLng[] importantPoints;
    NaviAoiDoor destAoiDoor;
    EndGuide endGuide;
    TrafficStatusPoint[] trafficStatusPoints;
    int[] shapePointIndexes;
    NaviMarkerInfo[] markerInfos;
    NaviSegment[] segments;
    /**
     * Stored alongside trafficStatusPoints but not derived from it, so the flag and the array are
     * only as consistent as the caller makes them.
     */
    boolean hasTrafficStatus;
    int routeSource;

    /**
     * Leaves every field at its Java default: null references, numeric zeros and a false flag.
     * Every array and string getter then returns null.
     */
    public NaviPath() {
    }

    public CameraInfo[] getCameraInfos() {
        return cameraInfos;
    }

    public int getCode() {
        return code;
    }

    public int getCrossCount() {
        return crossCount;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public NaviAoiDoor getDestAoiDoor() {
        return destAoiDoor;
    }

    public String getDestPoiId() {
        return destPoiId;
    }

    public String getDestPoiIdEncrypt() {
        return destPoiIdEncrypt;
    }

    public EndGuide getEndGuide() {
        return endGuide;
    }

    public NaviPoint getEndPoint() {
        return endPoint;
    }

    public int getExtendRouteStatus() {
        return extendRouteStatus;
    }

    public boolean getHasTrafficStatus() {
        return hasTrafficStatus;
    }

    public NaviLatLng[] getImportantPoints() {
        return importantPoints;
    }

    public NaviLink[] getLinks() {
        return links;
    }

    public String[] getMainRoadName() {
        return mainRoadName;
    }

    public NaviMarkerInfo[] getMarkerInfos() {
        return markerInfos;
    }

    public NaviDistrict[] getNaviDistricts() {
        return naviDistricts;
    }

    public NaviLimitTip[] getNaviLimitTips() {
        return naviLimitTips;
    }

    public int getOdDistance() {
        return odDistance;
    }

    public int getPathDistance() {
        return pathDistance;
    }

    public long getPathID() {
        return pathID;
    }

    public NaviRect getPathRect() {
        return pathRect;
    }

    public NaviPathShowConfig getPathShowConfig() {
        return pathShowConfig;
    }

    public int getPathTime() {
        return pathTime;
    }

    public NaviLatLng[] getPoints() {
        return points;
    }

    public int getPriority() {
        return priority;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRouteId() {
        return routeId;
    }

    public int getRouteSource() {
        return routeSource;
    }

    public String[] getSecondaryLabel() {
        return secondaryLabel;
    }

    public NaviSegment[] getSegments() {
        return segments;
    }

    public ServiceAreaInfo[] getServiceArea() {
        return serviceArea;
    }

    public int[] getShapePointIndexes() {
        return shapePointIndexes;
    }

    public NaviPoint getStartPoint() {
        return startPoint;
    }

    public NaviStep[] getSteps() {
        return steps;
    }

    public String[] getStrategyLabel() {
        return strategyLabel;
    }

    public NaviTip[] getTips() {
        return tips;
    }

    public int getToll() {
        return toll;
    }

    public int getTollDistance() {
        return tollDistance;
    }

    public TraceInfo getTraceInfo() {
        return traceInfo;
    }

    public int getTrafficLightSize() {
        return trafficLightSize;
    }

    public NaviTrafficLight[] getTrafficLights() {
        return trafficLights;
    }

    public TrafficStatusPoint[] getTrafficStatusPoints() {
        return trafficStatusPoints;
    }

    public NaviWayPoint[] getWayPoint() {
        return wayPoint;
    }

    /**
     * Assigns each argument to its field with no null checks, copies or validation. For example,
     * trafficLightSize is kept as passed even if it differs from trafficLights.length.
     */
    public NaviPath(long pathID, int priority, int code, String dataVersion, NaviRect pathRect, NaviTip[] tips,
                    NaviLimitTip[] naviLimitTips, int toll, int tollDistance, String[] strategyLabel,
                    String[] secondaryLabel, int extendRouteStatus, String destPoiId, String destPoiIdEncrypt,
                    NaviPathShowConfig pathShowConfig, NaviPoint startPoint, NaviPoint endPoint, int pathTime,
                    int pathDistance, int odDistance, int trafficLightSize, NaviTrafficLight[] trafficLights,
                    NaviWayPoint[] wayPoint, String[] mainRoadName, NaviLatLng[] points, NaviStep[] steps,
                    NaviLink[] links, ServiceAreaInfo[] serviceArea, NaviDistrict[] naviDistricts,
                    CameraInfo[] cameraInfos, String routeId, String requestId, TraceInfo traceInfo, int crossCount,
                    NaviLatLng[] importantPoints, NaviAoiDoor destAoiDoor, EndGuide endGuide,
                    TrafficStatusPoint[] trafficStatusPoints, int[] shapePointIndexes, NaviMarkerInfo[] markerInfos,
                    NaviSegment[] segments, boolean hasTrafficStatus, int routeSource) {
        this.pathID = pathID;
        this.priority = priority;
        this.code = code;
        this.dataVersion = dataVersion;
        this.pathRect = pathRect;
        this.tips = tips;
        this.naviLimitTips = naviLimitTips;
        this.toll = toll;
        this.tollDistance = tollDistance;
        this.strategyLabel = strategyLabel;
        this.secondaryLabel = secondaryLabel;
        this.extendRouteStatus = extendRouteStatus;
        this.destPoiId = destPoiId;
        this.destPoiIdEncrypt = destPoiIdEncrypt;
        this.pathShowConfig = pathShowConfig;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.pathTime = pathTime;
        this.pathDistance = pathDistance;
        this.odDistance = odDistance;
        this.trafficLightSize = trafficLightSize;
        this.trafficLights = trafficLights;
        this.wayPoint = wayPoint;
        this.mainRoadName = mainRoadName;
        this.points = points;
        this.steps = steps;
        this.links = links;
        this.serviceArea = serviceArea;
        this.naviDistricts = naviDistricts;
        this.cameraInfos = cameraInfos;
        this.routeId = routeId;
        this.requestId = requestId;
        this.traceInfo = traceInfo;
        this.crossCount = crossCount;
        this.importantPoints = importantPoints;
        this.destAoiDoor = destAoiDoor;
        this.endGuide = endGuide;
        this.trafficStatusPoints = trafficStatusPoints;
        this.shapePointIndexes = shapePointIndexes;
        this.markerInfos = markerInfos;
        this.segments = segments;
        this.hasTrafficStatus = hasTrafficStatus;
        this.routeSource = routeSource;
    }
}

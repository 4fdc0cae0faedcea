/*
 * Combines a lazily created singleton navigation observer with several static helpers that do not
 * depend on each other. Every on* callback only writes a LoganProxy warning that names the
 * callback and its arguments. call(Object) casts its argument to Throwable and discards it. The
 * static side counts requests without locks on an AtomicLong, with Long.MAX_VALUE meaning
 * unbounded, and reduces generic type arguments to raw classes through getRawClass. It also keeps
 * one stored VerifyConfigHolder, set by setVerifyCallback, read by getVerifyCallback and released
 * by clearVerifyCallback, and offers MD5, a main-process check, turning off page auto-tracking and
 * forwarding a native gesture event.
 */
package com.sankuai.waimai.alita.platform.debug;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.camera.camera2.internal.StringBuildingAndLoggingSteps;

import com.meituan.android.yoda.config.verify.VerifyConfigHolder;
import com.meituan.android.yoda.config.verify.VerifyConfigProvider;
import com.facebook.react.uimanager.h0;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.sankuai.map.navi.naviengine.NaviInitListener;
import com.meituan.sankuai.map.navi.naviengine.model.AutoMapZoom;
import com.meituan.sankuai.map.navi.naviengine.model.BackupRouteDiffTagInfo;
import com.meituan.sankuai.map.navi.naviengine.model.CalcRouteInfo;
import com.meituan.sankuai.map.navi.naviengine.model.CrossGuideInfo;
import com.meituan.sankuai.map.navi.naviengine.model.CrossImageInfo;
import com.meituan.sankuai.map.navi.naviengine.model.CurMarkerInfo;
import com.meituan.sankuai.map.navi.naviengine.model.EntranceAndExitInfo;
import com.meituan.sankuai.map.navi.naviengine.model.GuidanceInfo;
import com.meituan.sankuai.map.navi.naviengine.model.HoverWindowInfo;
import com.meituan.sankuai.map.navi.naviengine.model.LocParaRoadsInfo;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviCameraInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviLaneInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviPath;
import com.meituan.sankuai.map.navi.naviengine.model.NaviStatisticsInfo;
import com.meituan.sankuai.map.navi.naviengine.model.PathMatchInfo;
import com.meituan.sankuai.map.navi.naviengine.model.RoadNameBubble;
import com.meituan.sankuai.map.navi.naviengine.model.SuggestChangePathReason;
import com.meituan.sankuai.map.navi.naviengine.model.TraceInfo;
import com.meituan.sankuai.map.navi.naviengine.model.TrafficCongestionInfo;
import com.meituan.sankuai.map.navi.naviengine.model.TrafficLightCountdownInfo;
import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Implements DebugConfig, the RxJava Action1 callback and NaviInitListener at once; it has no
 * instance fields, so the one object from getInstance can serve every role.
 */
public class DefaultSafetyNaviObserver implements DebugConfig, rx.functions.Action1, NaviInitListener {
    /**
     * Within this class only getInstance assigns it, under the class lock; volatile makes the
     * assigned reference visible to threads that read the field directly.
     */
    public static volatile DefaultSafetyNaviObserver instance;
    /**
     * Holder stored by setVerifyCallback; null means nothing is stored, so clearVerifyCallback
     * does nothing and getVerifyCallback falls back to VerifyConfigHolder.getInstance().
     */
    public static VerifyConfigHolder yodaVerifyConfig;
    public static boolean enabled;

    /**
     * Public, so objects other than the getInstance singleton can be built; neither constructor
     * sets any state.
     */
    public DefaultSafetyNaviObserver() {
    }

    /**
     * Treats any negative sum as overflow and clamps it to Long.MAX_VALUE, so both inputs are
     * meant to be non-negative; for example, 5 + 3 returns 8, while Long.MAX_VALUE + 1 wraps to
     * Long.MIN_VALUE and returns Long.MAX_VALUE.
     */
    public static long addSaturated(long value, long delta) {
        long sum = value + delta;
        if (sum >= 0) {
            return sum;
        }
        return Long.MAX_VALUE;
    }

    /**
     * Subtracts produced from requested atomically and returns the new count, with Long.MAX_VALUE
     * meaning unbounded: that value is returned as is and nothing is written. Example: requested
     * 10 with produced 4 stores and returns 6; produced 12 would give -2, so an
     * IllegalStateException is thrown and the counter is left unchanged.
     */
    public static long decrementRequested(AtomicLong requested, long produced) {
        long current;
        long remaining;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            remaining = current - produced;
            if (remaining < 0) {
                throw new IllegalStateException(androidx.profileinstaller.ModuloAndPrefix.prefixed(remaining, "More produced than requested: "));
            }
        } while (!requested.compareAndSet(current, remaining));
        return remaining;
    }

    /**
     * Derives the page key for this activity with AppUtil.generatePageInfoKey and passes it to
     * Statistics.disableAutoPVPD, so the effect applies to that key alone.
     */
    public static void disablePageAutoTrack(Activity activity) {
        Statistics.disableAutoPVPD(AppUtil.generatePageInfoKey(activity));
    }

    /**
     * Any stored config is released through release() before a new one is fetched and stored.
     */
    public static void setVerifyCallback(VerifyConfigProvider verifyCallback) {
        clearVerifyCallback();
        VerifyConfigHolder config = VerifyConfigHolder.getInstance();
        // Kept so getVerifyCallback can return this holder and so the next setVerifyCallback or
        // clearVerifyCallback can release it; the provider is attached after the holder is stored.
        yodaVerifyConfig = config;
        config.setProvider(verifyCallback);
    }

    /**
     * The value returned is the VerifyConfigHolder itself, typed as a VerifyConfigProvider, not
     * the provider object that was passed to setVerifyCallback.
     */
    public static VerifyConfigProvider getVerifyCallback() {
        VerifyConfigHolder config = yodaVerifyConfig;
        // Returns the stored config when there is one. Otherwise the getInstance() result is returned
        // without being stored.
        return config != null ? config : VerifyConfigHolder.getInstance();
    }

    /**
     * Adds delta atomically with saturation and returns the value seen before the add. Example: a
     * counter at 10 with delta 5 becomes 15 and 10 is returned; a counter at Long.MAX_VALUE stays
     * there because addSaturated clamps the sum.
     */
    public static long getAndAddSaturated(AtomicLong requested, long delta) {
        long current;
        do {
            current = requested.get();
        } while (!requested.compareAndSet(current, addSaturated(current, delta)));
        return current;
    }

    /**
     * Releases the stored holder and forgets it; nulling the field makes a second call do nothing
     * instead of releasing the same holder twice.
     */
    public static void clearVerifyCallback() {
        VerifyConfigHolder config = yodaVerifyConfig;
        if (config != null) {
            config.release();
            yodaVerifyConfig = null;
        }
    }

    /**
     * Reduces a Type to a Class. A Class returns itself. A generic array recurses on its component
     * type and builds a zero-length array to get the array class, so List<String>[] becomes
     * List[].class. Any other Type, including a ParameterizedType such as List<String>, becomes
     * Object.class.
     */
    public static Class getRawClass(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof GenericArrayType) {
            Class rawClass = getRawClass(((GenericArrayType) type).getGenericComponentType());
            return rawClass != null ? Array.newInstance((Class<?>) rawClass, 0).getClass() : rawClass;
        }
        return Object.class;
    }

    /**
     * Validates a request amount: a negative n throws IllegalArgumentException, 0 returns false
     * and any positive n returns true.
     */
    public static boolean hasRequested(long n) {
        if (n < 0) {
            throw new IllegalArgumentException(androidx.profileinstaller.ModuloAndPrefix.prefixed(n, "n >= 0 required but it was "));
        }
        return n != 0;
    }

    /**
     * Returns one raw class per actual type argument, in the same order; for Map<String,
     * List<Integer>> the result is [String.class, Object.class], because the nested parameterized
     * type falls through to Object.class.
     */
    public static Class[] getTypeArgumentClasses(ParameterizedType parameterizedType) {
        Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
        Class[] classes = new Class[actualTypeArguments.length];
        for (int i = 0; i < actualTypeArguments.length; i++) {
            classes[i] = getRawClass(actualTypeArguments[i]);
        }
        return classes;
    }

    /**
     * A field declared as List<String> yields [String.class]; a field whose declared type is not
     * parameterized, such as String, yields an empty array.
     */
    public static Class[] getFieldTypeArguments(Field field) {
        Type genericType = field.getGenericType();
        ParameterizedType parameterizedType = genericType instanceof ParameterizedType ? (ParameterizedType) genericType : null;
        return parameterizedType != null ? getTypeArgumentClasses(parameterizedType) : new Class[0];
    }

    /**
     * Lowercases only the first character, unless the first two characters are both uppercase, in
     * which case the text is kept as is: FooBar gives fooBar, URL stays URL, A gives a, and an
     * empty string is returned unchanged. A null argument throws NullPointerException at length().
     */
    public static String decapitalize(String str) {
        if (str.length() > 0) {
            char[] charArray = str.toCharArray();
            char c = charArray[0];
            if (charArray.length < 2 || !Character.isUpperCase(c) || !Character.isUpperCase(charArray[1])) {
                charArray[0] = Character.toLowerCase(c);
            }
            return new String(charArray);
        }
        return str;
    }

    /**
     * Looks only at the first parameter: for m(List<String>) it returns String.class, while a
     * method with no parameters, or with a first parameter that is not parameterized such as int,
     * gives Object.class.
     */
    public static Class getFirstParamTypeArgument(Method method) {
        Type[] genericParameterTypes = method.getGenericParameterTypes();
        Type type = genericParameterTypes.length > 0 ? genericParameterTypes[0] : null;
        ParameterizedType parameterizedType = type instanceof ParameterizedType ? (ParameterizedType) type : null;
        if (parameterizedType != null) {
            Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
            if (actualTypeArguments.length > 0) {
                return getRawClass(actualTypeArguments[0]);
            }
            return null;
        }
        return Object.class;
    }

    /**
     * Same first-parameter lookup, but returns every type argument; unlike
     * getFirstParamTypeArgument, the case with no parameterized first parameter gives an empty
     * array rather than Object.class.
     */
    public static Class[] getParamTypeArguments(Method method) {
        Type[] genericParameterTypes = method.getGenericParameterTypes();
        Type type = genericParameterTypes.length > 0 ? genericParameterTypes[0] : null;
        ParameterizedType parameterizedType = type instanceof ParameterizedType ? (ParameterizedType) type : null;
        return parameterizedType != null ? getTypeArgumentClasses(parameterizedType) : new Class[0];
    }

    /**
     * Return-type counterpart of getFirstParamTypeArgument: a method returning Map<String,
     * Integer> gives String.class, and a void or String return gives Object.class.
     */
    public static Class getReturnTypeArgument(Method method) {
        Type genericReturnType = method.getGenericReturnType();
        ParameterizedType parameterizedType = genericReturnType instanceof ParameterizedType ? (ParameterizedType) genericReturnType : null;
        if (parameterizedType != null) {
            Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
            if (actualTypeArguments.length > 0) {
                return getRawClass(actualTypeArguments[0]);
            }
            return null;
        }
        return Object.class;
    }

    /**
     * Returns every type argument of the return type, or an empty array when the return type is
     * not parameterized.
     */
    public static Class[] getReturnTypeArguments(Method method) {
        Type genericReturnType = method.getGenericReturnType();
        ParameterizedType parameterizedType = genericReturnType instanceof ParameterizedType ? (ParameterizedType) genericReturnType : null;
        return parameterizedType != null ? getTypeArgumentClasses(parameterizedType) : new Class[0];
    }

    /**
     * The static synchronized method and the inner block both lock
     * DefaultSafetyNaviObserver.class; the lock is reentrant, so the nesting cannot deadlock, and
     * while only this method writes the field the object is created once.
     */
    public static synchronized DefaultSafetyNaviObserver getInstance() {
        DefaultSafetyNaviObserver defaultSafetyNaviObserver;
        synchronized (DefaultSafetyNaviObserver.class) {
            if (instance == null) {
                instance = new DefaultSafetyNaviObserver(0);
            }
            defaultSafetyNaviObserver = instance;
        }
        return defaultSafetyNaviObserver;
    }

    public static boolean isMainProcess(Context context) {
        return ProcessUtils.isMainProcess(context);
    }

    /**
     * Returns the MD5 digest of data, which is 16 bytes; if MD5 is not available, the failure
     * surfaces as an unchecked RuntimeException carrying only the original message.
     */
    public static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Forwards motionEvent to onChildStartedNativeGesture on the object that h0.rootViewOf returns
     * for viewGroup.
     */
    public static void notifyChildStartedNativeGesture(MotionEvent motionEvent, ViewGroup viewGroup) {
        h0.rootViewOf(viewGroup).onChildStartedNativeGesture(motionEvent);
    }

    /**
     * This and the other on* callbacks only log: each message joins a fixed label with the
     * argument values in brackets, and 3 is passed as the second LoganProxy.w argument in every
     * one.
     */
    public void onEnterRestrictedArea() {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonEnterRestrictedArea() called", 3);
    }

    public void onGuidance(GuidanceInfo guidanceInfo) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonGuidance() called with: guidanceInfo = [" + guidanceInfo + "]", 3);
    }

    public void onHideCrossImage(int type) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonHideCrossImage() called with: type = [" + type + "]", 3);
    }

    public void onHideLane(int laneId) {
        // The logged label spells the argument laneID, not laneId, which matters when searching
        // the logs.
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonHideLane() called with: laneID = [" + laneId + "]", 3);
    }

    public void onHoverWindowInfo(HoverWindowInfo hoverWindowInfo) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonHoverWindowInfo() called with: hoverWindowInfo = [" + hoverWindowInfo + "]", 3);
    }

    public void onLeaveRestrictedArea() {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonLeaveRestrictedArea() called", 3);
    }

    public void onLocation(LocationInfo locationInfo, PathMatchInfo[] pathMatchInfos) {
        // pathMatchInfos is concatenated as an array, so the log shows its type and identity hash
        // rather than its elements; the same holds for the other array arguments below.
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonLocation() called with: locationInfo = [" + locationInfo + "], pathMatchInfos = [" + pathMatchInfos + "]", 3);
    }

    public void onMarkerInfo(CurMarkerInfo curMarkerInfo) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonMarkerInfo() called with: curMarkerInfo = [" + curMarkerInfo + "]", 3);
    }

    public void onNaviInfo(NaviInfo naviInfo) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonNaviInfo() called with: naviInfo = [" + naviInfo + "]", 3);
    }

    public void onNaviStatus(int code) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonNaviStatus() called with: code = [" + code + "]", 3);
    }

    public void onParallelRoadUpdate(LocParaRoadsInfo locParaRoadsInfo) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonParallelRoadUpdate() called with: locParaRoadsInfo = [" + locParaRoadsInfo + "]", 3);
    }

    public void onRecommendPath(BackupRouteDiffTagInfo backupRouteDiffTagInfo) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonRecommendPath() called with: diffInfo = [" + backupRouteDiffTagInfo + "]", 3);
    }

    public void onRoadNameBubble(RoadNameBubble[] roadNameBubbles) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonRoadNameBubble() called with: roadNameBubbles = [" + roadNameBubbles + "]", 3);
    }

    public void onRoadSpeedLimit(int speedLimit) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonRoadSpeedLimit() called with: speedLimit = [" + speedLimit + "]", 3);
    }

    public void onSafetyTraceReport(byte[] data) {
        // data appears in the log as a byte-array reference, not as its contents or length.
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonSafetyTraceReport() called with: data = [" + data + "]", 3);
    }

    public void onShowCrossImage(CrossImageInfo crossImageInfo, CrossGuideInfo crossGuideInfo) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonShowCrossImage() called with: crossImageInfo = [" + crossImageInfo + "], crossGuideInfo = [" + crossGuideInfo + "]", 3);
    }

    public void onShowLane(NaviLaneInfo naviLaneInfo) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonShowLane() called with: naviLaneInfo = [" + naviLaneInfo + "]", 3);
    }

    public void onSuggestChangePath(long newPathId, long oldPathId, SuggestChangePathReason suggestChangePathReason) {
        // Built with a StringBuilder instead of concatenation, but the text follows the same
        // label-and-brackets pattern, with the reason logged under the label changePathReason.
        StringBuilder builder = new StringBuilder("Safety-MtNavi-SafetyNaviObserverDefaultonSuggestChangePath() called with: newPathId = [")
                .append(newPathId).append("], oldPathId = [");
        builder.append(oldPathId);
        builder.append("], changePathReason = [");
        builder.append(suggestChangePathReason);
        builder.append("]");
        LoganProxy.w(builder.toString(), 3);
    }

    public void onTrafficLightCountdownInfo(TrafficLightCountdownInfo[] countdownInfos) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonTrafficLightCountdownInfo() called with: countdownInfo = [" + countdownInfos + "]", 3);
    }

    public void onTrafficStatusUpdate(TraceInfo traceInfo) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonTrafficStatusUpdate() called with: traceInfo = [" + traceInfo + "]", 3);
    }

    public void onUpdateCrossImageProgressInfo(int type, CrossGuideInfo crossGuideInfo) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonUpdateCrossImageProgressInfo() called with: type = [" + type + "], crossGuideInfo = [" + crossGuideInfo + "]", 3);
    }

    public void onUpdateCurrentRoute(String routeId, boolean status, int routeSwitchType) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonUpdateCurrentRoute() called with: routeID = [" + routeId + "], status = [" + status + "], routeSwitchType = [" + routeSwitchType + "]", 3);
    }

    public void onUpdateEntranceAndExitInfo(EntranceAndExitInfo turnEntranceAndExitInfo, EntranceAndExitInfo arrowEntranceAndExitInfo) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonUpdateEntranceAndExitInfo() called with: turnEntranceAndExitInfo = [" + turnEntranceAndExitInfo + "], arrowEntranceAndExitInfo = [" + arrowEntranceAndExitInfo + "]", 3);
    }

    public void onUpdateGpsSignalStrength(int gpsQualityStatus) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonUpdateGpsSignalStrength() called with: gpsQualityStatus = [" + gpsQualityStatus + "]", 3);
    }

    public void onUpdateTrafficCongestionInfo(TrafficCongestionInfo trafficCongestionInfo) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonUpdateTrafficCongestionInfo() called with: trafficCongestionInfo = [" + trafficCongestionInfo + "]", 3);
    }

    public void onYaw() {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonYaw() called", 3);
    }

    // Receives an error and ignores it.
    @Override
    public void call(Object obj) {
        // A non-null argument that is not a Throwable makes this cast throw ClassCastException;
        // null passes the cast and is discarded.
        Throwable throwable = (Throwable) obj;
    }

    public void onArrive() {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonArrive() called", 3);
    }

    public void onArriveWayPoint(int wayPointIndex) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonArriveWayPoint() called with: wayPointIndex = [" + wayPointIndex + "]", 3);
    }

    public void onAutoMapZoom(AutoMapZoom autoMapZoom) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonAutoMapZoom() called with: autoMapZoom = [" + autoMapZoom + "]", 3);
    }

    public void onBackupRouteDiffInfo(String mainRouteId, BackupRouteDiffTagInfo[] diffTagInfos) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonBackupRouteDiffInfo() called with: mainRouteId = [" + mainRouteId + "], diffTagInfos = [" + diffTagInfos + "]", 3);
    }

    public void onCalculateRoute(CalcRouteInfo calcRouteInfo) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonCalculateRoute() called with: calcRouteInfo = [" + calcRouteInfo + "]", 3);
    }

    public void onCalculateRouteFailure(int errorCode, int statusCode, CalcRouteInfo calcRouteInfo) {
        // The message is started by StringBuildingAndLoggingSteps.builderOf from the two codes and
        // three label fragments; calcRouteInfo and a closing bracket are then appended.
        LoganProxy.w(StringBuildingAndLoggingSteps.builderOf(errorCode, statusCode, "Safety-MtNavi-SafetyNaviObserverDefaultonCalculateRouteFailure() called with: errorCode = [", "], statusCode = [", "], calcRouteInfo = [").append(calcRouteInfo).append("]").toString(), 3);
    }

    public void onCalculateRouteSuccess(NaviPath[] naviPaths, CalcRouteInfo calcRouteInfo) {
        // naviPaths is logged by reference, under the label naviPathList.
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonCalculateRouteSuccess() called with: naviPathList = [" + naviPaths + "], calcRouteInfo = [" + calcRouteInfo + "]", 3);
    }

    public void onCameraInfo(NaviCameraInfo naviCameraInfo) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonCameraInfo() called with: naviCameraInfo = [" + naviCameraInfo + "]", 3);
    }

    public void onDayNightMode(int mode) {
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonDayNightMode() called with: mode = [" + mode + "]", 3);
    }

    public void onDriveReport(NaviStatisticsInfo naviStatisticsInfo) {
        // Logged under the label statisticsInfo.
        LoganProxy.w("Safety-MtNavi-SafetyNaviObserverDefaultonDriveReport() called with: statisticsInfo = [" + naviStatisticsInfo + "]", 3);
    }

    /**
     * Called by getInstance in this class; the int argument is ignored.
     */
    public DefaultSafetyNaviObserver(int i) {
    }
}

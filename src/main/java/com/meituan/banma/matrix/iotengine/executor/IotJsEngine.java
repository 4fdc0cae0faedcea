/*
 * Wraps a JSExecutor so host code can run scripts and call script functions, converting Java
 * values to and from the executor's Value type in both directions. create() must run first: it
 * sets up native loading, builds the executor and an RpnEvaluator, registers the built-in bridge
 * interfaces, and records the calling thread as the engine's work thread. Methods guarded by
 * check() return null or do nothing before create() or after destroy(), and throw
 * IotEngineException from any other thread. Interfaces and variables added through the public
 * inject methods reach both the executor and the RpnEvaluator, while built-in bridges reach only
 * the executor.
 */
package com.meituan.banma.matrix.iotengine.executor;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.dianping.jscore.JSExecutor;
import com.dianping.jscore.JavaScriptInterface;
import com.dianping.jscore.SOLibraryLoader;
import com.dianping.jscore.Value;
import com.dianping.jscore.model.Unarchived;
import com.facebook.soloader.SoLoader;
import com.google.gson.JsonObject;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.helmet.NativeHelmetIotDataReport;
import com.meituan.banma.matrix.imagetdetect.op.BuildImageFeature;
import com.meituan.banma.matrix.imagetdetect.op.CommonNmsPostProcess;
import com.meituan.banma.matrix.imagetdetect.op.LaneSegPostProcess;
import com.meituan.banma.matrix.imagetdetect.op.VideoFrameGetImageBase64;
import com.meituan.banma.matrix.imagetdetect.op.VideoFrameShrink;
import com.meituan.banma.matrix.iotengine.IoTEngineConfig;
import com.meituan.banma.matrix.iotengine.base.IIotEngine;
import com.meituan.banma.matrix.iotengine.base.IotEngineException;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.bridge.HarReport;
import com.meituan.banma.matrix.iotengine.bridge.IoDetectorReport;
import com.meituan.banma.matrix.iotengine.bridge.NativeAOI;
import com.meituan.banma.matrix.iotengine.bridge.NativeAOIDistance;
import com.meituan.banma.matrix.iotengine.bridge.NativeBase64File;
import com.meituan.banma.matrix.iotengine.bridge.NativeCacheFeature;
import com.meituan.banma.matrix.iotengine.bridge.NativeCacheRead;
import com.meituan.banma.matrix.iotengine.bridge.NativeCacheRemove;
import com.meituan.banma.matrix.iotengine.bridge.NativeCacheWrite;
import com.meituan.banma.matrix.iotengine.bridge.NativeClearFeature;
import com.meituan.banma.matrix.iotengine.bridge.NativeEvaluate;
import com.meituan.banma.matrix.iotengine.bridge.NativeFFT;
import com.meituan.banma.matrix.iotengine.bridge.NativeFeature;
import com.meituan.banma.matrix.iotengine.bridge.NativeFeatureByInterval;
import com.meituan.banma.matrix.iotengine.bridge.NativeFeatureWaybill;
import com.meituan.banma.matrix.iotengine.bridge.NativeGetAppConfig;
import com.meituan.banma.matrix.iotengine.bridge.NativeInjectDslVariable;
import com.meituan.banma.matrix.iotengine.bridge.NativeIotDataReport;
import com.meituan.banma.matrix.iotengine.bridge.NativeKeyEventNotify;
import com.meituan.banma.matrix.iotengine.bridge.NativeLoadJsOp;
import com.meituan.banma.matrix.iotengine.bridge.NativeLoadScript;
import com.meituan.banma.matrix.iotengine.bridge.NativeLog;
import com.meituan.banma.matrix.iotengine.bridge.NativeMTNN;
import com.meituan.banma.matrix.iotengine.bridge.NativeMatrixIpcEvent;
import com.meituan.banma.matrix.iotengine.bridge.NativeMatrixReport;
import com.meituan.banma.matrix.iotengine.bridge.NativeMd5;
import com.meituan.banma.matrix.iotengine.bridge.NativeReport2ES;
import com.meituan.banma.matrix.iotengine.bridge.NativeReportRaptor;
import com.meituan.banma.matrix.iotengine.bridge.NativeSceneConfig;
import com.meituan.banma.matrix.iotengine.bridge.NativeStrMd5;
import com.meituan.banma.matrix.iotengine.bridge.NativeTime;
import com.meituan.banma.matrix.iotengine.bridge.NativeXgboost;
import com.meituan.banma.matrix.iotengine.bridge.image.NativeCopyMakeBorder;
import com.meituan.banma.matrix.iotengine.bridge.image.NativeResize;
import com.meituan.banma.matrix.iotengine.bridge.image.NativeResizeArea;
import com.meituan.banma.matrix.iotengine.bridge.image.NativeResizeXXX;
import com.meituan.banma.matrix.iotengine.bridge.image.NativeRotate;
import com.meituan.banma.matrix.iotengine.bridge.image.NativeRotateXXX;
import com.meituan.banma.matrix.iotengine.bridge.image.NativeSubMeanMulScale;
import com.meituan.banma.matrix.iotengine.bridge.image.NativeWrapAffine;
import com.meituan.banma.matrix.iotengine.bridge.image.NativeXXXToXXX;
import com.meituan.banma.matrix.iotengine.expression.runtime.RpnEvaluator;
import com.meituan.banma.matrix.iotengine.utils.DataAdapterUtils;
import com.meituan.banma.matrix.trafficsafety.SafetyStrategyReportBridge;
import com.meituan.banma.matrix.trafficsafety.SafetyStrategyReportSyncBridge;
import com.meituan.banma.matrix.utils.IotJson;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IotJsEngine implements IIotEngine<Value> {
    private static final String TAG = "IotJsEngine";

    /**
     * Null until create(); every guarded method and destroy() use it directly.
     */
    private JSExecutor mJsExecutor;
    /**
     * Set last in create(), after mWorkThread, so a true value implies mWorkThread is non-null;
     * destroy() never clears it, so created() stays true after destruction and create() cannot
     * rebuild the engine.
     */
    private boolean mInitialized;
    /**
     * Once true, nothing resets it, so every check()-guarded call fails for the rest of the
     * object's life.
     */
    private boolean mDestroyed;
    /**
     * Shared with the NativeEvaluate and NativeInjectDslVariable bridges, so expressions they
     * evaluate see the variables and interfaces injected through this engine.
     */
    private RpnEvaluator mEvaluator;
    /**
     * The thread that ran create(); check() rejects calls from any other thread.
     */
    private Thread mWorkThread;

    /**
     * Not-ready states (before create, after destroy) are logged and reported as false, but a
     * wrong thread throws. The initialized test must come first, because mWorkThread is only
     * assigned in create() and its getName() would fail on null.
     */
    private boolean check() {
        if (!mInitialized) {
            LogUtils.d(TAG, "IotJsEngine is not initialized, please wait a little!");
            return false;
        }
        if (mDestroyed) {
            LogUtils.e(TAG, "Invalid access: the JSExecutor has been destroyed!");
            return false;
        }
        if (Thread.currentThread() != mWorkThread) {
            throw new IotEngineException("Iot js engine is not work in " + mWorkThread.getName()
                    + ", but in " + Thread.currentThread().getName());
        }
        return true;
    }

    /**
     * Converts each argument with dataAdapterIn, keeping order and length; null and empty input
     * both give an empty array, so callers never pass null to the executor.
     */
    private Value[] objectToValue(Object[] params) {
        if (params == null || params.length == 0) {
            return new Value[0];
        }
        List<Value> list = new ArrayList<>();

        for (int i = 0; i < params.length; i++) {
            list.add(dataAdapterIn(params[i]));
        }
        return list.toArray(new Value[params.length]);
    }

    /**
     * Inverse of objectToValue for values coming back from script; elements may become null when
     * dataAdapterOut maps a script null, so callers of the resulting array must allow nulls.
     */
    private Object[] valueToObject(Value[] params) {

        if (params == null || params.length == 0) {
            return new Object[0];
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < params.length; i++) {
            list.add(dataAdapterOut(params[i]));
        }
        return list.toArray();
    }

    /**
     * The obj argument is not used: the function is invoked by name with a null target, and the
     * returned bytes are wrapped in a Value and run through dataAdapterOut. An empty name returns
     * null without reaching the executor.
     */
    @Override
    public Object call(String obj, String functionName, Object[] params) {
        if (!check()) {
            return null;
        }
        if (TextUtils.isEmpty(functionName)) {
            return null;
        }

        byte[] retValue = mJsExecutor.invokeMethod(null, functionName, objectToValue(params));
        return dataAdapterOut(new Value(retValue));
    }

    /**
     * Idempotent: a second call returns at once, even after destroy(), so the executor is built
     * only once per instance.
     */
    @Override
    public void create() {
        if (mInitialized) {
            return;
        }

        Application application = CommonAgent.getApplication();

        // Only fills the loader's context when nothing has set it yet, leaving an existing context
        // in place.
        if (SOLibraryLoader.sContext == null) {
            SOLibraryLoader.sContext = application;
        }
        // Native loading is set up before the executor is built.
        SoLoader.init(application, false);

        mJsExecutor = JSExecutor.create();

        // The evaluator must exist before initNativeBridge, because NativeEvaluate and
        // NativeInjectDslVariable capture mEvaluator at construction; swapping these lines would
        // hand them null.
        mEvaluator = new RpnEvaluator();
        initNativeBridge(application);
        // Recorded after the bridges are registered and before mInitialized is set, so the thread
        // running create() becomes the only thread check() accepts.
        mWorkThread = Thread.currentThread();
        mInitialized = true;
    }

    @Override
    public boolean created() {
        return mInitialized;
    }

    /**
     * Does not go through check(), so it is not restricted to the work thread; a repeated call
     * only logs.
     */
    @Override
    public void destroy() {
        if (mDestroyed) {
            LogUtils.d(TAG, "The IotEngine is already destroyed!");
            return;
        }

        mJsExecutor.destroy();
        mDestroyed = true;
    }

    @Override
    public boolean destroyed() {
        return mDestroyed;
    }

    /**
     * Both script and tag must be non-empty or null is returned; the tag is passed along with the
     * script to executeJSForBinary, and the binary result goes through dataAdapterOut like call().
     */
    @Override
    public Object evaluate(String script, String tag) {
        if (!check()) {
            return null;
        }
        if (TextUtils.isEmpty(script)) {
            return null;
        }

        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        byte[] retValue =  mJsExecutor.executeJSForBinary(script, tag);
        return dataAdapterOut(new Value(retValue));
    }


    /**
     * Registers an adapter that turns script arguments into Java objects with valueToObject, runs
     * the interface, and converts its result back with dataAdapterIn. The evaluator only receives
     * the interface when no function of that name exists there, so a later injection under the
     * same name leaves the evaluator's first entry in place.
     */
    @Override
    public void injectInterface(final JavaInterface javaInterface) {
        if (!check()) {
            return;
        }
        if (javaInterface == null) {
            return;
        }
        mJsExecutor.addJavaScriptInterface(javaInterface.name(), new JavaScriptInterface() {
            @Override
            public Value exec(Value[] params) {
                Object[] tmpParams = valueToObject(params);
                Object tmpObject = javaInterface.exe(tmpParams);
                return dataAdapterIn(tmpObject);
            }
        });
        if (mEvaluator.functions.get(javaInterface.name()) == null) {
            mEvaluator.injectInterface(javaInterface);
        }
        LogUtils.d(TAG, "inject java interface " + javaInterface.name());
    }

    /**
     * Skips check() and the evaluator on purpose: initNativeBridge runs inside create() before
     * mInitialized and mWorkThread are set, where check() would return false and nothing would be
     * registered.
     */
    public void injectInterfaceInner(final JavaInterface javaInterface) {

        mJsExecutor.addJavaScriptInterface(javaInterface.name(), new JavaScriptInterface() {
            @Override
            public Value exec(Value[] params) {
                Object[] tmpParams = valueToObject(params);
                Object tmpObject = javaInterface.exe(tmpParams);
                return dataAdapterIn(tmpObject);
            }
        });
    }

    /**
     * A null variable is ignored, so a name cannot be cleared through this method. The executor
     * receives the converted Value while the evaluator receives the original Java object.
     */
    @Override
    public void injectVariable(String name, Object variable) {
        if (!check()) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }

        if (variable == null) {
            return;
        }
        mJsExecutor.injectGlobalJSObject(name, dataAdapterIn(variable));
        mEvaluator.injectVariable(name, variable);
    }

    /**
     * Not supported by this engine; it always logs and returns null.
     */
    @Override
    public Object runProject(String entryList, String jsonStr) {
        LogUtils.e(TAG, "JsEngine not support runProject");
        return null;
    }

    /**
     * Tests types in a fixed order, so the first match wins. Only Boolean, Integer and Double map
     * to primitive Values; a Long or Float falls through to the IotJson fallback at the end. A
     * null input yields an empty Value, not a Java null.
     */
    @Override
    public Value dataAdapterIn(Object data) {
        if (data == null) {
            return new Value();
        }

        if (data instanceof Boolean) {
            return new Value(((Boolean) data).booleanValue());
        } else if (data instanceof Integer) {
            return new Value(((Integer) data).intValue());
        } else if (data instanceof Double) {
            return new Value(((Double) data).doubleValue());
        } else if (data instanceof String) {
            return new Value((String) data);
        } else if (data instanceof JsonObject || data instanceof JSONObject) {
            // Gson and org.json objects are passed as their string form with the true flag, the
            // same form the IotJson fallback uses.
            return new Value(data.toString(), true);
        } else if (data instanceof JSONArray) {
            return new Value((JSONArray) data);
        } else if (data.getClass().isArray()) {
            try {
                if (IoTEngineConfig.DATA_ADAPTER_SWITCH == 1) {
                    return new Value(DataAdapterUtils.parse(data));
                }

                int length = Array.getLength(data);
                // Example: new int[]{1, 2} has first element 1, which wrap accepts, so the result
                // is a Value holding the JSONArray [1,2]; only element 0 is inspected.
                if (length == 0 || JSONObject.wrap(Array.get(data, 0)) != null) {
                    return new Value(new JSONArray(data));
                }
            } catch (JSONException e) {
                LogUtils.e(TAG, e);
            }
        }

        // Collections and maps are converted by DataAdapterUtils only when the data adapter switch is on
        if (IoTEngineConfig.DATA_ADAPTER_SWITCH == 1 && data instanceof Collection) {
            try {
                return new Value(DataAdapterUtils.parse((Collection) data));
            } catch (JSONException e) {
                LogUtils.e(TAG, e);
            }
        }


        // Same rule as for collections: with the switch off, maps reach the IotJson fallback
        // instead.
        if (IoTEngineConfig.DATA_ADAPTER_SWITCH == 1 && data instanceof Map) {
            try {
                return new Value(DataAdapterUtils.parse((Map) data));
            } catch (JSONException e) {
                LogUtils.e(TAG, e);
            }
        }


        // Last resort for anything not matched above. If serialization throws, the object's
        // toString() is sent as a plain string, so this method does not throw for any input.
        try {
            return new Value(IotJson.toJson(data), true);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            return new Value(data.toString());
        }
    }


    /**
     * Returns null for a missing Value or a script null, boxed numbers, strings and booleans as
     * Java values, and the Value itself for objects and for arrays it cannot read.
     */
    @Override
    public Object dataAdapterOut(Value data) {
        if (data == null || data.isNULL()) {
            return null;
        }

        try {
            if (data.isNumber()) {
                return data.number();
            } else if (data.isString()) {
                return data.string();
            } else if (data.isBool()) {
                return data.bool();
            } else if (data.isObject()) {
                // objects are returned as the raw Value
            } else if (data.isArray()) {
                // The byte at offset 5 of the raw data is compared with 'D', 'S' and 'B' to choose
                // the typed reader; any other byte leaves the array as the Value returned at the
                // end.
                byte type = data.getUnarchived().rawData()[5];
                Unarchived array = data.getUnarchived();
                // Rewinds first so the typed read starts at the beginning of the buffer, whatever
                // has been read from it before.
                array.rewind();
                if (type == 'D') {
                    return array.readDoubleArray();
                } else
                    if (type == 'S') {
                    return array.readStringArray();
                } else if (type == 'B'){
                    return array.readBoolArray();
                }
            }
        }
        catch (Exception e) {
            // Any failure while reading is logged and the method falls back to returning the Value
            // itself rather than throwing.
            LogUtils.e(TAG, e);
        }
        return data;
    }

    /**
     * Constructs every built-in bridge, then registers each one with the executor through
     * injectInterfaceInner. Called only from create(), after mEvaluator exists but before
     * mWorkThread and mInitialized are set. A new bridge needs both a construction line and a
     * registration line here, and reaches only the executor, not the RpnEvaluator.
     */
    private void initNativeBridge(Context context) {

        HarReport harReport = new HarReport();
        IoDetectorReport ioDetectorReport = new IoDetectorReport();

        NativeLog nativeLog = new NativeLog();
        NativeFeature nativeFeature = new NativeFeature();
        NativeClearFeature nativeClearFeature = new NativeClearFeature();
        NativeXgboost nativeXgboost = new NativeXgboost();
        NativeMTNN nativeMTNN = new NativeMTNN();
        // NativeLoadJsOp and NativeLoadScript receive this engine while mInitialized is still
        // false, so any check()-guarded call they make before create() finishes is refused.
        NativeLoadJsOp nativeLoadJsOp = new NativeLoadJsOp(context, this);
        // NativeEvaluate and NativeInjectDslVariable share the one RpnEvaluator, so variables
        // injected through one are visible to expressions run through the other.
        NativeEvaluate nativeEvaluate = new NativeEvaluate(mEvaluator);
        NativeCacheFeature nativeCacheFeature = new NativeCacheFeature();
        NativeFeatureByInterval nativeFeatureInterval = new NativeFeatureByInterval();
        NativeIotDataReport nativeIotDataReport = new NativeIotDataReport();
        NativeFFT nativeFFT = new NativeFFT();
        NativeMd5 nativeMd5 = new NativeMd5();
        NativeStrMd5 nativeStrMd5 = new NativeStrMd5();
        NativeReport2ES nativeReport2ES = new NativeReport2ES();
        NativeAOI nativeAOI = new NativeAOI();
        NativeAOIDistance nativeAOIDistance = new NativeAOIDistance();
        NativeFeatureWaybill nativeFeatureWaybill = new NativeFeatureWaybill();
        NativeTime nativeTime = new NativeTime();
        NativeLoadScript nativeLoadScript = new NativeLoadScript(this);
        NativeMatrixReport nativeMatrixReport = new NativeMatrixReport();
        NativeMatrixIpcEvent nativeMatrixIpcEvent = new NativeMatrixIpcEvent();
        NativeSceneConfig nativeSceneConfig = new NativeSceneConfig();
        NativeCacheRead nativeCacheRead = new NativeCacheRead();
        NativeCacheWrite nativeCacheWrite = new NativeCacheWrite();
        NativeCacheRemove nativeCacheRemove = new NativeCacheRemove();

        NativeCopyMakeBorder nativeCopyMakeBorder = new NativeCopyMakeBorder();
        NativeResize nativeResize = new NativeResize();
        NativeResizeXXX nativeResizeXXX = new NativeResizeXXX();
        NativeResizeArea nativeResizeArea = new NativeResizeArea();
        NativeRotate nativeRotate = new NativeRotate();
        NativeRotateXXX nativeRotateXXX = new NativeRotateXXX();
        NativeSubMeanMulScale nativeSubMeanMulScale = new NativeSubMeanMulScale();
        NativeXXXToXXX nativeXXXToXXX = new NativeXXXToXXX();
        NativeWrapAffine nativeWrapAffine = new NativeWrapAffine();
        CommonNmsPostProcess nmsPostProcess = new CommonNmsPostProcess();
        NativeInjectDslVariable nativeInjectDslVariable = new NativeInjectDslVariable(mEvaluator);
        NativeGetAppConfig nativeGetAppConfig = new NativeGetAppConfig();
        SafetyStrategyReportBridge safetyStrategyReportBridge = new SafetyStrategyReportBridge();
        SafetyStrategyReportSyncBridge safetyStrategyReportSyncBridge = new SafetyStrategyReportSyncBridge();


        NativeKeyEventNotify nativeKeyEventNotify = new NativeKeyEventNotify();
        NativeBase64File nativeBase64File = new NativeBase64File();
        VideoFrameShrink videoFrameShrink = new VideoFrameShrink();
        VideoFrameGetImageBase64 videoFrameGetImageBase64 = new VideoFrameGetImageBase64();
        NativeHelmetIotDataReport nativeHelmetIotDataReport = new NativeHelmetIotDataReport();
        BuildImageFeature buildImageFeature = new BuildImageFeature();
        LaneSegPostProcess laneSegPostProcess = new LaneSegPostProcess();
        NativeReportRaptor nativeReportRaptor = new NativeReportRaptor();
        // Registration starts only after every bridge has been built; each is added under its own
        // name() and only to the executor, so the RpnEvaluator does not see these names.
        injectInterfaceInner(harReport);
        injectInterfaceInner(ioDetectorReport);

        injectInterfaceInner(nativeLog);
        injectInterfaceInner(nativeFeature);
        injectInterfaceInner(nativeClearFeature);
        injectInterfaceInner(nativeXgboost);
        injectInterfaceInner(nativeMTNN);
        injectInterfaceInner(nativeLoadJsOp);
        injectInterfaceInner(nativeEvaluate);
        injectInterfaceInner(nativeCacheFeature);
        injectInterfaceInner(nativeFeatureInterval);
        injectInterfaceInner(nativeIotDataReport);
        injectInterfaceInner(nativeFFT);
        injectInterfaceInner(nativeMd5);
        injectInterfaceInner(nativeStrMd5);
        injectInterfaceInner(nativeReport2ES);
        injectInterfaceInner(nativeAOI);
        injectInterfaceInner(nativeAOIDistance);
        injectInterfaceInner(nativeFeatureWaybill);
        injectInterfaceInner(nativeTime);
        injectInterfaceInner(nativeLoadScript);
        injectInterfaceInner(nativeMatrixReport);
        injectInterfaceInner(nativeMatrixIpcEvent);
        injectInterfaceInner(nativeSceneConfig);
        injectInterfaceInner(nativeCacheRead);
        injectInterfaceInner(nativeCacheWrite);
        injectInterfaceInner(nativeCacheRemove);
        // Image operations are registered like the other bridges; their names come from each
        // class's name(), not from the variable names here.
        injectInterfaceInner(nativeCopyMakeBorder);
        injectInterfaceInner(nativeResize);
        injectInterfaceInner(nativeResizeXXX);
        injectInterfaceInner(nativeResizeArea);
        injectInterfaceInner(nativeRotate);
        injectInterfaceInner(nativeRotateXXX);
        injectInterfaceInner(nativeSubMeanMulScale);
        injectInterfaceInner(nativeXXXToXXX);
        injectInterfaceInner(nativeWrapAffine);
        injectInterfaceInner(nmsPostProcess);
        injectInterfaceInner(nativeInjectDslVariable);
        injectInterfaceInner(nativeGetAppConfig);
        // The two traffic-safety report bridges are registered separately, each under its own
        // name(), so script code can reach either one.
        injectInterfaceInner(safetyStrategyReportBridge);
        injectInterfaceInner(safetyStrategyReportSyncBridge);
        injectInterfaceInner(nativeKeyEventNotify);
        injectInterfaceInner(nativeBase64File);
        injectInterfaceInner(videoFrameShrink);
        injectInterfaceInner(videoFrameGetImageBase64);
        injectInterfaceInner(nativeHelmetIotDataReport);
        injectInterfaceInner(buildImageFeature);
        injectInterfaceInner(laneSegPostProcess);
        injectInterfaceInner(nativeReportRaptor);
    }
}

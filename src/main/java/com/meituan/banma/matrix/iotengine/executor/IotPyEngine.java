/*
 * Runs Python scripts and functions through a shared Python runtime and exposes Java capabilities
 * to them, behind a global on/off switch. create() binds the engine to the calling thread, builds
 * an RPN evaluator and registers a fixed set of bridge objects, each wrapped so Python can call it
 * and also registered with the evaluator. Every later call (run, evaluate, inject) first checks
 * the switch, then uses check() to require that creation happened, destroy has not, and the caller
 * is the creating thread. destroy() tears down the executor once, after which every guarded call
 * returns null or does nothing.
 */
package com.meituan.banma.matrix.iotengine.executor;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.PyExecutor;
import com.meituan.banma.matrix.Python;
import com.meituan.banma.matrix.PythonInterface;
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
import com.meituan.banma.matrix.iotengine.bridge.NativePyFeature;
import com.meituan.banma.matrix.iotengine.bridge.NativePyFeatureByInterval;
import com.meituan.banma.matrix.iotengine.bridge.NativePyFeatureWaybill;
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
import com.meituan.banma.matrix.trafficsafety.SafetyStrategyReportBridge;
import com.meituan.banma.matrix.trafficsafety.SafetyStrategyReportSyncBridge;

public class IotPyEngine implements IIotEngine {
    private static final String TAG = "IotPyEngine";
    /**
     * Executor taken from the Python singleton in create(); stays null until then, which destroy()
     * uses to tell whether there is anything to tear down.
     */
    private PyExecutor mPyExecutor;
    /**
     * Set once by destroy() and never cleared; because mInitialized also stays true, create()
     * returns early afterwards and the engine cannot be brought back.
     */
    private boolean mDestroyed;
    /**
     * Thread that ran create(); check() rejects calls from any other thread.
     */
    private Thread mWorkThread;
    /**
     * Expression evaluator that mirrors injected variables and interfaces so expressions see the
     * same names as Python code.
     */
    private RpnEvaluator mEvaluator;
    private boolean mInitialized;
    private Python mPyInstance;

    /**
     * Guard run before each guarded operation, in a fixed order: not yet created returns false
     * with a debug log, destroyed returns false with an error log, wrong thread throws
     * IotEngineException. Because the first test fails before create(), mWorkThread is never null
     * when the thread comparison runs.
     */
    private boolean check() {
        if (!mInitialized) {
            LogUtils.d(TAG, "IotPyEngine is not initialized, please wait a little!");
            return false;
        }

        if (mDestroyed) {
            LogUtils.e(TAG, "Invalid access: the PyExecutor has been destroyed!");
            return false;
        }

        // A wrong-thread call is treated as a programming error and thrown rather than silently
        // returning false, so the caller sees it immediately.
        if (Thread.currentThread() != mWorkThread) {
            throw new IotEngineException("Iot PyEngine is not work in " + mWorkThread.getName() + ", but in " + Thread.currentThread().getName());
        }

        return true;
    }

    /**
     * Builds every bridge object first and then registers each one; registration order matters
     * because the evaluator keeps only the first interface seen for a given name. mEvaluator must
     * already exist, since NativeEvaluate and NativeInjectDslVariable are handed it at
     * construction.
     */
    private void initNativeBridge(Context context) {
        NativePyFeature pyFeatureInterface = new NativePyFeature();
        NativePyFeatureByInterval pyFeatureByInterval = new NativePyFeatureByInterval();
        NativePyFeatureWaybill pyFeatureWaybillInterval = new NativePyFeatureWaybill();
        NativeLog nativeLogInterface = new NativeLog();
        NativeFeature nativeFeatureInterface = new NativeFeature();
        NativeClearFeature nativeClearFeature = new NativeClearFeature();
        NativeXgboost nativeXgboostInterface = new NativeXgboost();
        NativeMTNN nativeMTNNInterface = new NativeMTNN();
        // NativeLoadJsOp and NativeLoadScript receive this engine, so they can call back into it
        // while scripts run.
        NativeLoadJsOp nativeLoadJsOpInterface = new NativeLoadJsOp(context, this);
        NativeEvaluate nativeEvaluateInterface = new NativeEvaluate(mEvaluator);
        NativeCacheFeature nativeCacheFeatureInterface = new NativeCacheFeature();
        NativeFeatureByInterval nativeFeatureByInterval = new NativeFeatureByInterval();
        NativeIotDataReport nativeIotReport = new NativeIotDataReport();
        NativeFFT nativeFftInterface = new NativeFFT();
        NativeMd5 nativeMd5Interface = new NativeMd5();
        NativeStrMd5 nativeStrMd5Interface = new NativeStrMd5();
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
        NativeKeyEventNotify keyEventNotify = new NativeKeyEventNotify();
        NativeBase64File nativeBase64File = new NativeBase64File();
        VideoFrameShrink videoFrameShrink = new VideoFrameShrink();
        VideoFrameGetImageBase64 videoFrameGetImageBase64 = new VideoFrameGetImageBase64();
        BuildImageFeature buildImageFeature = new BuildImageFeature();
        LaneSegPostProcess laneSegPostProcess = new LaneSegPostProcess();
        NativeHelmetIotDataReport nativeHelmetReport = new NativeHelmetIotDataReport();
        NativeReportRaptor nativeReport2Raptor = new NativeReportRaptor();
        injectInterface(pyFeatureInterface, true);
        injectInterface(pyFeatureByInterval, true);
        injectInterface(pyFeatureWaybillInterval, true);
        injectInterface(nativeLogInterface, true);
        injectInterface(nativeFeatureInterface, true);
        injectInterface(nativeClearFeature, true);
        injectInterface(nativeXgboostInterface, true);
        injectInterface(nativeMTNNInterface, true);
        injectInterface(nativeLoadJsOpInterface, true);
        // Passing false registers the interface on this executor only instead of the Python
        // singleton; here that is done for nativeEvaluateInterface, nativeInjectDslVariable,
        // videoFrameShrink and videoFrameGetImageBase64, while all others are global.
        injectInterface(nativeEvaluateInterface, false);
        injectInterface(nativeCacheFeatureInterface, true);
        injectInterface(nativeFeatureByInterval, true);
        injectInterface(nativeIotReport, true);
        injectInterface(nativeFftInterface, true);
        injectInterface(nativeMd5Interface, true);
        injectInterface(nativeStrMd5Interface, true);
        injectInterface(nativeReport2ES, true);
        injectInterface(nativeAOI, true);
        injectInterface(nativeAOIDistance, true);
        injectInterface(nativeFeatureWaybill, true);
        injectInterface(nativeTime, true);
        injectInterface(nativeLoadScript, true);
        injectInterface(nativeMatrixReport, true);
        injectInterface(nativeMatrixIpcEvent, true);
        injectInterface(nativeSceneConfig, true);
        injectInterface(nativeCacheRead, true);
        injectInterface(nativeCacheWrite, true);
        injectInterface(nativeCacheRemove, true);
        injectInterface(nativeCopyMakeBorder, true);
        injectInterface(nativeResize, true);
        injectInterface(nativeResizeXXX, true);
        injectInterface(nativeResizeArea, true);
        injectInterface(nativeRotate, true);
        injectInterface(nativeRotateXXX, true);
        injectInterface(nativeSubMeanMulScale, true);
        injectInterface(nativeXXXToXXX, true);
        injectInterface(nativeWrapAffine, true);
        injectInterface(nmsPostProcess, true);
        injectInterface(nativeInjectDslVariable, false);
        injectInterface(nativeGetAppConfig, true);
        injectInterface(safetyStrategyReportBridge, true);
        injectInterface(safetyStrategyReportSyncBridge, true);
        injectInterface(keyEventNotify, true);
        injectInterface(nativeBase64File, true);
        injectInterface(videoFrameShrink, false);
        injectInterface(videoFrameGetImageBase64, false);
        injectInterface(buildImageFeature, true);
        injectInterface(laneSegPostProcess, true);
        injectInterface(nativeHelmetReport, true);
        injectInterface(nativeReport2Raptor, true);
    }

    /**
     * PYTHON_ENGINE_SWITCH is read on every call, so a value of 0 turns the engine off for every
     * public operation; any non-zero value leaves it on.
     */
    private boolean isSwitchOff() {
        return IoTEngineConfig.PYTHON_ENGINE_SWITCH == 0;
    }

    /**
     * Invokes a named Python function with the given arguments through the executor; a
     * switched-off or unusable engine, or an empty function name, yields null without calling
     * Python.
     */
    @Override
    public Object call(String script, String func, Object[] args) {

        if (isSwitchOff() || !check()) {
            return null;
        }

        if (TextUtils.isEmpty(func)) {
            return null;
        }

        return mPyExecutor.invokeMethod(null, func, args);
    }

    /**
     * Does nothing while the switch is off or the Python runtime reports it is not initialised, so
     * create() can be retried later once Python is ready. A second call after success is ignored.
     */
    @Override
    public void create() {
        if (isSwitchOff() || !Python.isInitied()) {
            return;
        }
        if (mInitialized) {
            return;
        }
        Application application = CommonAgent.getApplication();
        mPyInstance = Python.getInstance();
        mPyExecutor = mPyInstance.getExecutor();
        mEvaluator = new RpnEvaluator();
        // Whichever thread calls create() becomes the only thread allowed to use the engine
        // afterwards.
        mWorkThread = Thread.currentThread();
        // Must be set before initNativeBridge(): injectInterface() runs check(), which returns
        // false while mInitialized is false, so setting it later would skip every bridge
        // registration.
        mInitialized = true;

        initNativeBridge(application);
    }

    /**
     * Reports only whether create() completed; it stays true after destroy(), so callers must also
     * consult destroyed().
     */
    @Override
    public boolean created() {
        return mInitialized;
    }

    /**
     * Skips teardown when already destroyed, when switched off, or when create() never obtained an
     * executor. It does not go through check(), so it is not limited to the work thread.
     */
    @Override
    public void destroy() {
        if (mDestroyed || isSwitchOff() || mPyExecutor == null) {
            LogUtils.d(TAG, "The IotEngine is already destroyed!");
            return;
        }

        // The executor is destroyed before the flag is set; if destroy throws, mDestroyed stays
        // false and a later call will try again.
        mPyExecutor.destroy();
        mDestroyed = true;
    }

    @Override
    public boolean destroyed() {
        return mDestroyed;
    }

    /**
     * Executes an inline script with an environment string; both must be non-empty, otherwise null
     * is returned without touching Python.
     */
    @Override
    public Object evaluate(String script, String env) {
        if (isSwitchOff() || !check()) {
            return null;
        }

        if (TextUtils.isEmpty(script) || TextUtils.isEmpty(env)) {
            return null;
        }

        return mPyExecutor.execPy(script, env);
    }

    /**
     * Interfaces added through the public IIotEngine method default to executor-local registration
     * rather than the global Python singleton.
     */
    @Override
    public void injectInterface(JavaInterface javaInterface) {
        injectInterface(javaInterface, false);
    }

    /**
     * Publishes the same name and value both as a Python global and in the evaluator so scripts
     * and expressions agree; an empty name or a null value is ignored.
     */
    @Override
    public void injectVariable(String name, Object value) {
        if (isSwitchOff() || !check()) {
            return;
        }
        if (TextUtils.isEmpty(name) || value == null) {
            return;
        }

        if (IoTEngineConfig.PYTHON_ENGINE_SWITCH == 0) {
            return;
        }

        mPyExecutor.injectGlobalPyObject(name, value);

        mEvaluator.injectVariable(name, value);
    }

    /**
     * Runs a named script file with an environment string; an empty script name or environment
     * returns null.
     */
    @Override
    public Object runProject(String scriptName, String env) {

        if (isSwitchOff() || !check()) {
            return null;
        }

        if (TextUtils.isEmpty(scriptName) || TextUtils.isEmpty(env)) {
            return null;
        }

        return mPyExecutor.execPyFile(scriptName, env);
    }

    /**
     * Adapts a JavaInterface to PythonInterface by delegating exec to exe and forwarding its name,
     * then registers it globally on the Python singleton or only on this executor depending on
     * isGlobalInterface.
     */
    public void injectInterface(JavaInterface javaInterface, boolean isGlobalInterface) {

        if (isSwitchOff() || !check()) {
            return;
        }
        if (javaInterface == null) {
            return;
        }

        // The anonymous adapter holds javaInterface, so each Python call reaches the bridge object
        // directly and its return value passes back unchanged.
        PythonInterface pythonInterface = new PythonInterface() {
            @Override
            public Object exec(Object[] args) {
                return javaInterface.exe(args);
            }

            @Override
            public String name() {
                return javaInterface.name();
            }
        };

        if (isGlobalInterface) {
            Python.getInstance().addJavaInterface(pythonInterface);
        } else {
            mPyExecutor.addJavaInterface(pythonInterface);
        }

        // The evaluator keeps the first interface registered under a name; a later interface with
        // the same name still reaches Python but is not added to the evaluator. For example,
        // injecting two objects both named "log" leaves the first one in the evaluator.
        if (mEvaluator.functions.get(javaInterface.name()) == null) {
            mEvaluator.injectInterface(javaInterface);
        }
        LogUtils.d(TAG, "inject java interface " + javaInterface.name());
    }

    @Override
    public Object dataAdapterIn(Object data) {
        return null;
    }

    @Override
    public Object dataAdapterOut(Object data) {
        return null;
    }
}

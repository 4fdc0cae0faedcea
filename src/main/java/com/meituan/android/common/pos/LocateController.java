/*
 * Acts as a process-wide singleton between location callers and the native positioning engine.
 * startLocate registers a listener, lazily builds the loader and the GPS and sensor managers, and
 * starts the engine; stopLocate tears them down once the last listener leaves. Engine fixes come
 * back through onLocation, which wraps each LocationInfo and throttles delivery per listener by
 * signal type and frequency. Engine log lines drive log-file counters and delayed uploads. A
 * static context must be set by initControllerParam, setLocateEngineModel or startS3LogUpload
 * first, and most state changes run under the instance lock.
 */
package com.meituan.android.common.pos;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.f;
import com.google.gson.Gson;
import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.api.GpsMonitorStateManager;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.pos.enums.LocDataSource;
import com.meituan.android.common.pos.enums.LocSignalSourceType;
import com.meituan.android.common.pos.manager.GPSManager;
import com.meituan.android.common.pos.manager.SensorManager;
import com.meituan.android.common.pos.provider.ContextProvider;
import com.meituan.android.common.pos.utils.LocateNaviThread;
import com.meituan.android.common.pos.utils.LocatePosEngineUtil;
import com.meituan.android.common.pos.utils.MTLocationPara;
import com.meituan.android.common.pos.utils.ModeNameToIdUtil;
import com.meituan.android.common.pos.utils.PerformIndex;
import com.meituan.android.common.pos.utils.RaptorUtil;
import com.meituan.android.common.pos.utils.ReportError;
import com.meituan.sankuai.map.navi.naviengine.NaviEngine;
import com.meituan.sankuai.map.navi.naviengine.PosEngineLogCallback;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;
import com.meituan.sankuai.navisdk.base.LogConfigManager;
import com.meituan.sankuai.navisdk.shadow.init.TokenHolder;
import com.meituan.sankuai.navisdk.shadow.proxy.AppProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.HornProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.LocationLoaderProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.MtLocationLoaderWrapperProxy;
import com.meituan.uploadfile.LogFileCounter;
import com.meituan.uploadfile.UploadFileControl;
import com.meituan.uploadfile.model.UploadTimeWindow;
import com.meituan.uploadfile.s3.MssServiceClient;
import com.meituan.uploadfile.utils.BabelReporter;
import com.meituan.uploadfile.utils.FakeMainThreadHandler;
import com.meituan.uploadfile.utils.UploadLogPrefs;
import com.sankuai.andytools.DebugLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/*
POS 功能对外的统一接口类
 */
public class LocateController implements PosEngineLogCallback {

    /**
     * Config key switched into debug mode by initHornConfig.
     */
    public final static String HORN_NAVI_LOCATE = "navilocate";
    private static final String TAG = "LocateController";
    /**
     * Provider name given to the built MtLocation when the engine reports location type 0; see
     * getLocType.
     */
    private static final String Provider_GPS = "mars";

    /**
     * Provider name used for location type 1.
     */
    private static final String Provider_Network = "gears";

    /**
     * Static, so the static helpers initControllerParam, initPath and initLocationInfo's callers
     * share it; it is overwritten by each setup entry point and stays null until one of them runs.
     */
    private static Context mContext;
    /**
     * Engine mode id sent to the engine and the mode cache; fixed at 0.
     */
    private final int mnModel = 0;
    /**
     * GPSManager and SensorManager are created lazily by initData once permission is granted;
     * startLoad, stopLoad, startLocate and stopLocate all return early while either is null.
     */
    private GPSManager mGPSManager;
    private SensorManager mSensorManager;
    //开关 客户端传过来的，只有true的时候采用外部传过来的GPS数据
    private boolean mIsUseExtraGPSData = false;
    /**
     * Set by setLocateEngineModel and invoked by upLoadSuccess.
     */
    private IUploadListener mUploadListener = null;
    /**
     * Single worker thread created in the constructor and handed to both managers, so GPS and
     * sensor collection share it.
     */
    private LocateNaviThread mSensorThread = null;

    /**
     * 具备权限条件下所有初始化工作已完成时为 true
     */
    private boolean mLocateControllerStatus = false;
    //云端测试
    private boolean mIsIsCloudTest = false;
    /**
     * Static counter of engine callbacks used by onLocation to thin out delivery; stopLocate
     * resets it to 0 when the last listener leaves.
     */
    private static int nPosCount = 0;


    /**
     * Refreshed from a runtime permission check by initData, startLoad and startLocate.
     */
    private boolean mHasPermission;
    /**
     * Loader reused across start/stop cycles; built once by initLoader or startLocate from the
     * saved MasterLocator, or supplied to initData(LocationLoaderProxy).
     */
    private LocationLoaderProxy mLoader;
    /**
     * Log directory from the last initData call; forwarded to the engine only when non-null.
     */
    private String mLoggerPath;
    /**
     * Lets the debug switch in initHornConfig run at most once per instance.
     */
    private boolean mIsHorninited = false;

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile LocateController sInstance = null;

    private boolean mIsDebugMode = false;

    private final boolean isIOT = false;

    /**
     * Private so getInstance is the only way in; only the worker thread is created here,
     * everything else waits for initData.
     */
    private LocateController() {
        mSensorThread = new LocateNaviThread();
    }

    public static LocateController getInstance() {
        if (sInstance == null) {
            synchronized (LocateController.class) {
                if (sInstance == null) {
                    sInstance = new LocateController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Stores the listener and context, records the fixed mode mnModel in the mode cache and pushes
     * package name, mode and log path to the engine through prepareJniPathParmeters.
     */
    public void setLocateEngineModel(Context context, int Mode, final IUploadListener uploadListener) {
        mUploadListener = uploadListener;
        mContext = context;
        LocateModeCache.getInstance().setLocateEngineMode(context, mnModel);
        prepareJniPathParmeters(context);
    }

    /**
     * 设置是否使用外部传入的GPS数据
     *
     * @param bStatus
     */
    @Deprecated
    public void setIsUseExtraGPSData(boolean bStatus) {
        if (mIsUseExtraGPSData == bStatus) {//如果两次切换，导致调用次方法的值不变,那么不会调用start/stopLocationEngine
            return;
        }
        mIsUseExtraGPSData = bStatus;
        // Switching to external data stops own GPS and sensor collection and starts the engine on
        // the ExternalData source, passed as the enum ordinal; registered lifecycle listeners are
        // told the engine started.
        if (mIsUseExtraGPSData) {//使用第三方GPS数据
            stopLoad();
            EngineInstance.getInstance().startLocationEngine(LocDataSource.ExternalData.ordinal());
            isLocateRunning = true;
            notifyEngineStart();
        } else if (mObseverMap.size() > 0){
            //启动自有定位
            startLoad();
            // Reached only when turning external data off while at least one listener is
            // registered; with an empty map nothing restarts here, and the next startLocate starts
            // the engine.
            EngineInstance.getInstance().startLocationEngine(LocDataSource.NaviLocate.ordinal());
            isLocateRunning = true;
            notifyEngineStart();
        }
        // Reported on every real change of the flag, including the case where no restart happened.
        BabelReporter.reportLog(301, "logic", "LocateController::setIsUseExtraGPSData:: " + bStatus);
    }

    /**
     * 云端测试 用统一日志上传开始上传
     *
     * @param bStatus
     */
    public void setIsCloudTest(boolean bStatus) {
        // Turns the shared upload control on or off first, then records the flag that
        // getIsCloudTest returns.
        UploadFileControl.getInstance().setUploadEnabled(bStatus);
        mIsIsCloudTest = bStatus;
    }

    public boolean getIsCloudTest() {
        return mIsIsCloudTest;
    }

    public boolean getIsDebugMode() {
        return mIsDebugMode;
    }

    /**
     * Only takes effect on remote config if set before initHornConfig first runs from
     * startS3LogUpload or initData, because that check is done once.
     */
    public void setDebugMode(boolean isDebug) {
        this.mIsDebugMode = isDebug;
    }

    public boolean isDebugVersion(Context context) {
        try {
            // 2 即 ApplicationInfo.FLAG_DEBUGGABLE
            return (context.getApplicationInfo().flags & 2) != 0;
        } catch (Throwable e) {
            // Any failure here, such as a null context, is reported and treated as a release
            // build.
            BabelReporter.reportLog(301, "Exception", "LocateController::startLoad(LocateObsever obsever),isDebugVersion ");
            return false;
        }
    }

    public boolean isTestHornEnv() {
        // Without a context from one of the setup calls, the test environment counts as off.
        if (mContext == null) {
            return false;
        }
        // Reads a private preference flag that defaults to false when never written.
        return mContext.getSharedPreferences("sp_map_setting", Context.MODE_PRIVATE).getBoolean("hornTestEnv", false);
    }

    /**
     * Records an upload time window from a JSON config and starts a manual upload right away;
     * synchronized so two requests cannot interleave the read-modify-write of the saved config
     * map.
     */
    public synchronized void startUploadLocationLogFiles(Context context, @Nullable String config) {

        BabelReporter.reportLog(300, "startUploadLocationLogFiles", "config:" + config);
        long defaultEndTime = System.currentTimeMillis();
        Gson gson = new Gson();
        UploadTimeWindow configEntity = new UploadTimeWindow();
        // An empty or null config means everything up to now: startTime 0 and endTime the current
        // time in milliseconds.
        if (TextUtils.isEmpty(config)) {
            configEntity.startTime = 0;
            configEntity.endTime = defaultEndTime;
            BabelReporter.reportLog(302, TAG, "config is null");
        } else {
            try {
                // Reading startTime dereferences the parse result, so a null result throws and,
                // like malformed JSON, lands in the catch, which keeps the freshly constructed
                // default window.
                UploadTimeWindow uploadTimeWindow = gson.fromJson(config, UploadTimeWindow.class);
                long startTime = uploadTimeWindow.startTime;
                configEntity = uploadTimeWindow;
            } catch (Exception e) {
                String errorMsg = e.getMessage();
                BabelReporter.reportLog(301, "JsonSyntaxException", "pike发送过来的config配置是非法Json!");
            }
        }

        // A window whose endTime is zero or negative is dropped before anything is saved or
        // uploaded.
        if (configEntity.endTime <= 0) {
            BabelReporter.reportLog(302, TAG, "startUploadLocationLogFiles, configEntity.endTime <= 0");
            return;
        }

        final long startTime = configEntity.startTime;
        final long endTime = configEntity.endTime;
        // The wifi-file flag from the window decides what manualUpload sends at the end.
        final boolean uploadWifi = configEntity.uploadWifiFile;
        BabelReporter.reportLog(302, TAG, "startUploadLocationLogFiles, startTime:" + startTime + ", endTime:" + endTime);

        // 1.保存上传时间区间
        UploadLogPrefs.saveUploadLogTime(context, startTime, endTime);

        // 2.保存定位上传时间区间&配置
        HashMap<String, UploadTimeWindow> configHashMap = UploadLogPrefs.getUploadLogConfig(context);
        // A missing saved map starts a new one; entries are keyed by the request time in
        // milliseconds as a decimal string, so two requests in the same millisecond overwrite each
        // other.
        if (null == configHashMap) {
            configHashMap = new HashMap<>();
        }
        configHashMap.size();
        //保存最新的上传时间
        configHashMap.put(String.valueOf(defaultEndTime), configEntity);
        configHashMap.size();
        //保存到sp文件中
        UploadLogPrefs.saveUploadLogConfig(configHashMap, context);

        // 3.直接上传
        UploadFileControl.getInstance().manualUpload(context, uploadWifi);
    }

    /**
     * 启动S3 sdk
     *
     * @param context
     */
    public synchronized void startS3LogUpload(Context context) {
        // Stores the context for later calls, then sets up metrics, the one-time remote config
        // debug switch, reporting, config center and upload control in that order.
        mContext = context;
        RaptorUtil.getInstance().init(mContext);
        initHornConfig(context);
        BabelReporter.init(context);
        ConfigCenter.init(context);
        UploadFileControl.getInstance().init(context);
    }

    /**
     * 停止S3上传
     */
    public synchronized void stopS3LogUpload() {
        UploadFileControl.getInstance().unInitUploadFile();
    }


    @Override
    public void onNaviPosEngineLog(String s) {
        // isAtLogModel returns false, so every engine log line is forwarded to onNaviPosLog.
        if (!isAtLogModel()) {
            onNaviPosLog(s);
        }
    }

    /**
     * Dispatches engine log lines by substring: "PE_NewLog" lines raise the wifi or cellular file
     * count and send a metric, "PE_CompressLog" lines lower it, send a metric and schedule an
     * upload. Any exception is swallowed, so a malformed line never propagates back into the
     * engine callback.
     */
    public void onNaviPosLog(String s) {
        try {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            // "cellular" is tested before "wifi", so a compress line containing both counts as
            // cellular; for example "PE_CompressLog cellular" lowers only the cellular count.
            if (s.contains("PE_CompressLog") && s.contains("cellular")) {
                LogFileCounter.getInstance().decrementCellularCount();
            } else if (s.contains("PE_CompressLog") && s.contains("wifi")) {
                LogFileCounter.getInstance().decrementWifiCount();
            }

            BabelReporter.init(mContext);
            // The first compress line posts an upload 4000 ms later and sets isWaitingRun, so
            // further compress lines within that delay add no extra posts.
            if (!isWaitingRun && s.contains("PE_CompressLog")) {
                isWaitingRun = true;
                FakeMainThreadHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Cleared before uploading, so a compress line arriving during the
                            // upload schedules the next one.
                            isWaitingRun = false;
                            String timeZoneId = TimeZone.getDefault().getID();
                            UploadFileControl.getInstance().triggerS3Upload();

                        } catch (Exception e) {
                            BabelReporter.reportLog(301, "timezone", e.getLocalizedMessage());
                        }
                    }
                }, 4000);
            }
            if (s.contains("PE_CompressLog")) {
                if (s.contains("cellular")) {
                    RaptorUtil.getInstance().sendCompressCellularLog();
                } else if (s.contains("wifi")) {
                    RaptorUtil.getInstance().sendCompressWifiLog();
                }
            }

            // New-file lines test "wifi" first, the reverse of the compress branch.
            if (s.contains("PE_NewLog")) {
                if (s.contains("wifi")) {
                    LogFileCounter.getInstance().incrementWifiCount();
                    RaptorUtil.getInstance().sendCreateNewWifiLog();
                } else if (s.contains("cellular")) {
                    LogFileCounter.getInstance().incrementCellularCount();
                    RaptorUtil.getInstance().sendCreateNewCellularLog();
                }
            }

            // Performance-index lines are stored and reported at once.
            if (s.contains("@perform_index_default")) {
                PerformIndex.getInstance().setEnginePerformData(s);
                PerformIndex.getInstance().triggerReport();
            }
        } catch (Exception e) {

        }
    }

    /**
     * True while a delayed upload from onNaviPosLog is posted but has not yet run.
     */
    private boolean isWaitingRun = false;

    /**
     * Maps the engine location type to a provider name: 0 gives Provider_GPS, 1 gives
     * Provider_Network, and any other value, e.g. 2 or -1, gives "unknow".
     */
    private static String getLocType(int loadMode) {
        String loadtype = "unknow";
        switch (loadMode) {
            case 0:
                loadtype = Provider_GPS;
                break;
            case 1:
                loadtype = Provider_Network;
                break;

            default:
                loadtype = "unknow";
        }
        return loadtype;
    }

    /**
     * Static setup that must precede location work: stores the context, initializes the mode
     * cache, hands the NaviEngine to EngineInstance and points it at the log directory, then sets
     * up metrics, the application context provider and config center with its cached data.
     */
    public static void initControllerParam(@NonNull Context context, @NonNull NaviEngine naviEngine) {
        mContext = context;
        LocateModeCache.getInstance().init(context);
        EngineInstance.getInstance().setmNaviEngine(naviEngine);
        LocatePosEngineUtil.getPackageName(mContext);
        String sMapPath = LocatePosEngineUtil.createLoggerPosEnginePath(context);
        f.debug("initControllerParam::sPath:"+sMapPath);
        RaptorUtil.getInstance().init(mContext);
        // A null path is not forwarded, so the engine keeps whatever path it had.
        if (sMapPath != null) {
            EngineInstance.getInstance().setNetworkStateAndFilePath(sMapPath);
        }
        if(EngineInstance.getInstance().getmNaviEngine() == null){
            f.debug("initControllerparam::naviEngine is null");
        }
        //初始化ContextProvider
        ContextProvider.setContext(mContext.getApplicationContext());
        //初始化ConfigCenter
        ConfigCenter.init(context);
        //初始化CacheData
        ConfigCenter.initCacheData(context);
    }

    //设置上传S3的网络环境
    public void setNetworkEnvironment(int networkcode) {
        f.debug("setNetworkEnvironment::networkcode:"+networkcode);
        // Passes the network code straight to the upload control, which picks the upload behaviour
        // for it.
        UploadFileControl.getInstance().uploadByType(networkcode);
    }

    /**
     * Runs once; the flag is set before the check, so a later setDebugMode(true) no longer
     * switches remote config into debug.
     */
    private void initHornConfig(Context context) {
        if (mIsHorninited) {
            return;
        }


        isTestHornEnv();
        mIsHorninited = true;
        // Debug is enabled for a debuggable package, an explicit setDebugMode(true) or the saved
        // test-environment preference.
        if (LocatePosEngineUtil.isApkDebug(context) || mIsDebugMode || isTestHornEnv()) {
            HornProxy.debug(HORN_NAVI_LOCATE, true);
            DebugLogger.logMessage("hornResult HORN_NAVI_LOCATE debug == [true]");
            f.debug("LocateController hornResult HORN_NAVI_LOCATE debug == [true]");
        }
    }

    /**
     * Builds the listener payload: keeps the engine LocationInfo, creates an MtLocation whose
     * provider comes from getLocType, and copies coordinates, altitude, accuracy, bearing, speed
     * and time. If a recorded location exists, its extras get gpsQuality and deviceBearing added
     * and are attached.
     */
    public static LocationInfoData initLocationInfo(@NonNull LocationInfo naviInfo) {
        if (naviInfo == null) {
            return null;
        }

        LocationInfoData data = new LocationInfoData();
        data.naviInfo = naviInfo;
        // With no location recorded under this key, the built location gets no extras at all.
        MtLocation mMeituanLocationCache = MTLocationPara.getRecordMtlocation("record_location");
        Bundle bd = null;
        if (mMeituanLocationCache != null){
            bd = mMeituanLocationCache.getExtras();
        }

        // Missing type info gives provider "unknow", the same as an unmapped type.
        if(naviInfo.getLocTypeInfo()!=null) {
            int type = naviInfo.getLocTypeInfo().getLocType();
            String provider = getLocType(type);
            data.mtLocation = new MtLocation(provider);
        }else {
            data.mtLocation = new MtLocation("unknow");
        }
        if (data.mtLocation == null) return null;


        if(bd!=null) {
            // Each step has its own catch, so a failure adding fields still lets setExtras run,
            // and a failure in setExtras still leaves the coordinates set below.
            try{
                bd.putInt("gpsQuality", naviInfo.getGpsQuality());
                bd.putFloat("deviceBearing", naviInfo.getDeviceBearing());
            } catch (Exception e) {
                LoganProxy.w("Shadow-MtNavi-LocateController initLocationInfo() called with error: info = [" + naviInfo + "] "+e.getMessage(), 3);
                ReportError.reportError("mt_navi_update_extra_fail", e.getMessage());
            }
            try{//如果设置不成功，直接不设置就行，这个也忽略掉
                data.mtLocation.setExtras(bd);
            }catch (Exception e){
                LoganProxy.w("Shadow-MtNavi-LocateController initLocationInfo() setExtras with error: info = [" + naviInfo + "] "+e.getMessage(), 3);
                ReportError.reportError("mt_navi_set_extra_fail", e.getMessage());
            }
        }
        data.mtLocation.setAltitude(naviInfo.getAltitude());
        data.mtLocation.setAccuracy(naviInfo.getAccuracy());

        data.mtLocation.setBearing(naviInfo.getBearing());
        data.mtLocation.setLatitude(naviInfo.getNaviLatLng().getLatitude());
        data.mtLocation.setLongitude(naviInfo.getNaviLatLng().getLongitude());
        data.mtLocation.setSpeed(naviInfo.getSpeed());
        data.mtLocation.setTime(naviInfo.getTime());
        return data;
    }

    /**
     * 读取初始化程序据标记
     *
     * @return
     */
    public boolean getInitLocateStatus() {
        return mLocateControllerStatus;
    }

    /**
     * Static path setup using the shared context; called only from the log-model branches of
     * startLoad and startLocate.
     */
    private static void initPath() {
        String sMapPath = LocatePosEngineUtil.createLoggerPosEnginePath(mContext);
        if (sMapPath != null) {
            EngineInstance.getInstance().setNetworkStateAndFilePath(sMapPath);
        }
    }

    // 监听者数据结构
    /*key表示监听 value key 表示监听类型 gps，网络等等 value value 表示频率值*/
    public final HashMap<ILocateListener, Pair<Integer, Integer>> mObseverMap = new HashMap<>(4);

    public synchronized boolean isInObserverList(ILocateListener obsever) {
        return mObseverMap.containsKey(obsever);
    }

    /**
     * Lifecycle listeners notified on engine start and stop; being a Set, registering the same
     * listener twice has no extra effect.
     */
    private final Set<IEngineLifeCycleListener> mEngineLifeCycleListeners = new HashSet<>();
    /**
     * True from an engine start in startLocate or setIsUseExtraGPSData until stopLocate stops the
     * engine.
     */
    private boolean isLocateRunning = false;

    /**
     * A listener registered while the engine already runs gets onEngineStart at once, so it sees
     * the same state as earlier listeners; null is ignored.
     */
    public synchronized void registerEngineLifeCycleListener(IEngineLifeCycleListener listener) {
        if (listener == null) return;
        mEngineLifeCycleListeners.add(listener);
        if(isLocateRunning){//如果未有业务启动过，当前引擎不会开启，因此这个字段一定是false的
            listener.onEngineStart();
        }
    }

    public synchronized void removeEngineLifeCycleListener(IEngineLifeCycleListener listener) {
        if (listener == null) return;
        mEngineLifeCycleListeners.remove(listener);
    }

    /**
     * Callbacks run while holding the instance lock, so a listener that waits on another thread
     * calling into this controller would block both.
     */
    private synchronized void notifyEngineStart() {
        if (mEngineLifeCycleListeners.isEmpty()) return;
        for(IEngineLifeCycleListener listener : mEngineLifeCycleListeners){
            if(listener == null) return;
            listener.onEngineStart();
        }
    }

    /**
     * Called only from stopLocate, after the engine has stopped.
     */
    private synchronized void notifyEngineStop() {
        if (mEngineLifeCycleListeners.isEmpty()) return;
        for(IEngineLifeCycleListener listener : mEngineLifeCycleListeners){
            if(listener == null) return;
            listener.onEngineStop();
        }
    }

    /**
     * Restarts GPS and sensor collection with the existing loader and marks GPS monitoring active;
     * unlike startLocate it adds no listener and does not start the engine.
     */
    @Deprecated
    public synchronized void startLoad() {

        BabelReporter.init(mContext);
        BabelReporter.reportLog(301, "LocateController::startLoad", "");;

        if (!mLocateControllerStatus && mLoader!=null) { //未初始化完成且已有 mLoader 时重新初始化
            initData(mLoader);
        }

        // Nothing is collected while either manager is missing or external GPS data is selected.
        if (mSensorManager == null || mGPSManager == null || mIsUseExtraGPSData) {
            BabelReporter.reportLog(301, "LocateController::startLoad", "error");
            return;
        }
        if(mLoader==null){
            BabelReporter.reportLog(301, "LocateController::startLoad", "mLoader is null ");
            return;
        }
        // Permission is checked again on each start because it can be revoked at runtime.
        mHasPermission = LocatePosEngineUtil.checkPermissions(mContext);
        if (!mHasPermission) {
            BabelReporter.reportLog(301, "LocateController::startLoad", "no permission");
            return;
        }

        // isAtLogModel returns false, so this engine-loading block is skipped.
        if (isAtLogModel()) {
            EngineInstance.getInstance().loadSo(mContext);
            EngineInstance.getInstance().setLocateEngineMode(mnModel);
            initPath();
            ConfigCenter.initCacheData(mContext);
        }
        PerformIndex.getInstance().recordStartLocateTime();

        GpsMonitorStateManager.getInstance().setGpsMonitorState("biz_mtnavi", true);
        // GPS and sensor collection start only while the log config reports pending; otherwise
        // only the monitor state changes.
        if (LogConfigManager.getInstance().isPending()) {
            mGPSManager.startGPScollect(mLoader);
            mSensorManager.startSensor();
        }
    }

    /**
     * Stored in the shared application info; initLoader copies it to the location utilities only
     * when the loader is first built, so it must be set before initData(MasterLocator) to reach
     * them.
     */
    public void setUUID(String imei) {
        ApplicationInfo.getInstance(mContext).setUUID(imei);
        LoganProxy.w("Shadow-MtNavi-LocateController setUuid: " + imei, 3);
    }

    /**
     * Empty or null ids are ignored and keep any earlier value; like the UUID, the id reaches the
     * location utilities only through initLoader.
     */
    public void setUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            ApplicationInfo.getInstance(mContext).setUserId(userId);
        }
    }

    public void setCityName(String name) {
        LoganProxy.w("Shadow-MtNavi-LocateController setCityName: " + name, 3);
        ApplicationInfo.getInstance(mContext).setCityName(name);
    }

    public void setCityId(String id) {
        LoganProxy.w("Shadow-MtNavi-LocateController setCityId: " + id, 3);
        ApplicationInfo.getInstance(mContext).setCityId(id);
    }


    /**
     * Adopts the given loader and prepares collection: sets up uploads, log path, remote config
     * and reporting, then, with permission, creates the managers on first use and binds the loader
     * to the GPS manager. mLocateControllerStatus ends true only if all of that completes without
     * exception; startLoad and startLocate call this again while it is false.
     */
    @Deprecated
    public synchronized void initData(@NonNull LocationLoaderProxy loader) {
        UploadFileControl.getInstance().init(mContext);
        LocatePosEngineUtil.getPackageName(mContext);
        mLoggerPath = LocatePosEngineUtil.createLoggerPosEnginePath(mContext);
        if (mLoggerPath != null) {
            EngineInstance.getInstance().setNetworkStateAndFilePath(mLoggerPath);
        }
        initHornConfig(mContext);
        BabelReporter.init(mContext);
        mHasPermission = LocatePosEngineUtil.checkPermissions(mContext);
        // Reset before the work, so missing permission or an exception leaves the controller
        // marked uninitialized.
        mLocateControllerStatus = false;
        mLoader = loader;

        try {
            if (mHasPermission) {
                BabelReporter.init(mContext);
                LoganProxy.w("Shadow-MtNavi-LocateController LocateController::initData ", 3);
                if (mGPSManager == null) {
                    mGPSManager = new GPSManager(mContext);
                    mGPSManager.setSensorThread(mSensorThread);
                }
                if (mSensorManager == null) {
                    mSensorManager = new SensorManager(mContext);
                    mSensorManager.setSensorThread(mSensorThread);
                }
                // The loader is bound on every call here, so a new loader replaces the one the GPS
                // manager used.
                mGPSManager.initLocateData(mLoader);
                mGPSManager.initGPSData();
                mLocateControllerStatus = true;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns false, which keeps the engine-loading branches of startLoad and startLocate and the
     * callback in upLoadSuccess from running.
     */
    public boolean isAtLogModel() {
        return false;
    }

    /**
     * Pushes package name, the fixed engine mode and the log directory to the engine.
     */
    public void prepareJniPathParmeters(Context context) {
        LocatePosEngineUtil.getPackageName(context);
        EngineInstance.getInstance().setLocateEngineMode(mnModel);
        String sMapPath = LocatePosEngineUtil.createLoggerPosEnginePath(context);
        if (sMapPath != null) {
            EngineInstance.getInstance().setNetworkStateAndFilePath(sMapPath);
        }
    }

    /**
     * 使用 MasterLocator 创建定位 loader 并初始化采集模块
     *
     * @param masterLocator
     */
    public void initData(MasterLocator masterLocator) {

        // Same preparation as initData(LocationLoaderProxy), but builds the loader itself through
        // initLoader and keeps the MasterLocator so startLocate can build a loader later.
        UploadFileControl.getInstance().init(mContext);
        mMasterLocator = masterLocator;
        LocatePosEngineUtil.getPackageName(mContext);
        mLoggerPath = LocatePosEngineUtil.createLoggerPosEnginePath(mContext);
        if (mLoggerPath != null) {
            EngineInstance.getInstance().setNetworkStateAndFilePath(mLoggerPath);
        }
        initHornConfig(mContext);

        BabelReporter.init(mContext);
        mHasPermission = LocatePosEngineUtil.checkPermissions(mContext);
        mLocateControllerStatus = false;
        initLoader(masterLocator);
        try {
            if (mHasPermission) {
                BabelReporter.init(mContext);
                LoganProxy.w("Shadow-MtNavi-LocateController LocateController::initData masterLocator", 3);
                if (mGPSManager == null) {
                    mGPSManager = new GPSManager(mContext);
                    mGPSManager.setSensorThread(mSensorThread);
                    // Binding happens only when the GPS manager is created here; an existing
                    // manager keeps the loader it was given earlier.
                    mGPSManager.initLocateData(mLoader);
                    mGPSManager.initGPSData();
                }

                if (mSensorManager == null) {
                    mSensorManager = new SensorManager(mContext);
                    mSensorManager.setSensorThread(mSensorThread);
                }

                mLocateControllerStatus = true;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Kept so startLocate can build a loader if none exists yet.
     */
    private MasterLocator mMasterLocator = null;

    /**
     * Builds the loader only once; while mLoader is set, a later call with a different locator
     * changes nothing.
     */
    private void initLoader(MasterLocator masterLocator) {
        if (mLoader != null) {
            return;
        }

        AppProxy.setLocationChannel(AppProxy.LocationChannel.MEITUAN);

        //动态填充定位初始化中必要信息
        if (!TextUtils.isEmpty(ApplicationInfo.getInstance(mContext).getUserid())) {
            LocationUtils.setUserid(ApplicationInfo.getInstance(mContext).getUserid());
        }

        if (!TextUtils.isEmpty(ApplicationInfo.getInstance(mContext).getUUID())) {
            LocationUtils.setUuid(ApplicationInfo.getInstance(mContext).getUUID());
        }
        // Requests GPS, tags requests with the navigation business id and forces bearing on
        // network results; the loader built in startLocate also sets need_address to FALSE.
        LoadConfig config = new LoadConfigImpl();
        config.set("isNeedGps", "TRUE");
        config.set("business_id", "biz_mtnavi");
        config.set("isGearsResultNeedBearingForce", "TRUE");

        mLoader = MtLocationLoaderWrapperProxy.withLifecycle(null, TokenHolder.getNaviBizToken(), masterLocator)
                .createMtLocationLoader(LocationLoaderFactory.LoadStrategy.navi_instant, config);
    }

    /**
     * Delivers a fix to listeners whose registered type equals nRealFlag, thinned by frequency:
     * nCircle = nDensity / frequency, at least 1, and a listener gets the fix when nPosCount is a
     * multiple of nCircle. Example: nDensity 6, frequency 1 gives nCircle 6, so delivery at counts
     * 0, 6, 12; nDensity 2, frequency 4 gives 0, raised to 1, so every fix. All receivers share
     * one LocationInfoData.
     */
    public synchronized void onLocation(final LocationInfo locationInfo, int nRealFlag, int nDensity) {

        if (locationInfo == null) {
            return;
        }
        PerformIndex.getInstance().recordFusionLocateTime();
        // Built once per callback, even if no listener receives it.
        LocationInfoData data = initLocationInfo(locationInfo);

        Set<ILocateListener> pSet = mObseverMap.keySet();//keySet 是 map 的视图
        List<ILocateListener> pList = new ArrayList<>(pSet);//于是copy了一下
        for (ILocateListener pItem : pList) {
            if (pItem == null)
                continue;

            Pair<Integer, Integer> pPairValue = mObseverMap.get(pItem);
            if (pPairValue == null)
                continue;

            int nLocType = pPairValue.first;
            int nLocFrequencyValue = pPairValue.second;

            if (nLocFrequencyValue == 0)//一般不会出现在这种情况，考虑意外处理
                nLocFrequencyValue = 1;

            if (nLocType == nRealFlag) {
                int nCircle = nDensity / nLocFrequencyValue; //1秒1个点 6秒一次，nCircle为6
                if (nCircle < 1) {
                    nCircle = 1;
                }
                if (nPosCount % nCircle == 0) {
                    pItem.onLocation(data);
                }
            }
        }

        // Only nRealFlag 1 changes the counter: nDensity 1 resets it to 0, larger densities
        // advance it. The update follows delivery, so the first fix after a reset always goes out.
        if (nRealFlag == 1 && nDensity == 1) {//恢复成默认数值
            nPosCount = 0;
        } else if (nRealFlag == 1 && nDensity > 1) {
            nPosCount++;
        }
    }

    /**
     * 获取传感器值
     *
     * @param sensorName
     * @return
     */
    public int getSensorStatus(String sensorName) {
        // Returns 0 before initData has created the sensor manager.
        if (mSensorManager == null) {
            return 0;
        }
        return mSensorManager.getSensorStatus(sensorName);
    }

    /**
     * Stops GPS and sensor collection and clears GPS monitoring but leaves listeners and the
     * engine running; exceptions are swallowed.
     */
    @Deprecated
    public synchronized void stopLoad() {
        if (mSensorManager == null || mGPSManager == null || mContext == null) {
            return;
        }
        BabelReporter.init(mContext);
        try {
            if (LogConfigManager.getInstance().isPending()) {
                mSensorManager.stopSensor();
                mGPSManager.stopGPS(mLoader);
            }
            GpsMonitorStateManager.getInstance().setGpsMonitorState("biz_mtnavi", false);

        } catch (Exception e) {

        }
    }

    /**
     * 开始采集数据
     */
    public synchronized void startLocate(ILocateListener obsever, int nType, int nFequency) {
        // Registers a listener for location type nType at nFequency: duplicates are ignored,
        // initialization is retried or a loader is built from the saved MasterLocator, and the
        // listener is added only with permission and external data off. The engine start and
        // notifyEngineStart happen on each successful registration, not only the first.
        LoganProxy.w("Shadow-MtNavi-LocateController startLocate() called with: obsever = [" + obsever + "], nType = [" + nType + "], nFequency = [" + nFequency + "]", 3);
        if (mObseverMap.containsKey(obsever)) {
            LoganProxy.w("Shadow-MtNavi-LocateController LocateController::startLoad(LocateObsever obsever),obsever already in list ", 3);
            return;
        }

        mHasPermission = LocatePosEngineUtil.checkPermissions(mContext);
        if (!mLocateControllerStatus && mLoader != null) { //未初始化完成且已有 mLoader 时重新初始化
            initData(mLoader);
        } else if (mLoader == null && mMasterLocator != null) {
            LoadConfig config = new LoadConfigImpl();
            config.set("isNeedGps", "TRUE");
            config.set("business_id", "biz_mtnavi");
            config.set("isGearsResultNeedBearingForce", "TRUE");
            config.set("need_address", "FALSE");
            mLoader = MtLocationLoaderWrapperProxy.withLifecycle(null, TokenHolder.getNaviBizToken(), mMasterLocator)
                    .createMtLocationLoader(LocationLoaderFactory.LoadStrategy.navi_instant, config);
            initData(mLoader);
        }

        // When external data is in use or the managers could not be created, for example without
        // permission, the listener is not added, so a later stopLocate for it does nothing.
        if (mSensorManager == null || mGPSManager == null || mIsUseExtraGPSData) {
            LoganProxy.w("Shadow-MtNavi-LocateController LocateController::startLoad(LocateObsever obsever), not go into start ", 3);;
            return;
        }

        BabelReporter.init(mContext);
        LoganProxy.w("Shadow-MtNavi-LocateController LocateController::startLoad(LocateObsever obsever) ", 3);
        try {
            if (mHasPermission && !mIsUseExtraGPSData) {//外部数据优先
                if (isAtLogModel()) {
                    EngineInstance.getInstance().loadSo(mContext);
                    EngineInstance.getInstance().setLocateEngineMode(mnModel);
                    initPath();
                    ConfigCenter.initCacheData(mContext);
                }
                PerformIndex.getInstance().recordStartLocateTime();

                // Type first, frequency second; onLocation matches first against nRealFlag and
                // divides by second.
                Pair pPair = new Pair(nType, nFequency);
                mObseverMap.put(obsever, pPair);
                GpsMonitorStateManager.getInstance().setGpsMonitorState("biz_mtnavi", true);
                EngineInstance.getInstance().startLocationEngine(LocDataSource.NaviLocate.ordinal());
                isLocateRunning = true;
                notifyEngineStart();
                // As in startLoad, GPS and sensor collection start only while the log config
                // reports pending.
                if (LogConfigManager.getInstance().isPending()) {
                    mGPSManager.startGPScollect(mLoader);
                    mSensorManager.startSensor();
                }
            }
        } catch (Exception e) {

            BabelReporter.reportLog(301, "exception", "LocateController::startLoad(LocateObsever obsever)" + e.getMessage());
        }
    }

    /**
     * 停止采集数据
     */
    public synchronized void stopLocate(ILocateListener obsever) {
        // Removes the listener and, once none remain, stops collection and the engine and resets
        // throttling and timing; while others remain, only the removal happens.
        LoganProxy.w("Shadow-MtNavi-LocateController stopLocate() called with: obsever = [" + obsever + "]", 3);
        // Returns before removal when managers or context are missing, so the listener stays
        // registered then.
        if (mSensorManager == null || mGPSManager == null || mContext == null) {
            BabelReporter.reportLog(301, "logic", "LocateController::stopLoad(LocateObsever obsever), not go into stopLoad ");
            return;
        }

        if (!mObseverMap.containsKey(obsever)) {
            BabelReporter.reportLog(301, "logic", "LocateController::stopLoad(LocateObsever obsever), not go into stopLoad ");
            return;
        }

        mObseverMap.remove(obsever);

        if (mObseverMap.size() >= 1) {
            BabelReporter.reportLog(301, "logic", "LocateController::stopLoad(LocateObsever obsever) can not execute, because bigger than 1 obsever");
            return;
        }

        BabelReporter.init(mContext);
        LoganProxy.w("Shadow-MtNavi-LocateController LocateController::stopLoad(LocateObsever obsever) ", 3);
        try {
            // Reset so the first fix of the next session reaches every listener.
            nPosCount = 0;

            PerformIndex.getInstance().resetWhenStop();
            if (LogConfigManager.getInstance().isPending()) {
                mSensorManager.stopSensor();
                mGPSManager.stopGPS(mLoader);
            }
            GpsMonitorStateManager.getInstance().setGpsMonitorState("biz_mtnavi", false);

            // The engine stops before isLocateRunning is cleared and listeners are told.
            EngineInstance.getInstance().stopLocationEngine();
            isLocateRunning = false;
            notifyEngineStop();
        } catch (Exception e) {
            BabelReporter.reportLog(301, "exception", "LocateController::stopLoad(LocateObsever obsever)" + e.getMessage());
        }
    }


    public void upLoadSuccess(String msg) {
        //内部上传的文件，然后回调出去
        if (isAtLogModel() && mUploadListener != null && msg.contains("wifi")) {
            mUploadListener.upLoadSuccess();
        }
    }

    /**
     * 设置定位数据源
     *
     * @param location
     */
    public void setPosData(LocationInfo location) {
        // Following the argument order listed above the call, speed is multiplied by 3.6 (10
        // becomes 36), satellite count is fixed at 10, the three confidence intervals are -1, the
        // fix time is reused as position, status and speed collect time, and the mock flag comes
        // from the type info.
        int source = 0;
        // Location type 0 maps to the GPS signal source, 1 to network and anything else to
        // unknown, each passed as the enum ordinal.
        if(location.getLocTypeInfo().getLocType() == 0){
            source = LocSignalSourceType.LOC_SIGNAL_SOURCE_TYPE_GPS.ordinal();
        }else if (location.getLocTypeInfo().getLocType() == 1){
            source = LocSignalSourceType.LOC_SIGNAL_SOURCE_TYPE_NETWORK.ordinal();
        }else{
            source = LocSignalSourceType.LOC_SIGNAL_SOURCE_TYPE_UNKNOWN.ordinal();
        }
        //source, bValid, lat, lon, speed, bearing, height, nSatelliteNum, posTime, deviationDistance, longitude_confidence_interval, latitude_confidence_interval, height_confidence_interval, length_flag, status_collect_time, speed_collect_time, delta_seconds, val1, val2, curMode
        EngineInstance.getInstance().SetPosData(source, true,
                            location.getNaviLatLng().getLatitude(),
                            location.getNaviLatLng().getLongitude(),
                            (float) (location.getSpeed()*3.6), location.getBearing(),
                    location.getAltitude(), 10,
                            location.getTime(),
                            location.getAccuracy(),
                            -1.0F, -1.0F, -1.0F,
                    1, location.getTime(), location.getTime(),
                            location.getGpsQuality(),
                            location.getLocTypeInfo().getIsMock(), false,
                            -1);
    }

    /**
     * 设置string类型值
     *
     * @param key
     * @param value
     */
    public void setStrContent(int key, String value) {
        EngineInstance.getInstance().setStringLog(key, value);
    }

    /**
     * 设置双引擎内部模式路径
     *
     * @param flag
     * @param appPath
     */
    public void setModePath(String flag, String appPath) {
        // A negative id from the name lookup means nothing is set; otherwise the path is stored
        // under index 0 for that mode.
        int model = ModeNameToIdUtil.modeName2Id(flag);
        if (model < 0) {
            return;
        }
        EngineInstance.getInstance().setModePath(0, model, appPath);
    }

    public void setIsReportS3(boolean isReport) {
        UploadFileControl.getInstance().setAutoUploadEnabled(isReport);
    }

    public void setIsReportWifiS3(boolean isReport) {
        UploadFileControl.getInstance().setWifiOnly(isReport);
    }

    public void setS3Url(String url) {
        // Set statically on the client, so it changes the base URL for all later upload requests.
        MssServiceClient.setBaseUrl(url);
    }

}

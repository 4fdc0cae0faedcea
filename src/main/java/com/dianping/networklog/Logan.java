/*
 * Static entry point for writing and sending logs. An init overload records the app id and
 * application context once, guarded by initStarted, then loads LoganConfig and starts one of two
 * cores: NewLoganCore when LoganConfig.isSupportLoopSharding() is true, LogCenter otherwise. Every
 * w overload funnels into the six-argument w, and most s overloads funnel into sendImpl. Each of
 * those branches on the same flag, so the call goes to whichever core the flag names at that
 * moment. Deprecated listener hooks and upload callbacks are kept in static fields and fired
 * through the onListener methods and notify.
 */
package com.dianping.networklog;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.cache.LogCenter;
import com.dianping.networklog.util.DateUtils;
import com.dianping.networklog.util.LogIndexCounter;
import com.dianping.networklog.util.OverSizeLogRecorder;

import dianping.com.nvlinker.NVLinker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class Logan {

    /**
     * Log type codes passed as the type argument of w and on to the core with each entry. logEvent
     * uses LoganTypeEvent and LoganTransaction uses LoganTypeTransaction; new codes must not reuse
     * an existing value.
     */
    public static final int INNER_LOG = 1;
    public static final int ACTION_LOG = 2;
    public static final int CODE_LOG = 3;
    public static final int SHARK_LOG = 4;
    public static final int CAT_LOG = 5;
    public static final int PUSH_LOG = 6;
    public static final int CRASH_LOG = 7;
    public static final int LingXi_LOG = 8;
    public static final int FATCAT_LOG = 9;
    public static final int STREAMMONITOR_LOG = 10;
    public static final int SHARKPUSH_LOG = 11;
    public static final int LUBAN_LOG = 12;
    public static final int SANDBOX_LOG = 13;
    public static final int H5_LOG = 14;
    public static final int OWL_LOG = 15;
    public static final int REDUX = 16;
    public static final int VUEX = 17;
    public static final int CRASH_MAOYAN_LOG = 18;
    public static final int STARMAN_LOG = 19;
    public static final int DXSDK_LOG = 20;
    public static final int XXLY_CRASH_LOG = 21;
    public static final int ZAKU_LOG = 22;
    public static final int LoganTypeEvent = 23;
    public static final int LoganTypeTransaction = 24;
    public static final int ARCHER = 25;
    public static final int USERINTERACTION_LOG = 26;
    public static final int MIDAS_LOG = 27;
    public static final int BBOX_LOG = 28;
    public static final int OVERWATCH_LOG = 29;
    public static final int MT_H5_GAME = 30;
    public static final int H5_TRACKER = 31;
    public static final int MMP_LOG = 32;
    public static final int MRN_LOG = 33;
    public static final int MTFLUTTER_LOG = 34;
    public static final int KNB = 35;
    public static final int MRN_BIZ_LOG = 36;
    public static final int H5_HOTDOG = 37;
    public static final int MT_GAME = 38;
    public static final int ROUTER_LOG = 39;
    public static final int MT_LIVE_LOG = 40;

    public static final int SEND_LOGAN_ACTION = 1;
    public static final int SEND_LOGAN_PUSH = 2;
    public static final int SEND_LOGAN_DIAGNOSE = 3;

    /**
     * cmd values for w. Only LOGAN_SNAPSHOT changes behaviour here, because such entries are
     * dropped. The overloads without a cmd pass INNER_LOG, whose value 1 equals LOGAN_NORMAL.
     */
    static final int LOGAN_NORMAL                       = 0x0001;
    static final int LOGAN_CallStack                    = 0x0002;
    static final int LOGAN_SNAPSHOT                     = 0x0003;
    static boolean   beta;
    /**
     * Stays -1 until an init overload passes its checks, then holds the linker's app id or the id
     * given to init.
     */
    static int       appid                              = -1;
    static boolean   debug;
    @Deprecated
    @VisibleForTesting
    public static String buildId;
    static volatile boolean initEnd;
    @Deprecated
    @VisibleForTesting
    public static final AtomicBoolean initStarted      = new AtomicBoolean(false);
    /**
     * Only consulted for id 10, through disallowInit; it must be set with setAllowInit before init
     * for that id to go ahead.
     */
    static volatile boolean allowInit                   = false;
    private static Context mContext                     = null;
    private static final String dataKey                 = "d";
    private static final String fieldKey                = "f";
    @Deprecated
    private static final LinkedBlockingQueue<IUploadCakkback>
            cakkbacks = new LinkedBlockingQueue<>();

    /**
     * When non-empty, getPath returns this value instead of asking the active core.
     */
    private static String tempPath = null;

    @Deprecated
    public static void s(String file, String date, boolean isRealTime, int taskid, int recoveryTime,
                                  boolean isMainProcess, boolean isUploadMainProcess, String logid, List<String> suplyTag){
        // The new core receives the supply tags plus a trailing -1; the old core's send takes no
        // tag list, so suplyTag is not passed on that branch.
        if (LoganConfig.isSupportLoopSharding()) {
            NewLoganCore.getInstance().sendWithSupplyTags(
                    new String[]{file}, date,
                    isRealTime, taskid, recoveryTime,
                    isMainProcess, isUploadMainProcess, logid, null, null, suplyTag,-1);
        } else {
            LogCenter.getInstance().send(
                    new String[]{file}, date,
                    isRealTime, taskid, recoveryTime,
                    isMainProcess, isUploadMainProcess, logid, null, null);
        }
    }

    /**
     * Writes with cmd INNER_LOG, no tags, and start and end times both set to now.
     */
    public static void w(final String log, final int type){
        w(log, type, INNER_LOG);
    }

    @Deprecated
    public static void init(Context context, int id) {
        // Checked first, so a blocked id never reaches init(Context).
        if (disallowInit(id)) {
            return;
        }
        init(context);
    }

    @Deprecated
    public static void s(String[] files, String date){
        s(files, date, INNER_LOG);
    }

    public static void w(final String log, final int type, final int cmd){
        w(log, type, cmd, null);
    }

    /**
     * call this if Linker inited
     */
    @Deprecated
    public static void init(@NonNull Context context){
        // Unlike the five-argument init, this overload never starts the linker itself. It returns
        // before claiming initStarted, so a later call can still succeed once the linker is ready.
        if (!NVLinker.isLinkerInit()){
            return;
        }
        if (!initStarted.compareAndSet(false, true)) {//only init once
            return;
        }

        appid = NVLinker.getAppID();
        // Only the application context is stored, so this static field keeps no Activity or other
        // short-lived context.
        mContext = context.getApplicationContext();

        // Config is loaded before isSupportLoopSharding is read, because that flag decides which
        // core is initialised below.
        LoganConfig.loadConfigFromSource();

        if (LoganConfig.isSupportLoopSharding()) {
            NewLoganCore.getInstance().init();
            NewLoganCore.getInstance().write("@Deprecated New Impl Logan start init version - 2.4.23-i18n", Logan.INNER_LOG, null,DateUtils.currentTime(), DateUtils.currentTime());
        } else {
            LogCenter.getInstance().init();
            LogCenter.getInstance().write("@Deprecated Old Logan start init version - 2.4.23-i18n", Logan.INNER_LOG, null,DateUtils.currentTime(), DateUtils.currentTime());
        }
    }

    public static void init(@NonNull Context context, int id, String url, String unionid, @NonNull NVLinker.ILikner linker){
        if (disallowInit(id)) {
            return;
        }

        // The linker is started even when Logan was already initialised, because this step comes
        // before the initStarted guard.
        if (!NVLinker.isLinkerInit()){
            NVLinker.init(context, id, url, unionid, linker);
        }

        if (!initStarted.compareAndSet(false, true)) {//only init once
            return;
        }

        // Here appid comes from the id argument, not from NVLinker as in init(Context).
        appid = id;
        mContext = context.getApplicationContext();

        // These two steps run only in this overload; init(Context) skips them.
        OverSizeLogRecorder.checkDefaultKey();

        LogIndexCounter.loadIndex();

        LoganConfig.loadConfigFromSource();


        if (LoganConfig.isSupportLoopSharding()) {
            NewLoganCore.getInstance().init();
            NewLoganCore.getInstance().write("New Impl Logan start init version - 2.4.23-i18n", Logan.INNER_LOG, null,DateUtils.currentTime(), DateUtils.currentTime());
        } else {
            LogCenter.getInstance().init();
            LogCenter.getInstance().write("Old Logan start init version - 2.4.23-i18n", INNER_LOG, null,DateUtils.currentTime(), DateUtils.currentTime());
        }
    }

    @Deprecated
    public static void s(String[] files, String date, int types){
        s(files, date, types, null);
    }

    public static void w(final String log, final int type, final int cmd, String[] tags){
        w(log, type, cmd, tags,DateUtils.currentTime(), DateUtils.currentTime());
    }

    @Deprecated
    public static void s(String[] files, String date, int types, LoganEnvironment env) {
        sendImpl(files, date, types, env, null);
    }

    /**
     * Every w overload ends here. SNAPSHOT entries are dropped, and all others go to the core
     * chosen by the loop-sharding flag with the given start and end times.
     */
    public static void w(final String log, final int type, final int cmd, String[] tags,long startTime,long endTime){
        if(cmd == LOGAN_SNAPSHOT) {
            return;
        }

        if (LoganConfig.isSupportLoopSharding()) {
            NewLoganCore.getInstance().write(log, type, tags, startTime, endTime);
        } else {
            LogCenter.getInstance().write(log, type, tags, startTime, endTime);
        }
    }

    @Deprecated
    public static void s(String[] files, String date, int ecncryptLevel, @Nullable LoganEnvironment env, String tag){
        sendImpl(files, date, ecncryptLevel, env, tag);
    }

    public static void w(final String log, final int type, String[] tags){
        w(log, type, INNER_LOG, tags);
    }

    @Deprecated
    public static void s(String[] files, String date, LoganEnvironment env){
        s(files, date, 1, env);
    }

    /**
     * Resends a stored upload (NetworkChangeReceiver): the record's files go to the active core as
     * a send of its date.
     */
    public static void sendSingle(String date, String unionId, boolean mustWifi, int sendType, int maxFileSize,
                                  boolean isRetry, boolean isUploadFile, String fileName, List<String> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        // Goes through s(files, date), which reaches sendImpl with level 1 and neither environment
        // nor tag.
        s(files.toArray(new String[0]), date);
    }

    @Deprecated
    public static void s(String[] files, String date, @Nullable LoganEnvironment env, String extra){
        sendImpl(files, date, 1, env, extra);
    }


    /**
     * enviroment is passed on as the tag, with a null LoganEnvironment.
     */
    public static void s(String[] files, String regex, String enviroment){
        sendImpl(files, regex, 1, null, enviroment);
    }

    @Deprecated
    public static void addUploadCallback(IUploadCakkback cakkback){
        // LinkedBlockingQueue throws on a null element, so null is ignored here instead.
        if(cakkback == null) {
            return;
        }
        cakkbacks.add(cakkback);
    }

    @Deprecated
    public static void appenderFlush(){
        // Only the old core is flushed; with loop sharding on, this call does nothing.
        if (!LoganConfig.isSupportLoopSharding()) {
            LogCenter.getInstance().flush();
        }
    }

    // id 10 may only init when allowInit is set
    @Deprecated
    @VisibleForTesting
    public static boolean disallowInit(int id){
        return id == 10 && !allowInit;
    }

    @Deprecated
    public static boolean getBabelSpEnable(){
        return false;
    }

    @Deprecated
    public static String getBuildId(){
        return buildId;
    }

    @Deprecated
    public static double getBabelMonitorLogTypeRate(){
        return 0;
    }

    @Deprecated
    public static long getSpEnableTimeInterval(){
        return -1;
    }

    @Deprecated
    public static void setGrayController(GrayController controller){
    }

    @Deprecated
    public static boolean setEnableIncrementalUploadByDefault(boolean enable){
        return true;
    }

    @Deprecated
    public static void setInitEnd(boolean initEnd){
        Logan.initEnd = initEnd;
    }

    @Deprecated
    public static void setAllowInit(boolean allowInit) {
        Logan.allowInit = allowInit;
    }

    @Deprecated
    @VisibleForTesting
    public static void setContext(Context context) {
        mContext = context;
    }

    @Deprecated
    public static void setBuildId(String id) {
        buildId = id;
    }

    @Deprecated
    @VisibleForTesting
    public static void setPath(String path){
        tempPath = path;
    }

    public static int getAppId() {
        return appid;
    }

    public static boolean getDebug() {
        return debug;
    }

    public static boolean getBeta() {
        return beta;
    }

    public static Context getContext(){
        return mContext;
    }

    public static String getPath() {
        if (!TextUtils.isEmpty(tempPath)) {
            return tempPath;
        } else {
            // Otherwise the path comes from whichever core the loop-sharding flag selects.
            return LoganConfig.isSupportLoopSharding() ?
                    NewLoganCore.getInstance().getPath() : LogCenter.getInstance().getFilePath();
        }
    }

    public static void setCustomParameters(Map<String, String> map) {
        // A null or empty map changes nothing, and keys other than the two below are ignored. A
        // key that is present with a null value sets the matching config field to null.
        if(map == null || map.size() < 1) {
            return;
        }

        if(map.containsKey("Logan.url")) {
            LoganConfig.logDirectory = map.get("Logan.url");
        }

        if(map.containsKey("Logan.testUrl")) {
            LoganConfig.uploadHost = map.get("Logan.testUrl");
        }
    }

    public static void setBeta(final boolean beta) {
        Logan.beta = beta;
    }

    public static void setDebug(final boolean debug) {
        Logan.debug = debug;
    }

    @Deprecated
    public static boolean isEnableIncrementalUpload() {
        return true;
    }

    public static void logEvent(String eventName, String eventInfoID, Map<String, String> fields) {
        try {
            // Builds {"d": eventInfoID, "f": {fields}}, leaving out "d" when the id is empty, and
            // writes it as LoganTypeEvent with eventName as the only tag. Example: eventName
            // "pay", id "42" and fields {a=1} give {"d":"42","f":{"a":"1"}} tagged "pay".
            JSONObject fieldsJSONObject = new JSONObject(fields)
                    , jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(eventInfoID)) jsonObject.put(Logan.dataKey, eventInfoID);
            jsonObject.put(Logan.fieldKey, fieldsJSONObject);

            Logan.w(jsonObject.toString(), Logan.LoganTypeEvent, new String[]{eventName});
        } catch (JSONException e) {
            // ignore
        }
    }


    /*=====================================@Deprecated================================================================*/

    @Deprecated
    @VisibleForTesting
    public static OnLoganProtocolStatus _s;
    @Deprecated
    @VisibleForTesting
    public static OnLisenterUploadStatus _l;

    @Deprecated
    public interface IUploadCakkback{ void onUpload(String file, String retstring);}

    @Deprecated
    public interface OnLisenterUploadStatus {
        void onLisenterUploadLogStatus(String filepath, int code);
    }

    @Deprecated
    public static void onListenerLogWriteStatus(String cmd, int code){
        // The listener is read once into a local, so the null check and the call use the same
        // object even if a setter runs in between.
        OnLoganProtocolStatus status = _s;
        if (status != null)
            status.loganProtocolStatus(cmd, code);
    }

    @Deprecated
    public static void onListenerUploadLogStatus(String filepath, int code){
        // Same single-read pattern as onListenerLogWriteStatus.
        OnLisenterUploadStatus status = _l;
        if (status != null)
            status.onLisenterUploadLogStatus(filepath, code);
    }

    @Deprecated
    public static void setOnLoganProtocolStatus(OnLoganProtocolStatus loganProtocolStatus){
        _s = loganProtocolStatus;
    }

    @Deprecated
    public static void setOnLisenterUploadLogStatus(OnLisenterUploadStatus lisenterUploadLogStatus){
        _l = lisenterUploadLogStatus;
    }

    //====================================private=====================================================

    private static void sendImpl(String[] files, String regex, int encrypt, LoganEnvironment env, String tag){
        // Both cores receive the same fixed arguments: real-time true, task id 0, the caller's
        // level in the fifth position, false, true, and an empty log id.
        if (LoganConfig.isSupportLoopSharding()) {
            NewLoganCore.getInstance().send(
                    files, regex,
                    true, 0, encrypt,
                    false, true, "", env, tag);
        } else {
            LogCenter.getInstance().send(
                    files, regex,
                    true, 0, encrypt,
                    false, true, "", env, tag);
        }
    }

    @Deprecated
    public static void notify(String file, String res){
        // Iterating does not remove callbacks, so each registered callback runs on every notify. A
        // callback that throws stops the rest from running.
        for (IUploadCakkback cakkback : cakkbacks) {
            cakkback.onUpload(file, res);
        }
    }
}

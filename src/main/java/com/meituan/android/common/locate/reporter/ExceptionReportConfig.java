/*
 * Holds the exception-reporting switches from the JSON stored under "exception_report_config",
 * loaded when the singleton is first built and updated by saveConfig. Each key is applied only
 * when present, so a partial config changes just the keys it names and leaves the rest at their
 * earlier values. shouldThrowException combines throwExceptionLevel with throwExceptionInfo to
 * decide, for a given class name, whether an exception should be thrown.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常上报的配置
 * 具体的参数格式如下：
 * {
 * "is_open_logan_report_exception":false,
 * "is_open_babel_report_exception":false,
 * "is_open_simple_logan":false,
 * "throw_exception_level":0,
 * "throw_exception_info":"1"
 * }
 *
 */
public class ExceptionReportConfig {
    private static volatile ExceptionReportConfig sInstance;

    private String rawConfig = "";

    /**
     * 是否开启logan上报异常
     */
    private boolean openLoganReport = false;

    /**
     * 是否开启babel上报异常
     */
    private boolean openBabelReport = false;
    /**
     * 是否直接抛出异常
     */
    private int throwExceptionLevel = 0;
    /**
     * 需要抛出异常的具体信息
     */
    private String throwExceptionInfo = "";
    /**
     * 简单logan开关
     */
    private boolean openSimpleLogan = false;


    /**
     * Double-checked singleton; the constructor takes its context from AppContextHolder, so
     * getInstance needs no argument.
     */
    public static ExceptionReportConfig getInstance(){
        if(sInstance == null){
            synchronized (ExceptionReportConfig.class){
                if(sInstance == null){
                    sInstance = new ExceptionReportConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * 用来从存储中获取数据
     * @param prefs
     */
    private void loadFromPreferences(SharedPreferences prefs) {
        // Empty text leaves every switch at its default; malformed JSON is logged and ignored.
        rawConfig = prefs.getString("exception_report_config", "");
        if ("".equals(rawConfig)) {
            return;
        }

        JSONObject config;
        try {
            config = new JSONObject(rawConfig);
        } catch (JSONException e) {
            LocateLogger.log("exception_report_config new json exception",3);
            return;
        }

        applyConfig(config);
    }

    /**
     * 应用配置信息
     * @param config
     */
    private void applyConfig(JSONObject config) {
        if (config == null) {
            return;
        }
        // The has() guards keep the previous value of any switch that the new object does not
        // mention.
        if(config.has("is_open_logan_report_exception")){
            openLoganReport = config.optBoolean("is_open_logan_report_exception",false);
        }
        if(config.has("is_open_babel_report_exception")){
            openBabelReport = config.optBoolean("is_open_babel_report_exception",false);
        }
        if(config.has("is_open_simple_logan")){
            openSimpleLogan = config.optBoolean("is_open_simple_logan",false);
        }
        if(config.has("throw_exception_level")){
            throwExceptionLevel = config.optInt("throw_exception_level",0);
        }
        if(config.has("throw_exception_info")){
            throwExceptionInfo = config.optString("throw_exception_info","");
        }
    }

    /**
     * 保存配置的方法
     */
    public void saveConfig(JSONObject config, SharedPreferences.Editor editor) {
        if (config == null) {
            return;
        }
        // The editor is filled but not committed here.
        rawConfig = config.toString();
        applyConfig(config);
        editor.putString("exception_report_config", rawConfig);
    }

    /**
     * 判断是否需要直接抛出异常
     * @param className
     * @return
     */
    public boolean shouldThrowException(String className){
        // Any level other than 1 or 2, including the default 0, disables throwing; level 2 throws
        // for every class.
        if(throwExceptionLevel != 1 && throwExceptionLevel != 2){
            return false;
        }
        if(throwExceptionLevel == 2){
            return true;
        }

        // Level 1 uses a substring test, so info "Foo,Bar" matches className "Bar" and also "Ba".
        // className must be non-null here, because String.contains throws on null.
        if(throwExceptionLevel == 1 && null != throwExceptionInfo  && throwExceptionInfo.contains(className)){
            return true;
        }
        return false;
    }

    private ExceptionReportConfig(){
        // If no context is available when the singleton is built, the instance keeps its defaults
        // for its whole life, since it is created only once.
        Context context = AppContextHolder.getContext();
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        SharedPreferences prefs = LocationPrefs.getPrefs(context.getApplicationContext());
        if (null == prefs) {
            return;
        }
        loadFromPreferences(prefs);
    }

    /**
     * loganreport开关
     * @return
     */
    public boolean isOpenLoganReport() {
        return openLoganReport;
    }
    /**
     * babelreport开关
     * @return
     */
    public boolean isOpenBabelReport() {
        return openBabelReport;
    }

    /**
     * 可能是baberReport,也可能是loganReport
     * @return
     */
    public boolean isOpenAnyReport(){
        // True when either the babel or the logan switch is on.
        return isOpenBabelReport() || isOpenLoganReport();
    }

    /**
     * 简单logan的开关
     * @return
     */
    public boolean isOpenSimpleLogan(){
        return openSimpleLogan;
    }
}

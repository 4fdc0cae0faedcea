/*
 * Holds remote settings for the dynamic file loader: allow-lists for unpacking, process and file
 * lists, a sample rate, and flags for lock retry, init checks, ABI clearing and stack reporting.
 * The settings are filled through either constructor and read through getters. ProcessSafeOperate
 * reads isLockRetry to choose its locking path.
 */
package com.meituan.android.loader.impl.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class DynHornConfig {
    private List<String> soUnzipWhiteList;
    private List<String> assetsUnzipWhiteList;
    private boolean disableInitCheck;
    private List<String> disableDeleteSo;
    private double babelSampleRate;
    /**
     * Defaults to true, which selects the retrying lock path in ProcessSafeOperate unless a
     * constructor sets it otherwise.
     */
    private boolean lockRetry = true;
    private List<String> processWhiteList;
    /**
     * Also defaults to true. The no-arg constructor leaves both true-by-default flags and all
     * lists null.
     */
    private boolean clearAbiSoSwitch = true;
    /**
     * 是否上报关键堆栈日志
     */
    private boolean tmpLoganThrowable = false;

    private List<String> enabledDynABSoList;

    public List<String> getAssetsUnzipWhiteList() {
        return assetsUnzipWhiteList;
    }

    public double getBabelSampleRate() {
        return babelSampleRate;
    }

    public boolean getClearAbiSoSwitch(){
        return clearAbiSoSwitch;
    }

    public List<String> getEnabledDynABSoList() {
        return enabledDynABSoList;
    }

    public List<String> getProcessWhiteList() {
        return processWhiteList;
    }

    public List<String> getSoUnzipWhiteList() {
        return soUnzipWhiteList;
    }

    /**
     * A null or empty list gives false, and otherwise the name must match an entry exactly. For
     * example, with the list ["a.so"], "a.so" gives true and "A.so" gives false.
     */
    public boolean isDisableDeleteSo(String soName) {
        return disableDeleteSo != null && !disableDeleteSo.isEmpty() && this.disableDeleteSo.contains(soName);
    }

    public boolean isDisableInitCheck() {
        return disableInitCheck;
    }

    public boolean isLockRetry() {
        return lockRetry;
    }

    /**
     * @return true 上报堆栈/false 不上报堆栈
     */
    public boolean isNeedReportThrowable() {
        return tmpLoganThrowable;
    }

    @Override
    public String toString() {
        // enabledDynABSoList is not included in this output.
        return "DynHornConfig{"
                + "soUnzipWhiteList=" + soUnzipWhiteList
                + ", assetsUnzipWhiteList=" + assetsUnzipWhiteList
                + ", disableInitCheck=" + disableInitCheck
                + ", disableDeleteSo=" + disableDeleteSo
                + ", babelSampleRate=" + babelSampleRate
                + ", lockRetry=" + lockRetry
                + ", needReportThrowable=" + tmpLoganThrowable
                + ", processWhiteList =" + processWhiteList
                + ", clearAbiSoSwitch=" + clearAbiSoSwitch
                + '}';
    }

    public DynHornConfig() {
    }

    /**
     * needReportThrowable is stored in tmpLoganThrowable. enabledDynABSoList has no parameter, so
     * it stays null here.
     */
    public DynHornConfig(List<String> soUnzipWhiteList, List<String> assetsUnzipWhiteList, boolean disableInitCheck, List<String> disableDeleteSo, double babelSampleRate, boolean lockRetry, List<String> processWhiteList,final boolean needReportThrowable,final boolean clearAbiSoSwitch) {
        this.soUnzipWhiteList = soUnzipWhiteList;
        this.assetsUnzipWhiteList = assetsUnzipWhiteList;
        this.disableInitCheck = disableInitCheck;
        this.disableDeleteSo = disableDeleteSo;
        this.babelSampleRate = babelSampleRate;
        this.lockRetry = lockRetry;
        this.processWhiteList = processWhiteList;
        this.clearAbiSoSwitch=clearAbiSoSwitch;
        this.tmpLoganThrowable=needReportThrowable;
    }
}

/*
 * Bundle record extending MachBundle with bytecode, maps for theme, style and html, meta content,
 * and flags for cache origin, preset comparison and JS-thread execution. Values are stored and
 * returned through plain setters and getters. Only isValid and isRunInJSThread do more than return
 * a field.
 */
package com.sankuai.waimai.mach.manager.cache;

import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.Map;

public class MPBundle extends MachBundle {
    private String bundleId;
    private String templateId;
    private String bundleName;
    private String bundlePath;
    private Map<String, Object> bundleTheme;
    private String bundleVersion;
    /**
     * Stored and returned by reference, so writes to the array after setByteCode show through
     * getByteCode and isValid.
     */
    private byte[] byteCode;
    private boolean comparePreset;
    private Map<String, Object> cssStyle;
    private boolean enableRunInJSThread;
    private boolean fromCache;
    private String gundamId;
    private Map<String, String> htmlMap;
    private String metaContent;
    private MPMetaInfo metaInfo;

    public String getBundleId() {
        return this.bundleId;
    }

    public String getBundleName() {
        return this.bundleName;
    }

    public String getBundlePath() {
        return this.bundlePath;
    }

    public Map<String, Object> getBundleTheme() {
        return this.bundleTheme;
    }

    /**
     * Overrides MachBundle's getter, so a caller holding this object as a MachBundle reads this
     * class's own bundleVersion field.
     */
    @Override
    public String getBundleVersion() {
        return this.bundleVersion;
    }

    public byte[] getByteCode() {
        return this.byteCode;
    }

    public Map<String, Object> getCssStyle() {
        return this.cssStyle;
    }

    public Map<String, String> getHtmlMap() {
        return this.htmlMap;
    }

    public MPMetaInfo getMetaInfo() {
        return this.metaInfo;
    }

    public boolean isComparePreset() {
        return this.comparePreset;
    }

    public boolean isFromCache() {
        return this.fromCache;
    }

    /**
     * Calls ConvertUtils.checkRunInJSThread before answering. The returned flag is only what
     * setEnableRunInJSThread stored, and it defaults to false.
     */
    public boolean isRunInJSThread() {
        ConvertUtils.checkRunInJSThread();
        return this.enableRunInJSThread;
    }

    /**
     * Validity depends on bytecode alone: null or a zero-length array gives false, a one-byte
     * array gives true, and no other field is checked.
     */
    public boolean isValid() {
        byte[] bArr = this.byteCode;
        if (bArr != null && bArr.length > 0) {
            return true;
        }
        return false;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setBundlePath(String bundlePath) {
        this.bundlePath = bundlePath;
    }

    public void setBundleTheme(Map<String, Object> bundleTheme) {
        this.bundleTheme = bundleTheme;
    }

    public void setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    public void setByteCode(byte[] byteCode) {
        this.byteCode = byteCode;
    }

    public void setComparePreset(boolean comparePreset) {
        this.comparePreset = comparePreset;
    }

    public void setCssStyle(Map<String, Object> cssStyle) {
        this.cssStyle = cssStyle;
    }

    public void setEnableRunInJSThread(boolean enableRunInJSThread) {
        this.enableRunInJSThread = enableRunInJSThread;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setGundamId(String gundamId) {
        this.gundamId = gundamId;
    }

    public void setHtmlMap(Map<String, String> htmlMap) {
        this.htmlMap = htmlMap;
    }

    public void setMetaInfo(MPMetaInfo mPMetaInfo) {
        this.metaInfo = mPMetaInfo;
    }
}

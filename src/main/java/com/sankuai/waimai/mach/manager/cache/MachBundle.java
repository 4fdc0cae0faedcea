package com.sankuai.waimai.mach.manager.cache;

/**
 * A loaded Mach template bundle: its template id and JSON, its version, and how it was loaded.
 */
public class MachBundle {
    private String templateId;
    private String templateJson;
    private String bundleVersion;
    private boolean syncLoad = true;
    private boolean preset;
    /** The data the page's template is rendered with. */
    private java.util.Map<String, Object> apiData;

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateJson() {
        return templateJson;
    }

    public java.util.Map<String, Object> getApiData() {
        return apiData;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public void setSyncLoad(boolean syncLoad) {
        this.syncLoad = syncLoad;
    }

    /** Whether the bundle came from the app's built-in (preset) copy. */
    public boolean isPreset() {
        return preset;
    }

    public void setIsPreset(boolean preset) {
        this.preset = preset;
    }
}

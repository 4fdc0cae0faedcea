/*
 * Holds one page entry: name, module, timestamp and the stackNoWidgetRecord flag, all fixed at
 * construction; only type can change later, through setType. PageStacker keeps these objects in
 * sets ordered by time.
 */
package com.meituan.android.common.weaver.impl;

import androidx.annotation.NonNull;

class PageInfo {
    private long pageTime;
    private String pageName;
    private String moduleName;
    private String type;

    public String getModuleName() {
        return moduleName;
    }

    private boolean stackNoWidgetRecord;
    private String hostId;

    /**
     * Defaults moduleName to "" and stackNoWidgetRecord to true through the four-argument
     * constructor.
     */
    public PageInfo(String pageName, long pagetime) {
        this(pageName, pagetime, true);
    }

    /**
     * Keeps the given moduleName; stackNoWidgetRecord still defaults to true.
     */
    public PageInfo(String pageName, String moduleName, long pageTime) {
        this(pageName, moduleName, pageTime, true);
    }

    public PageInfo(String pageName, long pageTime, boolean stackNoWidgetRecord) {
        this(pageName, "", pageTime, stackNoWidgetRecord);
    }

    public PageInfo(String pageName, String moduleName, long pageTime, boolean stackNoWidgetRecord) {
        this.pageName = pageName;
        this.moduleName = moduleName;
        this.pageTime = pageTime;
        this.stackNoWidgetRecord = stackNoWidgetRecord;
    }

    public long getPageTime() {
        return pageTime;
    }

    /**
     * Null until setType is called, since no constructor assigns it.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getPageName() {
        return pageName;
    }

    /**
     * Leaves out type, so a value set by setType never shows in this text.
     */
    @NonNull
    @Override
    public String toString() {
        return "{" +
                "pageTime:" + pageTime +
                ", pageName:" + pageName +
                ", moduleName:" + moduleName +
                ", stackNoWidgetRecord:" + stackNoWidgetRecord +
                '}';
    }

}

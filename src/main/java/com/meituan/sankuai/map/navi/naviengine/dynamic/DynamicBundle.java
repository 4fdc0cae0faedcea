package com.meituan.sankuai.map.navi.naviengine.dynamic;

import androidx.annotation.Keep;

/**
 * A dynamic script bundle handed to the native engine.
 */
@Keep
public class DynamicBundle {
    private String name;
    private String version;
    private String script;

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setScript(String script) {
        this.script = script;
    }
}

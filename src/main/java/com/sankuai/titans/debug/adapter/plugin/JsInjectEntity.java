package com.sankuai.titans.debug.adapter.plugin;

/**
 * A script the debug plugin injects into pages, under a label.
 */
public class JsInjectEntity {

    public String label;
    public String labelId;
    public String script;
}

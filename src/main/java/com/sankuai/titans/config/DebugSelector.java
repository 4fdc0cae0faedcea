package com.sankuai.titans.config;

/**
 * A script a debug build may inject into pages, under a label.
 */
public class DebugSelector {

    public String label;
    public String labelId;
    public String script;
}

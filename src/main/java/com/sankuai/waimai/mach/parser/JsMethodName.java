package com.sankuai.waimai.mach.parser;

/**
 * A template attribute that names a JS function of the template (click and report handlers,
 * scroll callbacks): the function is called by this name.
 */
public final class JsMethodName {
    public final String name;

    public JsMethodName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}

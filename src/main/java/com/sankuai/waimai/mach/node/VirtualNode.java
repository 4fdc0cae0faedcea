package com.sankuai.waimai.mach.node;

import com.sankuai.waimai.mach.expose.ExposeConfig;
import com.sankuai.waimai.mach.parser.JsMethodName;

import java.util.Map;

/**
 * A template tag with its data bound: the attributes and styles a render node shows, its expose
 * settings, and the view and show reports (fields, or a JS function that gives them).
 */
public class VirtualNode {
    private final Map<String, Object> attrs;
    private final Map<String, Object> style;
    private final ExposeConfig machExpose;
    public Map<String, Object> viewLxReport;
    public JsMethodName viewLxReportJSFunction;
    public Map<String, Object> viewShReport;
    public JsMethodName viewShReportJSFunction;

    public VirtualNode(Map<String, Object> attrs, Map<String, Object> style, ExposeConfig machExpose) {
        this.attrs = attrs;
        this.style = style;
        this.machExpose = machExpose;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public Map<String, Object> getStyle() {
        return style;
    }

    public ExposeConfig getMachExpose() {
        return machExpose;
    }

    public Map<String, Object> getViewLxReport() {
        return viewLxReport;
    }

    public JsMethodName getViewLxReportJSFunction() {
        return viewLxReportJSFunction;
    }

    public Map<String, Object> getViewShReport() {
        return viewShReport;
    }

    public JsMethodName getViewShReportJSFunction() {
        return viewShReportJSFunction;
    }
}

/*
 * Collects a template node's interaction and reporting attributes into typed fields. applyNode
 * walks the node's attribute map and hands each entry to applyEntry, which matches on the key.
 * Plain keys store a string or a report map, and keys starting with @ store a JsMethodName
 * handler. Fields start null and are only ever overwritten, so calling applyNode on several nodes
 * merges them and later values win. The getters simply read the fields.
 */
package com.sankuai.waimai.mach.expose;

import com.sankuai.waimai.mach.TemplateNode;
import com.sankuai.waimai.mach.parser.JsMethodName;

import java.util.Iterator;
import java.util.Map;

public final class ExposeConfig {
    public String click;
    public JsMethodName clickHandler;

    public String longPress;
    public JsMethodName longPressHandler;

    public Map<String, Object> viewLxReport;
    public Map<String, Object> clickLxReport;
    public Map<String, Object> viewShReport;
    public Map<String, Object> clickShReport;

    public JsMethodName viewLxReportHandler;
    public JsMethodName clickLxReportHandler;
    public JsMethodName viewShReportHandler;
    public JsMethodName clickShReportHandler;

    public JsMethodName touchStartHandler;
    public JsMethodName touchCancelHandler;
    public JsMethodName touchEndHandler;

    public final void applyEntry(Map.Entry<String, Object> entry) {
        String key = entry.getKey();
        Object value = entry.getValue();
        if (value == null) {
            return;
        }
        switch (key) {
            case "click":
                // toString keeps a value of any type, such as a number, as text.
                click = value.toString();
                break;
            case "@click":
                // Handler keys accept only already parsed JsMethodName values. Anything else is
                // ignored and the previous handler is kept.
                if (value instanceof JsMethodName){
                    clickHandler = (JsMethodName) value;
                }
                break;
            case "long-press":
                longPress = value.toString();
                break;
            case "@long-press":
                if (value instanceof JsMethodName){
                    longPressHandler = (JsMethodName) value;
                }
                break;
            case "view-lx-report":
                // The cast is unchecked, so a value that is not a Map throws ClassCastException
                // here, and applyNode swallows that exception.
                viewLxReport = (Map<String, Object>) value;
                break;
            case "click-lx-report":
                clickLxReport = (Map<String, Object>) value;
                break;
            case "view-sh-report":
                viewShReport = (Map<String, Object>) value;
                break;
            case "click-sh-report":
                clickShReport = (Map<String, Object>) value;
                break;
            case "@view-lx-report":
                if (value instanceof JsMethodName){
                    viewLxReportHandler = (JsMethodName) value;
                }
                break;
            case "@click-lx-report":
                if (value instanceof JsMethodName){
                    clickLxReportHandler = (JsMethodName) value;
                }
                break;
            case "@view-sh-report":
                if (value instanceof JsMethodName){
                    viewShReportHandler = (JsMethodName) value;
                }
                break;
            case "@click-sh-report":
                if (value instanceof JsMethodName){
                    clickShReportHandler = (JsMethodName) value;
                }
                break;
            case "@touch-start":
                if (value instanceof JsMethodName){
                    touchStartHandler= (JsMethodName) value;
                }
                break;
            case "@touch-cancel":
                if (value instanceof JsMethodName){
                    touchCancelHandler = (JsMethodName) value;
                }
                break;
            case "@touch-end":
                if (value instanceof JsMethodName){
                    touchEndHandler = (JsMethodName) value;
                }
                break;
            default:
                break;
        }
    }

    public final void applyNode(TemplateNode node) {
        // Returns early for a missing node or empty attributes, leaving all fields as they were.
        if (node == null || node.getAttributes() == null || node.getAttributes().isEmpty()) {
            return;
        }
        // Any exception from an entry silently ends the loop. Entries already applied stay set and
        // the remaining ones are skipped, and which ones those are depends on the map's iteration
        // order.
        try {
            Iterator<Map.Entry<String, Object>> iterator = node.getAttributes().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                this.applyEntry(entry);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Each getter returns null for any attribute not yet applied.
     */
    public String getClick() {
        return click;
    }

    public JsMethodName getClickHandler() {
        return clickHandler;
    }

    public Map<String, Object> getClickLxReport() {
        return clickLxReport;
    }

    public JsMethodName getClickLxReportHandler() {
        return clickLxReportHandler;
    }

    public Map<String, Object> getClickShReport() {
        return clickShReport;
    }

    public JsMethodName getClickShReportHandler() {
        return clickShReportHandler;
    }

    public String getLongPress() {
        return longPress;
    }

    public JsMethodName getLongPressHandler() {
        return longPressHandler;
    }

    public JsMethodName getTouchCancelHandler() {
        return touchCancelHandler;
    }

    public JsMethodName getTouchEndHandler() {
        return touchEndHandler;
    }

    public JsMethodName getTouchStartHandler() {
        return touchStartHandler;
    }

    public Map<String, Object> getViewLxReport() {
        return viewLxReport;
    }

    public JsMethodName getViewLxReportHandler() {
        return viewLxReportHandler;
    }

    public Map<String, Object> getViewShReport() {
        return viewShReport;
    }

    public JsMethodName getViewShReportHandler() {
        return viewShReportHandler;
    }
}

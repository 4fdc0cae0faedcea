/*
 * Mutable holder for the fields of one Babel report, filled through BabelModelBuilder and read by
 * BabelLogReporter.report. The builder wraps a single instance created in its constructor, so
 * build() returns that same object every time, and setter calls made after build() still change
 * it.
 */
package com.sankuai.meituan.mapfoundation.babel;

import java.util.HashMap;
import java.util.Map;

public final class BabelModel {

    //默认 babel token
    private static final String DEFAULT_TOKEN = "YOUR_BABEL_TOKEN";
    /**
     * lv4 本地状态
     */
    public Boolean isLv4Local;
    /**
     * babel log 的主要内容
     */
    public String log;
    /**
     * babel logTag
     */
    public String tag;
    /**
     * babel token
     */
    public String token;
    /**
     * 自定义 reportChannel
     */
    public String reportChannel;
    /**
     * 自定义 option，可选
     */
    public HashMap option;

    /**
     * The setters return void, so calls cannot be chained; each one writes straight into model.
     */
    public static final class BabelModelBuilder {

        public final BabelModel model;

        public BabelModelBuilder() {
            model = new BabelModel();
        }

        /**
         * This only ever sets true; a model built without calling it keeps isLv4Local null, and
         * the reporter then leaves lv4 status unset.
         */
        public final void setLv4Local() {
            model.isLv4Local = true;
        }

        public final void setLog(String log) {
            model.log = log;
        }

        public final void setTag(String tag) {
            model.tag = tag;
        }

        public final void setDefaultToken() {
            model.token = DEFAULT_TOKEN;
        }

        public final void setReportChannel(String reportChannel) {
            model.reportChannel = reportChannel;
        }

        /**
         * The map is copied into a new HashMap, so later edits to the caller's map do not reach
         * the report; a null argument leaves any earlier option untouched.
         */
        public final void setOption(Map option) {
            if (option != null) {
                model.option = new HashMap(option);
            }
        }

        public final BabelModel build() {
            return model;
        }
    }

    @Override
    public final String toString() {
        // Entries with no matching field here (ts, value, details, raw, isNewLog) always print as
        // null.
        return "BabelModel{" +
                "log='" + log + '\'' +
                ", option=" + option +
                ", tag='" + tag + '\'' +
                ", reportChannel='" + reportChannel + '\'' +
                ", ts=" + null +
                ", token='" + token + '\'' +
                ", value=" + null +
                ", details='" + null + '\'' +
                ", raw='" + null + '\'' +
                ", isLv4Local=" + isLv4Local +
                ", isNewLog=" + null +
                '}';
    }
}

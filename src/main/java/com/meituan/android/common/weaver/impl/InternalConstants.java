/*
 * Collects shared string constants: keys for inspect-view flags, the end timestamp, step groups
 * and activity timing, plus route-type values and a tag for throwables.
 */
package com.meituan.android.common.weaver.impl;

public interface InternalConstants {
    /**
     * The three inspect-view keys share the ffp_inspect_view prefix and differ only in their
     * non_full, full and full_page suffixes.
     */
    String FFP_INSPECT_VIEW_NON_FULL = "ffp_inspect_view_non_full";
    String FFP_INSPECT_VIEW_FULL = "ffp_inspect_view_full";
    String FFP_INSPECT_VIEW_FULL_PAGE = "ffp_inspect_view_full_page";
    String FFP_END_TS = "ffpEndTS";

    /**
     * jit 字段
     */
    String FFP_JIT_FIELD_1 = "ffp_jit_field_1";

    String FFP_NON_FULL_END_POINT_INDEX = "ffp_non_full_end_point_index";
    String FFP_BIZ_STEP = "ffp_biz_step";
    String FFP_CONTAINER_STEP = "ffp_container_step";
    String FFP_SDK_STEP = "ffp_sdk_step";

    /**
     * 最后一个 activity start 时间
     */
    String LATEST_START_TIME = "ffp_latest_start_time";

    /**
     * 最后一个 activity create 时间
     */
    String ACTIVITY_CREATE_TIME = "ffp_activity_create_time";

    /**
     * 与上一个 activity start 时间的间隔
     */
    String START_GAP_FROM_REPORT_TO_LATEST = "ffp_start_gap_from_report_to_latest";

    /**
     * route lType key
     */
    String ROUTE_TYPE_KEY = "lType";

    /**
     * 原生启动的路由类型
     */
    String ROUTE_TYPE_VALUE_NATIVE_START = "nStart";
    /**
     * Second native route-type value for ROUTE_TYPE_KEY, beside ROUTE_TYPE_VALUE_NATIVE_START.
     */
    String ROUTE_TYPE_VALUE_NATIVE_CREATE = "nOnCreate";

    String THROWABLE_TAG = "!!!";
}

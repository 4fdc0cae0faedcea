/*
 * Carries a waybill id that replay writes in place of the #id# mark in recorded keys and values.
 */
package com.meituan.banma.matrix.feature.replay;

import com.meituan.banma.base.common.model.BaseBean;

public class ReplayBusinessData extends BaseBean {

    public static final String WAYBILL_ID_FEATURE_MARK = "#id#";

    public long waybillId = 0;

}

/*
 * Shared IoT link constants: a monitoring command with collect and report codes, a link type
 * offset, and a report path.
 */
package com.meituan.banma.matrix.base.link;

public final class Constants {
    public static final String CAT_COMMAND = "iot_link";
    public static final int CAT_CODE_COLLECT = 10000;
    public static final int CAT_CODE_REPORT = 10001;
    public static final int DRAINAGE_LINK_TYPE_OFFSET = 1000000;

    public static final String GENERAL_PATH = "/iot/iotDataReport";
}

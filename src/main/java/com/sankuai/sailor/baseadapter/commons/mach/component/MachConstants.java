package com.sankuai.sailor.baseadapter.commons.mach.component;

/**
 * mach常量
 */
public class MachConstants {

    /**
     * 业务标识
     */
    public static final String BIZ_MACH = "sailor";

    /**
     * mach pro 模版tag，冷启动
     */
    public static final String TAG_COLD_START = "sailor_coldstart";

    /**
     * mach pro 模版tag，首页
     */
    public static final String TAG_HOMEPAGE = "sailor_homepage";

    /**
     * tag空
     */
    public static final String TAG_SAILOR_NONE = "sailor_none";
}

package com.sankuai.meituan.location.collector.provider;

import com.sankuai.meituan.location.collector.BuildConfig;

/** The collect report's builder: the collector's version that the reports carry. */
public class CollectorDataBuilder {
    public static String collectver = BuildConfig.VERSION_NAME_IN_POM;
}

/*
 * Builds one Babel log model and passes it to BabelLogReporter. The given tag is used alike as log
 * text, tag and report channel. The model is set to local level with the default token, and the
 * map is passed as its options.
 */
package com.meituan.android.common.locate.platform.babel;

import com.sankuai.meituan.mapfoundation.babel.BabelLogReporter;
import com.sankuai.meituan.mapfoundation.babel.BabelModel;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于向数据平台上报数据
 */
public class BabelReporter {

    /**
     * 上报数据
     *
     * @param log
     */
    public static void report(String tag, ConcurrentHashMap<String, String> log) {
        BabelModel.BabelModelBuilder builder = new BabelModel.BabelModelBuilder();
        builder.setLog(tag);
        builder.setTag(tag);
        builder.setReportChannel(tag);
        builder.setLv4Local();
        builder.setOption(log);
        builder.setDefaultToken();

        BabelLogReporter.report(builder.build());
    }
}

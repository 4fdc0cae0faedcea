/*
 * Builds a kitefly Log from a BabelModel and sends it through Babel.logRT; a null model sends
 * nothing. The log text, tag and option map are always copied onto the builder. Lv4 status, report
 * channel and token are set only when the model provides them.
 */
package com.sankuai.meituan.mapfoundation.babel;

import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;

public final class BabelLogReporter {

    /**
     * 上报业务 babel 参数
     *
     * @param model 业务口径上报参数
     */
    public static void report(BabelModel model) {
        if (model == null) {
            return;
        }
        Log.Builder builder = new Log.Builder(model.log)
                .tag(model.tag)
                .optional(model.option);
        // isLv4Local is a boxed Boolean, so null leaves the builder's own setting in place rather
        // than meaning false.
        if (model.isLv4Local != null) {
            builder.lv4LocalStatus(model.isLv4Local);
        }
        if (!TextUtils.isEmpty(model.reportChannel)) {
            builder.reportChannel(model.reportChannel);
        }
        if (!TextUtils.isEmpty(model.token)) {
            builder.token(model.token);
        }
        if (!TextUtils.isEmpty(null)) {
            builder.details(null);
        }
        if (!TextUtils.isEmpty(null)) {
            builder.raw(null);
        }
        Babel.logRT(builder.build());
    }
}

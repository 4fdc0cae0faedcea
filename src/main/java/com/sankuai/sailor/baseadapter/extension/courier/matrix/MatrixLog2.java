/*
 * Routes Matrix engine log calls to SLLogger at warn level under the "Matrix" tag, whatever the
 * priority. Empty messages are dropped, and throwables are logged only by their toString, without
 * the tag.
 */
package com.sankuai.sailor.baseadapter.extension.courier.matrix;

import android.text.TextUtils;

import com.dianping.codelog.Utils.SLLogger;
import com.meituan.banma.matrix.base.log.ILog;

public final class MatrixLog2 implements ILog {

    @Override
    public void logMessage(int priority, String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            SLLogger.warn("Matrix", tag + ":" + msg);
        }
    }

    @Override
    public void logThrowable(String tag, Throwable throwable) {
        SLLogger.warn("Matrix", throwable.toString());
    }
}

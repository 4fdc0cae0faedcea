/*
 * Extends the recording callbacks with frame timestamps on finish and a text message for open
 * failures.
 */
package com.meituan.banma.matrix.record;

import java.util.List;

public interface RecordCallbackV2 extends RecordCallBack {
    void onFinishWithResult(List<Long> frameTimestampList);

    void onOpenError(String msg);
}

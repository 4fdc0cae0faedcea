/*
 * Main-process listener, registered by InaccuratePositionManager.registerListener, that receives
 * events forwarded from other processes as JSON strings. It turns each string back into a
 * MatrixReportEvent and passes it to the manager's handler, which runs the display filters.
 */
package com.sankuai.sailor.baseadapter.extension.courier.matrix.manager;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.banma.matrix.utils.IotJson;
import com.sankuai.sailor.baseadapter.extension.courier.system.MultiProcessNotify;

public final class ReportEventCallback implements MultiProcessNotify.MultiProcessListener {
    public final InaccuratePositionManager manager;

    public ReportEventCallback(InaccuratePositionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onNotify(Object obj) {
        InaccuratePositionManager manager = this.manager;
        // 子进程转发过来的事件以 JSON 字符串形式传递
        if (obj instanceof String) {
            try {
                manager.handleInaccuratePositionEvent(IotJson.fromJson((String) obj, MatrixReportEvent.class));
            } catch (Throwable e) {
                SailorUtils.logWarnFormattedThrowable("MatrixInaccuratePositionManager",
                        "deserialize MatrixReportEvent failed", e);
            }
        }
    }
}

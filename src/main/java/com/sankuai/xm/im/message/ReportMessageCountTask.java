/*
 * Asks the message database to report its message count, then records the current wall-clock time
 * under a preference key suffixed with the current user id.
 */
package com.sankuai.xm.im.message;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.utils.IMSharedPreference;

public final class ReportMessageCountTask implements Runnable {
    @Override
    public final void run() {
        DBProxy.getInstance().getMessageDBProxy().reportMessageCount();
        IMSharedPreference.apply(IMSharedPreference.edit().putLong("MessageCountReportTime_" + IMClient.getInstance().getUid(), System.currentTimeMillis()));
    }
}

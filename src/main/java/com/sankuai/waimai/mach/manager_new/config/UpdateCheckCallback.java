/*
 * Turns an update-check result into either a handled response or a reported failure, then tells
 * the optional UpdateCallback. On success it clears the partial-update flag, reports code 16004
 * for a missing body or 16005 for an empty bundle list, and otherwise passes the response to the
 * checker's updateHandler. onFail reports the exception instead.
 */
package com.sankuai.waimai.mach.manager_new.config;

import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.waimai.mach.common.MachGlobal;
import com.sankuai.waimai.mach.manager.download.exception.DownloadException;
import com.sankuai.waimai.mach.manager.download.update.UpdateResponse;
import com.sankuai.waimai.mach.manager_new.UpdateCallback;

public final class UpdateCheckCallback implements UpdateChecker.UpdateResultListener {
    public final UpdateChecker checker;
    public final UpdateCallback callback;

    public UpdateCheckCallback(UpdateChecker checker, UpdateCallback callback) {
        this.checker = checker;
        this.callback = callback;
    }

    @Override
    public void onSuccess(UpdateResponse resp) {
        // 开发设置打开时延迟处理更新结果
        boolean isDebuggable = MachGlobal.getInstance().getDevSettings().debugMode;
        if (isDebuggable) {
            try {
                // Blocks the thread delivering the result for 20 seconds; an interrupt just ends
                // the wait early.
                Thread.sleep(20000);
            } catch (Exception ignored) {
            }
        }

        resp.isPartUpdate = false;

        UpdateResponse.Body body = resp.body;
        if (body == null) {
            UpdateChecker.reportFailure(new DownloadException(16004));
        } else if (CollectionUtils.isEmpty(body.getBundleList())) {
            UpdateChecker.reportFailure(new DownloadException(16005));
        } else {
            checker.updateHandler.handleResponse(resp);
        }

        // Reached after each of the three branches above, so the callback hears success even when
        // a failure code was reported.
        UpdateCallback cb = callback;
        if (cb != null) {
            cb.onUpdateSuccess();
        }
    }

    @Override
    public void onFail(Exception e) {
        UpdateChecker.reportFailure(e);

        UpdateCallback cb = callback;
        if (cb != null) {
            cb.onUpdateFail();
        }
    }
}

/*
 * Handles tasks that a ThreadPoolExecutor refuses by emitting a tracking event instead of
 * throwing.
 */
package com.sankuai.waimai.mach.manager_new.download;

import com.sankuai.waimai.mach.RenderListener;
import com.sankuai.waimai.mach.common.MachGlobal;

import java.util.HashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class RejectedTaskHandler implements RejectedExecutionHandler {
    public final String threadName;

    public RejectedTaskHandler(String threadName) {
        this.threadName = threadName;
    }


    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // The rejected runnable is neither run nor rethrown, so its own listeners get no callback;
        // when no env listener is set, the rejection leaves no trace.
        RenderListener listener = MachGlobal.getInstance().getMachEnv();
        if (null != listener) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("error_code", 18006);
            params.put("thread_name", threadName);
            listener.onTrack("mach_template_download", "线程池已满", "线程池已满，模板下载失败", params);
        }
    }
}

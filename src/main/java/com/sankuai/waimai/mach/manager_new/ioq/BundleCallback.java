/*
 * Receives a bundle task's outcome: the finished task on success, or the task and its exception on
 * failure.
 */
package com.sankuai.waimai.mach.manager_new.ioq;

public interface BundleCallback {
    void onSuccess(BundleTask task);

    void onFailure(BundleTask task, Exception error);
}

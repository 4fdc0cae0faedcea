/*
 * Runnable that wraps a GundamCallback in a new GundamLoader.LoadTask and starts it, discarding
 * any exception raised while creating or starting the task.
 */
package com.sankuai.waimai.mach.utils;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager_new.gundam.GundamCallback;

public final class BundleLoadTask implements Runnable {

    @NonNull
    public final GundamCallback listener;

    //从GundamLoader.load进入
    public BundleLoadTask(@NonNull final GundamCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            final GundamLoader.LoadTask<Object> loadTask = new GundamLoader.LoadTask<>(this.listener);
            loadTask.start();
        } catch (Exception ex) {
        }
    }
}

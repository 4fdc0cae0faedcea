/*
 * Deletes the file behind a KNB local image id on whatever thread runs it: the id is validated,
 * turned into a path through its URI, and the file is removed if it exists.
 */
package com.sankuai.sailor.homepage.mach.module;

import android.text.TextUtils;

import com.dianping.titans.utils.LocalIdUtils;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;

import java.io.File;

/**
 * 删除knb产生的localId图片
 */
public final class DeleteLocalImageTask implements Runnable {

    private final String localId;

    public DeleteLocalImageTask(String localId) {
        this.localId = localId;
    }

    @Override
    public void run() {
        try {
            // Invalid ids and empty paths end the task silently; any exception, including one from
            // the URI lookup, is reported instead of thrown.
            if (LocalIdUtils.isValid(localId)) {
                String path = LocalIdUtils.getUri(localId).toString();
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            ExceptionReporter.reportException(WaybillModule.class, e);
        }
    }
}

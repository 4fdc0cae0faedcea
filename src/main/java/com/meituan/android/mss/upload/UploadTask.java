/*
 * Packs a payload, a target and a type into a Runnable so work can be posted to a handler, as
 * UploadManager does to reach the main thread. run casts target and payload to the classes that
 * the type requires.
 */
package com.meituan.android.mss.upload;

import android.database.Cursor;

import com.meituan.android.mss.net.error.MssError;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.group.db.AtMeInfoDbHelper;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;
import com.sankuai.xm.monitor.statistics.Statistics2;
import com.sankuai.xm.ui.service.internal.impl.ResultCallback;

import java.util.ArrayList;

/**
 * Runnable selected by taskType. Type 0 delivers an upload failure to the cell's callback. Type 1
 * reads all at_me_info rows and passes them to a ResultCallback. Other values
 * throw.
 */
public final class UploadTask implements Runnable {

    public final Object payload;
    public final Object target;
    public final int taskType;

    public UploadTask(UploadCell cell, MssError error) {
        this.taskType = 0;
        this.target = cell;
        this.payload = error;
    }

    /**
     * Payload comes before target here, while the upload constructor stores the cell as target and
     * the error as payload.
     */
    public UploadTask(Object payload, Object target, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                UploadCell uploadCell = (UploadCell) this.target;
                // With no callback the failure is dropped.
                if (uploadCell.getCallback() != null) {
                    uploadCell.getCallback().onFailure((MssError) this.payload);
                    return;
                }
                return;
            case 1:
                ResultCallback callback = (ResultCallback) this.target;
                Result2 result2 = new Result2();
                DatabaseHandle database = ((AtMeInfoDbHelper) this.payload).proxy.getDatabase();
                Cursor cursor = null;
                try {
                    cursor = ((SysDBDatabase) database).queryTable("at_me_info", null, null, null);
                    // Returning here still runs the finally block, so the callback is called even
                    // when there are no rows.
                    if (cursor == null || cursor.getCount() <= 0) {
                        return;
                    }
                    ArrayList arrayList = new ArrayList();
                    while (cursor.moveToNext()) {
                        arrayList.add((AtMeInfo) TinyOrmMapper.getInstance().fromCursor(AtMeInfo.class, cursor));
                    }
                    result2.setValue(arrayList);
                    return;
                } catch (Exception exception) {
                    Statistics2.reportException("imui", "AtMeInfoDBProxy::queryAll", exception);
                    return;
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    // Runs on every path once the try is entered, including an empty table and
                    // exceptions, so the callback gets one call with whatever value result2 holds.
                    callback.onSuccess(result2.getValue());
                }
            default:
                // The session check kind: nothing creates it and its cache and session types have no home.
                throw new UnsupportedOperationException("session check task");
        }
    }
}

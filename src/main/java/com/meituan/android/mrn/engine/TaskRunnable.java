/*
 * Runs one of several unrelated jobs chosen by taskType, casting target and argument to what that
 * job expects. Type 0 preloads a JS bundle, and type 1 focuses a text area and shows the keyboard.
 * Type 2 inserts session stamps in one transaction and merges them into the cache. Any other value
 * reads pending report rows and passes them to a callback. A caller must pair the type with a
 * target and argument of the matching classes, or run fails with a ClassCastException.
 */
package com.meituan.android.mrn.engine;

import android.database.Cursor;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.msi.api.component.input.BaseInputEditText;
import com.meituan.msi.api.component.textaera.TextArea;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.SessionStampCache;
import com.sankuai.xm.im.session.entry.SessionStamp;
import com.sankuai.xm.monitor.report.ReportCallback;
import com.sankuai.xm.monitor.report.db.ReportBean;
import com.sankuai.xm.monitor.report.db.ReportDB;

import java.util.ArrayList;
import java.util.HashMap;

public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run, and any value outside 0 to 2 reaches the default branch.
     */
    public final int taskType;
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                // Passes only the bundle name, so version and options are null, unlike
                // BundlePreloadTask.
                BundlePreloadHelper.preloadBundle(((ReactApplicationContext) this.argument).getApplicationContext(), (String) this.target, null, null);
                break;
            case 1:
                // Target is the text area being prepared, and argument is the view that receives
                // focus and is passed to showKeyboard.
                BaseInputEditText inputView = (TextArea) this.target;
                inputView.prepareFocus();
                inputView.updateFocusState();
                View focusView = (TextArea) this.argument;
                focusView.requestFocus();
                com.bumptech.glide.load.model.p.showKeyboard(inputView.getActivityOrApplication(), focusView);
                break;
            case 2:
                // Collects only stamps whose insert did not return -1, keyed by chat key. When two
                // stamps share a chat key, the last one wins.
                HashMap<String, SessionStamp> stampsMap = new HashMap<>();
                boolean committed = false;
                DatabaseHandle dbHandle = ((SessionStampCache) this.target).dbProxy.getDatabase();
                try {
                    BaseDBProxy.beginTransaction(dbHandle);
                    for (SessionStamp stamp : (ArrayList<SessionStamp>) this.argument) {
                        if (TinyOrmMapper.getInstance().insert(dbHandle, stamp) != -1) {
                            stampsMap.put(stamp.getChatKey(), stamp);
                        }
                    }
                    BaseDBProxy.setTransactionSuccessful(dbHandle);
                    committed = true;
                    // Returning from the try block still runs finally, which ends the transaction
                    // and then merges the map.
                    return;
                } finally {
                    BaseDBProxy.endTransaction(dbHandle);
                    // The in-memory map is merged after the transaction ends, under the cache
                    // lock, and only if the transaction was committed, something was inserted and
                    // IMClient is ready.
                    if (committed && !stampsMap.isEmpty() && IMClient.getInstance().isReady()) {
                        synchronized (((SessionStampCache) this.target).lock) {
                            ((SessionStampCache) this.target).stampMap.putAll(stampsMap);
                        }
                    }
                }
            default:
                // Reads up to 500 rows of statistics_report with status 1 or 10. Rows are ordered
                // newest local day first, then by ascending priority within a day.
                final ReportDB reportDB = (ReportDB) this.target;
                Cursor res = null;
                Callback callback;
                DatabaseHandle database;
                ArrayList localList;
                try {
                    database = reportDB.getDatabase();
                    callback = (ReportCallback) this.argument;
                    if (database == null) {
                        // A null database or a null cursor still calls the callback, with an empty
                        // list.
                        callback.onSuccess(new ArrayList());
                        return;
                    }
                    res = ((SysDBDatabase) database).queryTable("statistics_report", "status=1 or status=10", " date(time/1000,'unixepoch','localtime') DESC ,priority ASC LIMIT 500", null);
                    localList = new ArrayList();
                    if (res != null) {
                        while (res.moveToNext()) {
                            // Rows that map to null are dropped from the result.
                            ReportBean bean = (ReportBean) TinyOrmMapper.getInstance().fromCursor(ReportBean.class, res);
                            if (bean != null) {
                                localList.add(bean);
                            }
                        }

                        callback.onSuccess(localList);
                    } else {
                        callback.onSuccess(new ArrayList());
                    }
                } catch (Exception e) {
                    //donothing
                } finally {
                    // The cursor is closed in finally whenever it was opened, including when an
                    // exception was thrown.
                    if (res != null) {
                        res.close();
                    }
                }
        }
    }

    public TaskRunnable(ReactApplicationContext ctx, String bundleName) {
        this.taskType = 0;
        this.argument = ctx;
        this.target = bundleName;
    }

    /**
     * General form: the caller supplies the type along with the objects that its branch casts.
     */
    public TaskRunnable(Object target, Object argument, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.argument = argument;
    }
}

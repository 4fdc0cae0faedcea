/*
 * Runs one of two background jobs, chosen by type. Type 0 renders a React component once into an
 * off-screen root view and then unmounts it. Type 1 writes a batch of sync-read records in one
 * database transaction, tells the listener the result, and then refreshes the holder's in-memory
 * cache. The four Object fields mean different things for each constructor, so run casts them by
 * type, and they must match the constructor that set them.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.facebook.react.MRNRootView;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.meituan.android.mrn.utils.LogUtils;
import com.sankuai.xm.base.db.DBException;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.SyncReadHolder;
import com.sankuai.xm.im.cache.bean.DBSyncRead;
import com.sankuai.xm.im.message.syncread.SyncReadManager.SyncReadListener;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class DeepPreloadTask implements Runnable {

    // 0: deepPreload
    // 1: updateDB
    public final int type;

    /**
     * Holds the component name for type 0 and the SyncReadHolder for type 1.
     */
    public final Object target;
    public final Object data;
    public final Object extra;
    public final Object args;

    /**
     * The launch options may be null, in which case run starts the component without adding any
     * preload keys.
     */
    public DeepPreloadTask(BundleInstance instance, Context context, Bundle bundle, String componentName) {
        this.type = 0;

        this.data = instance;
        this.extra = context;
        this.args = bundle;
        this.target = componentName;
    }

    /**
     * Nothing is checked here, so a null list, fields array or listener only fails once run
     * executes.
     */
    public DeepPreloadTask(
            SyncReadHolder dbProxy,
            ArrayList<DBSyncRead> dbSyncReads,
            String[] fields,
            SyncReadListener syncReadListener) {
        this.type = 1;

        this.target = dbProxy;
        this.data = dbSyncReads;
        this.extra = fields;
        this.args = syncReadListener;
    }

    //CHECKSTYLE.OFF: IllegalCatch
    @SuppressWarnings({
        "unchecked",
    })
    @Override
    public void run() {
        switch (type) {
            case 0:
                try {
                    final BundleInstance instance = (BundleInstance) data;
                    final ReactInstanceManager reactInstanceManager = instance.getReactInstanceManager();
                    // Without a manager there is nothing to render into, so the task ends without
                    // logging.
                    if (reactInstanceManager == null) {
                        return;
                    }

                    final ReactRootView rootView = new MRNRootView((Context) extra);
                    try {
                        // 强行更改 LayoutSpec 的大小，确保不被截渲染
                        Class<?> aClass = MRNRootView.class;
                        // Walks up the hierarchy to android.view.View, which declares
                        // setMeasuredDimension; if the walk ends at null, the resize is skipped.
                        while (aClass != null && View.class != aClass) {
                            aClass = aClass.getSuperclass();
                        }
                        if (aClass != null) {
                            Method setMeasuredDimension =
                                    aClass.getDeclaredMethod("setMeasuredDimension", int.class, int.class);
                            setMeasuredDimension.setAccessible(true);
                            // Any reflection failure is only logged, and rendering continues at
                            // whatever size the view has.
                            setMeasuredDimension.invoke(rootView, 1024, 1024);
                        }
                    } catch (Throwable throwable) {
                        LogUtils.logError("[MRNPreRenderUtil@deepPreLoad@run]", throwable);
                    }

                    final String componentName = (String) target;
                    final Bundle launchOptions = (Bundle) args;
                    if (launchOptions != null) {
                        // A component name already present in the options wins over the
                        // constructor's name, and the caller's Bundle is changed in place.
                        if (!launchOptions.containsKey("mrn_component")) {
                            launchOptions.putString("mrn_component", componentName);
                        }

                        launchOptions.putBoolean("mrn_deep_preload", true);
                    }
                    // Starting and then unmounting right away warms the instance without keeping
                    // the view.
                    rootView.startReactApplication(reactInstanceManager, componentName, launchOptions);
                    rootView.unmountReactApplication();
                } catch (Throwable t) {
                    LogUtils.logError("[MRNPreRenderUtil@deepPreLoad@run]", t);
                }
                break;
            default: // 1
                // Declared outside both try blocks so that both the failure path and the success
                // path can end the transaction on it.
                DatabaseHandle db = null;
                try {
                    try {
                        db = ((SyncReadHolder) target).dbProxy.getWritableDatabase();
                        ((SyncReadHolder) target).dbProxy.beginTransaction(db);
                        // Each record updates the row whose chat_key matches its own, writing only
                        // the columns named in the fields array.
                        for (DBSyncRead dbSyncRead : (ArrayList<DBSyncRead>) data) {
                            ((SysDBDatabase) db)
                                    .update(
                                            "msg_sync_read",
                                            TinyOrmMapper.getInstance()
                                                    .getConverter()
                                                    .toContentValues(dbSyncRead, (String[]) extra),
                                            "chat_key=?",
                                            new String[] {dbSyncRead.getChatKey()});
                        }
                        ((SyncReadHolder) target).dbProxy.setTransactionSuccessful(db);
                    } catch (Exception exception) {
                        ((SyncReadHolder) target)
                                .dbProxy.reportDBError("SyncReadDBProxy:updateBySessionKey", exception.toString());
                        // After the error is reported, the wrapped DBException reaches the outer
                        // catch, which ends the transaction without marking success and reports
                        // code 10019.
                        throw new DBException(exception);
                    }
                } catch (Throwable t) {
                    ((SyncReadHolder) target).dbProxy.endTransaction(db);
                    ((SyncReadListener) args).onFailure(10019, "updateBySessionKey db error");
                    // The rethrow skips the success callback and the cache refresh below, so the
                    // cache only ever sees records that were committed.
                    throw t;
                }
                ((SyncReadHolder) target).dbProxy.endTransaction(db);

                ((SyncReadListener) args).onSuccess((ArrayList<DBSyncRead>) data);

                // Runs only after the transaction has ended, under the holder's lock. A later
                // record with the same chat key replaces an earlier one in the cache.
                if (IMClient.getInstance().isCacheEnabled()) {
                    synchronized (((SyncReadHolder) target).lock) {
                        for (DBSyncRead dbSyncRead : (ArrayList<DBSyncRead>) data) {
                            ((SyncReadHolder) target).cache.put(dbSyncRead.getChatKey(), dbSyncRead);
                        }
                    }
                }
                break;
        }
    }
    // CHECKSTYLE.ON: IllegalCatch
}

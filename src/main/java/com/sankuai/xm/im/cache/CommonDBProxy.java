/*
 * Sets up and exposes the shared IM kit database imkit_db.db. init reads the SDK context, builds a
 * config with type 2, version 15 and the open callback, and hands it to the base proxy.
 * initManagers creates the vCard manager that onDatabaseClosed later releases. The single instance
 * comes from ServiceLocator2 on the first call to getInstance.
 */
package com.sankuai.xm.im.cache;

import android.content.Context;

import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;
import com.sankuai.xm.base.SdkConfig;
import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.db.DBConfig;
import com.sankuai.xm.base.db.DBPathUtils;
import com.sankuai.xm.base.db.DBManager;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.db.DbOpenCallback;
import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.im.vcard.db.VCardDBManager;

public class CommonDBProxy extends BaseDBProxy {

    public static final class InstanceHolder {
        /**
         * This is loaded only when getInstance first touches the holder, so the service lookup
         * waits until then.
         */
        public static final CommonDBProxy instance = ServiceLocator2.getService(CommonDBProxy.class);
    }

    public static CommonDBProxy getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public final String getDBName() {
        return "imkit_db.db";
    }

    @Override
    public final String getDefaultDBName() {
        return "imkit_db.db";
    }

    public VCardDBManager vCardDB;

    public final VCardDBManager getVCardDB() {
        return vCardDB;
    }

    @Override
    public final void initManagers() {
        vCardDB = new VCardDBManager(this);
    }

    @Override
    public final void init() {
        Context context = SdkConfig.getInstance().getContext();
        DBConfig config = new DBConfig(2, createOpenCallback());
        config.setVersion(15);
        // The name here must match getDBName, getDBPath and the contains check in getDBType.
        initDatabase(context, config, "imkit_db.db", false);
    }

    @Override
    public final void onDatabaseOpened(DatabaseHandle handle) {
    }

    @Override
    public final void onDatabaseClosed() {
        // This needs initManagers to have set vCardDB first.
        vCardDB.release();
    }

    public final void openDB() {
        openDatabase("imkit_db.db", null);
    }

    @Override
    public final String getDBPath(String dbName) {
        // The dbName argument is ignored, and the path is an empty string until DBManager is
        // ready.
        return DBManager.getInstance().isReady()?
                DBPathUtils.getDbPath(context, "imkit_db.db"):"";
    }

    @Override
    public final DbOpenCallback createOpenCallback() {
        return new CommonUtils2();
    }

    @Override
    public final int getDBType(String dbFullName) {
        // Any full name containing the file name, such as a path ending in imkit_db.db, maps to
        // the same type 2 given to DBConfig in init; null and other names give -1.
        if (dbFullName != null && dbFullName.contains("imkit_db.db")) {
            return 2;
        }
        return -1;
    }
}

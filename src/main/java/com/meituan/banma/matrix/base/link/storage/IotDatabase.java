package com.meituan.banma.matrix.base.link.storage;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.meituan.banma.matrix.base.link.Link;
import com.meituan.banma.matrix.base.link.storage.dao.IotDao;
import com.meituan.banma.matrix.base.link.storage.dao.LinkDao;
import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;
import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;

/**
 * The daemon's store of link data waiting to be uploaded and of the links themselves (file iot_link.db). The
 * reporter, the data handler and the content provider reach it from their own threads.
 */
@Database(entities = {DataEntity.class, LinkInfo.class}, version = 1, exportSchema = false)
public abstract class IotDatabase extends RoomDatabase {
    private static final String DB_NAME = "iot_link.db";
    private static volatile IotDatabase instance;

    public abstract IotDao iotDao();

    public abstract LinkDao linkDao();

    public static IotDatabase getInstance() {
        if (instance == null) {
            synchronized (IotDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(Link.getContext().getApplicationContext(), IotDatabase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    /** Closes the shared instance after a failure, so the next call opens the file afresh. */
    public static void resetInstance() {
        synchronized (IotDatabase.class) {
            if (instance != null) {
                try {
                    instance.close();
                } catch (Throwable ignored) {
                }
                instance = null;
            }
        }
    }
}

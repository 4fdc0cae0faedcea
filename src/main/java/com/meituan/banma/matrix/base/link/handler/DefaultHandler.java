/*
 * Routes one data entity by its link. It refreshes the link record in LinkReporter and stamps the
 * entity with the link id. Real-time entities then go to the in-memory IotDataBoard and trigger an
 * immediate upload, while the rest are inserted into the database. The result is the row id
 * returned by addData, or -1 when the link is null, the entity is real-time or the insert throws.
 */
package com.meituan.banma.matrix.base.link.handler;

import android.database.sqlite.SQLiteDiskIOException;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.link.report.LinkReporter;
import com.meituan.banma.matrix.base.link.storage.IotDataBoard;
import com.meituan.banma.matrix.base.link.storage.IotDatabase;
import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;
import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;
import com.meituan.banma.matrix.base.log.MatrixLog;

public class DefaultHandler implements Handler {
    private static String TAG = "DefaultHandler";

    @Override
    public long handleMessage(DataEntity entity, LinkInfo linkInfo) {
        // A null link returns before any state changes, so the entity is neither cached nor
        // stored.
        if (linkInfo == null) {
            return -1L;
        }
        // 更新linkInfo数据
        LinkReporter.getInstance().updateLinkInfo(linkInfo);
        // The link id must be set before caching or storing, because the report thread groups
        // entities by it.
        entity.setLinkId(linkInfo.getId());
        if (linkInfo.isRealTime()) {
            // 实时数据,存到内存,提示上报线程上报
            IotDataBoard.getInstance().cacheEntity(entity);
            LinkReporter.getInstance().reportRealTimeData();
            return -1L;
        } else {
            // 非实时数据,存db
            try {
                return IotDatabase.getInstance().iotDao().addData(DataEntity.cacheEntity(entity));
            } catch (SQLiteDiskIOException e) {
                LogUtils.et(TAG, e);
            } catch (IllegalStateException e) {
                // Besides logging, this records whether the database is open and then calls
                // resetInstance on the database singleton.
                LogUtils.et(TAG, e);
                MatrixLog.d(TAG, "IllegalStateException DB Status: " + IotDatabase.getInstance().isOpen());
                IotDatabase.resetInstance();
            } catch (Throwable e) {
                MatrixLog.et(TAG, e);
            }
        }
        // Every database failure caught above ends here, giving the same -1 as the real-time path.
        return -1L;
    }
}

/*
 * Declares the operations on iot_data: finding rows with status 0, batch insert, update and
 * delete, and deleting every row whose time is older than a cutoff.
 */
package com.meituan.banma.matrix.base.link.storage.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;

import java.util.List;

@Dao
public interface IotDao {
    /**
     * Matches only status 0 rows whose linkId is the id of a LinkInfo row with realTime 0.
     */
    @Query("SELECT * FROM iot_data WHERE status = 0 AND linkId in (SELECT id from LinkInfo where realTime = 0)")
    List<DataEntity> queryUnreportData();

    @Query("SELECT * FROM iot_data WHERE status = 0 AND linkId in (:linkIds) ORDER BY time DESC LIMIT :limit")
    List<DataEntity> queryUnreportDataByLinkIds(Long[] linkIds, int limit);

    @Update
    void update(List<DataEntity> cacheEntityList);

    @Insert
    long addData(DataEntity entity);

    @Insert
    long[] insertAll(DataEntity[] dataEntity);

    @Delete
    int deleteEntities(List<DataEntity> items);

    /**
     * The cutoff is strict and ignores status, so rows older than time are removed whether or not
     * they were reported.
     */
    @Query("DELETE FROM iot_data WHERE time < :time")
    int clearCache(long time);
}

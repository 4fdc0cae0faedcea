/*
 * Declares LinkInfo lookups by type and path or by id, a full listing, and single-row insert and
 * update.
 */
package com.meituan.banma.matrix.base.link.storage.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;

import java.util.List;

@Dao
public interface LinkDao {
    /**
     * Equality with = means a null type or path matches no row.
     */
    @Query("select * from linkinfo where linkType =:type AND relativeUrl = :path")
    LinkInfo queryLinkInfo(String type, String path);

    @Query("select * from linkinfo")
    List<LinkInfo> queryAllLinkInfo();

    @Query("select * from linkinfo where id = :id")
    LinkInfo queryLinkInfo(long id);

    @Insert
    long insertLinkInfo(LinkInfo linkInfo);

    @Update
    void updateLinkInfo(LinkInfo linkInfo);
}

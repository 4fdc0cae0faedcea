/*
 * Contract for taking one data entity with its link info and returning a long; DefaultHandler
 * either caches the entity in memory or inserts it into the database.
 */
package com.meituan.banma.matrix.base.link.handler;

import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;
import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;

public interface Handler {
    /**
     * 每条数据进入线程后，会调用这个标准，子类可以继承这个接口，自行管理入库或加入内存池
     *
     * @see com.meituan.banma.matrix.base.link.handler.DefaultHandler
     */
    public long handleMessage(DataEntity entity, LinkInfo linkInfo);
}

package com.meituan.banma.base.common.uuid;

/**
 *  方法实现要根据项目逻辑拿到uuid: 有uuid返回 没有后续操作后再保存
 */
public interface UuidDataSource {

    /**
     * 保存uuid
     */
    void saveUuid(String uuid);

    /**
     * 根据项目获取uuid
     */
    String getUuid();
}

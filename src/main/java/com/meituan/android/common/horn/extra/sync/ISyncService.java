package com.meituan.android.common.horn.extra.sync;

import androidx.annotation.NonNull;

/**
 * Contract for Horn config sync: callers subscribe to config results and can request a cache
 * clear.
 */
public interface ISyncService {

    /**
     * 注册 Horn 配置信息获取监听器
     *
     * @param iSyncServiceListener 监听器
     */
    void registerSyncListener(@NonNull ISyncServiceListener iSyncServiceListener);

    /**
     * 清除 horn 的配置缓存
     */
    void startConfigCleanSync();

}

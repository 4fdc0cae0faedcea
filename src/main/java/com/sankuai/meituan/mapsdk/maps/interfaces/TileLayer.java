package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * 用户定义自己图
 */
public interface TileLayer extends IdentifiableOverlay {

    /**
     * 设置磁盘缓存路径
     */
    void setDiskCacheDir(String dir);

    /**
     * 重新绘制
     */
    void reload();

    /**
     * 清除缓存
     * */
    void clearTileCache();
}

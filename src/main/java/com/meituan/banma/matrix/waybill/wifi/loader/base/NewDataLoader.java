/*
 * Base for shop-vector loaders: all four entity-style methods are deprecated and return null or 0.
 * Subclasses only need isLoaderReady() and loadShopVectors(), which is all the executor calls.
 */
package com.meituan.banma.matrix.waybill.wifi.loader.base;

import com.meituan.banma.matrix.waybill.wifi.entity.PoiEntity;
import com.meituan.banma.matrix.waybill.wifi.entity.WifiEntity;

import java.util.List;

public abstract class NewDataLoader implements DataLoader{
    @Deprecated
    @Override
    public List<WifiEntity> loadWifiEntities() {
        return null;
    }
    @Deprecated
    @Override
    public List<WifiEntity> loadWifiEntities(List<String> wifiMacs) {
        return null;
    }

    @Deprecated
    @Override
    public int getWifiCount() {
        return 0;
    }
    @Deprecated
    @Override
    public List<PoiEntity> loadPoiEntities() {
        return null;
    }
}

/*
 * Contract shared by both loader styles: entity loaders fill the WifiEntity and PoiEntity methods,
 * vector loaders fill loadShopVectors, and each base class returns null for the style it does not
 * implement.
 */
package com.meituan.banma.matrix.waybill.wifi.loader.base;

import com.meituan.banma.matrix.waybill.wifi.entity.PoiEntity;
import com.meituan.banma.matrix.waybill.wifi.entity.ShopVector;
import com.meituan.banma.matrix.waybill.wifi.entity.WifiEntity;

import java.util.List;

public interface DataLoader {

    /**
     * 检查模型数据是否加载成功
     */
    boolean isLoaderReady();

    List<WifiEntity> loadWifiEntities();

    List<WifiEntity> loadWifiEntities(List<String> wifiEntities);

    int getWifiCount();

    List<PoiEntity> loadPoiEntities();

    /**
     * 提供WiFi vector及相应的信号强度
     */
    List<ShopVector> loadShopVectors();
}

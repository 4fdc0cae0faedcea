/*
 * Base for entity-style loaders; loadShopVectors returns null, so these loaders supply no shop
 * vectors.
 */
package com.meituan.banma.matrix.waybill.wifi.loader.base;

import com.meituan.banma.matrix.waybill.wifi.entity.ShopVector;

import java.util.List;

abstract public class BaseDataLoader implements DataLoader{

    @Override
    public List<ShopVector> loadShopVectors() {
        return null;
    }
}

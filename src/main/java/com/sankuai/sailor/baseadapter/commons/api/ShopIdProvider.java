/*
 * Supplies the current shop id; EventChain fetches it through ServiceLocator.
 */
package com.sankuai.sailor.baseadapter.commons.api;

public interface ShopIdProvider {

    long getShopId();

}

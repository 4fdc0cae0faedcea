package com.sankuai.sailor.infra.commons.im;

import java.util.HashMap;

/**
 * Where the courier's current orders are kept for the IM pages (order id -> order JSON).
 */
public interface IMOrderInfoProvider {
    void saveOrderInfo(HashMap<String, String> orderInfo);
}

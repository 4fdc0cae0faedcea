package com.sankuai.sailor.baseadapter.extension.courier.courier;

/**
 * 数据类型
 */
public interface CourierData
{
}

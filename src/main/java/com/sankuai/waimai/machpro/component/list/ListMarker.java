package com.sankuai.waimai.machpro.component.list;

/**
 * 标记接口
 */
public interface ListMarker {
}

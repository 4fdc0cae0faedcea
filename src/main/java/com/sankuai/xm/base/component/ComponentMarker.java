package com.sankuai.xm.base.component;

/**
 * marker interface
 */
public interface ComponentMarker {
}

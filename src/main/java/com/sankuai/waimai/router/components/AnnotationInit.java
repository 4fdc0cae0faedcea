package com.sankuai.waimai.router.components;

/**
 * A generated table that registers its entries on a handler.
 */
public interface AnnotationInit<T> {
    void init(T handler);
}

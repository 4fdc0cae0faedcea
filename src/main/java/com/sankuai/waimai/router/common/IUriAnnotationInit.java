package com.sankuai.waimai.router.common;

import com.sankuai.waimai.router.components.AnnotationInit;

/**
 * Implemented by the generated route tables: each registers its routes on the handler.
 */
public interface IUriAnnotationInit extends AnnotationInit<UriAnnotationHandler> {
    @Override
    void init(UriAnnotationHandler handler);
}

/*
 * Three accessors for a T. Only getOrThrow declares ServiceException.
 */
package com.sankuai.xm.base.service;

public interface Provider2<T> {
    T getCached();

    T getOrNull();

    T getOrThrow() throws ServiceException;
}

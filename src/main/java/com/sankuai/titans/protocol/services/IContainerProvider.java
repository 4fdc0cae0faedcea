package com.sankuai.titans.protocol.services;

/**
 * A container page that makes its own choices (title bar, loading view, url parameter ...).
 */
public interface IContainerProvider {

    IContainerAdapter getIContainerAdapter();
}

package com.sankuai.xm.im.session.listener;

/**
 * The type under which the service locator (ServiceImpl) keeps the listeners of session extension changes
 * (dxsdk.sessionExtensionChange).
 */
public interface SessionListener {
}

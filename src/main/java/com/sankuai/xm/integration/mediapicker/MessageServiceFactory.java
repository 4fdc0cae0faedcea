/*
 * This factory is registered for the media message API; each createService call returns a new
 * MediaMessageHandler.
 */
package com.sankuai.xm.integration.mediapicker;

import com.sankuai.xm.base.service.AbstractServiceRegistry;

public final class MessageServiceFactory extends AbstractServiceRegistry.ServiceFactory {
    @Override
    public final Object createService() {
        return new MediaMessageHandler();
    }
}

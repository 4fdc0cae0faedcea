/*
 * This factory is registered for the media previewer service; each createService call returns a
 * new MTMediaPicker instance.
 */
package com.sankuai.xm.integration.mediapicker;

import com.sankuai.xm.base.service.AbstractServiceRegistry;

public final class MediaPreviewerFactory extends AbstractServiceRegistry.ServiceFactory {
    @Override
    public final Object createService() {
        return new MTMediaPicker();
    }
}

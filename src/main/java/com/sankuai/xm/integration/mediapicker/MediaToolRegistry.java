/*
 * Registers the media-related services with the service registry. It maps the message media API,
 * the picker interface and the previewer interface each to the factory that builds its
 * implementation.
 */
package com.sankuai.xm.integration.mediapicker;

import com.sankuai.xm.base.service.AbstractServiceRegistry;
import com.sankuai.xm.im.message.api.MediaInfoApi;
import com.sankuai.xm.integration.mediapreviewer.IMediaPreviewer;

public class MediaToolRegistry extends AbstractServiceRegistry {
    @Override
    public final void registerServices() {
        register(MediaInfoApi.class, new MessageServiceFactory());
        register(IMediaPicker.class, new MediaPickerFactory());
        register(IMediaPreviewer.class, new MediaPreviewerFactory());
    }
}

package com.sankuai.xm.integration.mediapicker;

import com.sankuai.xm.base.service.AbstractServiceRegistry;
import com.sankuai.xm.im.message.api.Item;
import com.sankuai.xm.integration.mediapreviewer.IMediaPreviewer;

public class MediaToolRegistry extends AbstractServiceRegistry {
    @Override
    public final void registerServices() {
        register(Item.class, new MessageServiceFactory());
        register(IMediaPicker.class, new MediaPickerFactory());
        register(IMediaPreviewer.class, new MediaPreviewerFactory());
    }
}

package com.sankuai.xm.integration.mediapreviewer;

import com.sankuai.xm.base.service.IIntegrable;

/**
 * The media previewer the host app may plug into the SDK; MediaToolRegistry registers the SDK's own
 * (MTMediaPicker). No line calls a member of it.
 */
public interface IMediaPreviewer extends IIntegrable {
}

/*
 * Base for processing tasks: execute does the work and returns an ErrorCode2, with an optional
 * progress callback and output path.
 */
package com.dianping.video.template.process;

import com.dianping.video.TemplateComposer;
import com.dianping.video.monitor.ErrorCode2;

public abstract class ProcessTask {

    public TemplateComposer.ProgressCallback callback;

    public String outputPath;

    public abstract ErrorCode2 execute();

    public final void setCallback(TemplateComposer.ProgressCallback callback) {
        this.callback = callback;
    }
}

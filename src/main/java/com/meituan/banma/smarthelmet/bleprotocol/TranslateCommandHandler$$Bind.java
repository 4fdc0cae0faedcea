/*
 * Hooks a TranslateCommandHandler up to HelmetWearConfig scene updates under the field name
 * "helmetWearConfig", then gives that field a default instance if it is still null.
 */
package com.meituan.banma.smarthelmet.bleprotocol;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.sceneprocessor.ISceneBinder;
import com.meituan.banma.smarthelmet.threshold.HelmetWearConfig;

@SuppressWarnings("all")
public final class TranslateCommandHandler$$Bind implements ISceneBinder {
    public TranslateCommandHandler$$Bind(final TranslateCommandHandler bindTarget) {
        CmdCenter.getInstance().scene(HelmetWearConfig.class).subscribe(new SceneConfigSubscriber<HelmetWearConfig>(bindTarget, "helmetWearConfig"));
        // The fallback keeps the field non-null, so command lookups that run before any config is
        // assigned still find an object.
        if (bindTarget.helmetWearConfig == null)
            bindTarget.helmetWearConfig = new HelmetWearConfig();
    }
}

/*
 * Subscribes the HelmetModel instance's helmetWearConfig field to CmdCenter scene config updates,
 * then gives the field a default HelmetWearConfig if it is still null.
 */
package com.meituan.banma.smarthelmet.model;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.sceneprocessor.ISceneBinder;
import com.meituan.banma.smarthelmet.threshold.HelmetWearConfig;

public final class HelmetModel$$Bind implements ISceneBinder {
    public HelmetModel$$Bind(HelmetModel instance) {
		CmdCenter.getInstance().scene(HelmetWearConfig.class).subscribe(new SceneConfigSubscriber<>(instance, "helmetWearConfig"));
		// HelmetModel reads this field without null checks, so a default is needed here.
		if (instance.helmetWearConfig == null) {
			instance.helmetWearConfig = new HelmetWearConfig();
		}
	}
}

/*
 * Subscribes the given MonitorSceneConfigModel to MonitorClientConfig scene updates and names its
 * mClientConfig field as the target.
 */
package com.meituan.banma.monitor.data;

import com.meituan.banma.sceneconfig.SceneConfigCenter;
import com.meituan.banma.sceneconfig.processor.ISceneBinder;
import com.meituan.banma.sceneconfig.scene.SceneConfigSubscriber;

public final class MonitorSceneConfigModel$$SceneConfigBind implements ISceneBinder {
    /**
     * The string names the field declared in MonitorSceneConfigModel, so renaming that field means
     * changing this string too.
     */
    public MonitorSceneConfigModel$$SceneConfigBind(final MonitorSceneConfigModel host) {
        //MonitorSceneConfigModel 里面有个成员变量 MonitorClientConfig mClientConfig
        SceneConfigCenter.getInstance().scene(MonitorClientConfig.class).subscribe(new SceneConfigSubscriber<MonitorClientConfig>(host, "mClientConfig"));
    }
}

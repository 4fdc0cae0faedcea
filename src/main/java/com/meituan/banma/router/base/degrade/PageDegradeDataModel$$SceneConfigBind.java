package com.meituan.banma.router.base.degrade;

import com.meituan.banma.sceneconfig.SceneConfigCenter;
import com.meituan.banma.sceneconfig.processor.ISceneBinder;
import com.meituan.banma.sceneconfig.scene.SceneConfigSubscriber;

/**
 * ${@link PageDegradeDataModel}的天穹注解配置
 */
public final class PageDegradeDataModel$$SceneConfigBind implements ISceneBinder {

    //构造方法
    public PageDegradeDataModel$$SceneConfigBind(PageDegradeDataModel target) {

        //=============params list==============
        SceneConfigCenter.getInstance().scene(RouterParamDegrade.class)
                .subscribe(new SceneConfigSubscriber<>(target, "paramDegrade"));
    }
}

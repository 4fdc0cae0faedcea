/*
 * Base for business components: each registers its routes through addRouters during construction,
 * and ComponentMgr keys it by getComponentId. With the default push type of Integer.MAX_VALUE and
 * a handler that returns false, a component matches only pushes of that type unless it overrides
 * them.
 */
package com.meituan.banma.router.component;

import com.meituan.banma.base.common.IHostContext;
import com.meituan.banma.router.component.handlers.IPushHandler;
import com.meituan.banma.router.component.handlers.PushMessage14;

/**
 * 功能：业务组件的基类
 * <p>
 * 业务组件的实现类需要继承BaseComponent，并实现 addRouters() 和 getComponentId() 方法
 */
public abstract class BaseComponent implements IPushHandler {
    private IHostContext mHostContext;

    /**
     * addRouters runs before the subclass's field initializers and constructor body, so it cannot
     * rely on their values.
     */
    public BaseComponent() {
        addRouters();
    }

    public abstract void addRouters();

    public abstract int getComponentId();

    public BaseComponent setHostContext(IHostContext hostContext) {
        this.mHostContext = hostContext;
        return this;
    }

    public IHostContext getHostContext() {
        return mHostContext;
    }

    public int getPushType() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean handlePushMessage(PushMessage14 msg) {
        return false;
    }
}

package com.meituan.banma.base.common.model;

/**
 * Hooks for BaseModel.postEvent: veto events and observe post failures.
 */
public interface IBaseModelInterceptor {
    boolean consumeEvent(Object event);

    void handlePostException(Exception exc);
}

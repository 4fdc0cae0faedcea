package com.sankuai.titans.protocol.lifecycle;

import com.sankuai.titans.protocol.adaptor.CookieChangeListener;
import com.sankuai.titans.protocol.context.ITitansContainerContext;

/**
 * The container page's lifecycle as a plugin sees it; onCookieChange hands the listener that sets
 * new cookie values on the container's pages.
 */
public interface IContainerLifeCycle {

    void onContainerCreated(ITitansContainerContext context);

    void onContainerStart(ITitansContainerContext context);

    void onContainerResume(ITitansContainerContext context);

    void onContainerPause(ITitansContainerContext context);

    void onContainerStop(ITitansContainerContext context);

    void onContainerDestroy(ITitansContainerContext context);

    void onCookieChange(ITitansContainerContext context, CookieChangeListener changeListener);
}

package com.sankuai.titans.protocol.context;

/**
 * One page load in a container: the url it loads and the container it runs in.
 */
public interface ITitansWebPageContext {

    String getUrl();

    ITitansContainerContext getContainerContext();
}

package com.meituan.msi.view;

/**
 * An API that shows native views: ApiManager hands it the page's view lifecycle before each call.
 */
public interface MsiNativeViewApi {
    void setViewLifecycleManager(ViewLifecycleManager manager);
}

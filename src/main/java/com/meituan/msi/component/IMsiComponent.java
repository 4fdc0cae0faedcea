package com.meituan.msi.component;

import com.google.gson.JsonObject;
import com.meituan.msi.dispather.EventDispatcher;

/**
 * A native view component that a page creates by its registered name (ServiceLoader's IMsiComponent map, read
 * with its @MsiComponent declaration): it is bound to the page under the page's view id, takes the page's
 * properties, and runs the page's calls with their parameter (the declaration's invokeParamType).
 */
public interface IMsiComponent<T> {
    void bind(String viewId, EventDispatcher dispatcher);

    void updateProperty(JsonObject properties);

    void onInvoke(String method, T params);
}

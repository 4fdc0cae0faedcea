package com.meituan.met.mercury.load.core;

import java.util.List;

/**
 * Told the resources a query found, or why the query failed.
 */
public interface ResourceListCallback {

    void onSuccess(List<DDResource> resources);

    void onFail(Exception e);
}

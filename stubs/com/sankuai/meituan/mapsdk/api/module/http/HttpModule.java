// Stand-in for the map SDK's HTTP module (the map SDK is outside this project): only the request
// callback type, which the starship channel takes as the key of a call to cancel.
package com.sankuai.meituan.mapsdk.api.module.http;

public interface HttpModule {
    interface RequestCallback {
    }
}

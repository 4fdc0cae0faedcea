/*
 * Returns the HttpManager instance. CommonServiceRegistry registers this creator for
 * NetworkStateListener, so that manager is what callers receive.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.network.httpurlconnection.HttpManager;

public final class HttpUrlConnectionServiceProvider extends AbstractServiceRegistry.ServiceCreator {
    @Override // com.sankuai.xm.base.service.AbstractServiceRegistry.ServiceCreator
    public final Object create() {
        return HttpManager.getInstance();
    }
}

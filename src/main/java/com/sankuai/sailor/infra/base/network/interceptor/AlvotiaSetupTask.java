/*
 * Running this subscribes a MisIdObserver to the SSO id LiveData forever, with no lifecycle owner
 * to stop it.
 */
package com.sankuai.sailor.infra.base.network.interceptor;

import com.sankuai.sailor.infra.base.config.SsoConfig;

public final class AlvotiaSetupTask implements Runnable {

    @Override
    public void run() {
        SsoConfig.getSsoIdLiveData().observeForever(new MisIdObserver());
    }
}

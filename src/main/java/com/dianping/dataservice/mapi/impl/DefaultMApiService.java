package com.dianping.dataservice.mapi.impl;

import android.content.Context;

import com.dianping.nvnetwork.NVDefaultNetworkService;

/**
 * The mapi service: it sends mapi requests over its own nvnetwork service, made for the
 * application context.
 */
public class DefaultMApiService {
    public final NVDefaultNetworkService networkService;

    public DefaultMApiService(Context context) {
        this.networkService = new NVDefaultNetworkService.Builder(context.getApplicationContext()).build();
    }
}

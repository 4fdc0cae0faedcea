/*
 * Hands NVLinker HttpURLConnections backed by the Cronet engine; until CronetManager reports the
 * engine ready, provide returns null instead.
 */
package com.sankuai.sailor.infra.launcher.task;

import dianping.com.nvlinker.stub.IHttpURLConnectionProvider;

import java.net.HttpURLConnection;
import java.net.URL;

import org.chromium.meituan.net.urlconnection.CronetHttpURLConnection;

public final class CronetProvider implements IHttpURLConnectionProvider {
    @Override
    public HttpURLConnection provide(URL url) {
        if (com.meituan.cronet.CronetManager.getInstance().isEngineReady()) {
            return new CronetHttpURLConnection(url, com.meituan.cronet.CronetManager.getInstance().getEngine());
        }
        return null;
    }
}

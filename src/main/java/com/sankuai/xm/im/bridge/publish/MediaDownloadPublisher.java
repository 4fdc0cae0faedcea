/*
 * Publisher for media download events on the default channel -1. Its listener comes from
 * ImProtoFactory, and register hands it to IMClient with no channel and always returns true, so
 * the first bind marks it registered.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoFactory;
import com.sankuai.xm.im.transfer.download.DownloadTask;

/**
 * 媒体文件下载监听
 */
public final  class MediaDownloadPublisher extends BridgePublisher<DownloadTask> {

    public MediaDownloadPublisher() {
        super("dxsdk.mediaDownload");
    }

    @Override
    public final DownloadTask createCallback(ResultCallback publisher) {
        return ImProtoFactory.createDownloadListener(publisher);
    }

    @Override
    public final boolean register(short channelId, DownloadTask callback) {
        IMClient.getInstance().registerDownloadListener(callback);
        return true;
    }
}

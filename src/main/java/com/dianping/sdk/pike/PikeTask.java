package com.dianping.sdk.pike;

import com.dianping.sdk.pike.packet.AliasPacket;
import com.dianping.sdk.pike.service.MainThreadExecutor;
import com.facebook.react.bridge.JSInstance;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.utils.JSMemoryCallback;
import com.meituan.passport.standard.utils.PassportUtils;
import com.sankuai.xm.log.IMLogger;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.Collections;

/**
 * One Runnable for three jobs picked by type: 0 adds an alias, 1 reads JS memory use, 2 resolves a
 * host. requestInfo and result hold different types per job, and run() casts them by type.
 */
public final class PikeTask implements Runnable {
    public final int type;
    public Object result;
    public final Object requestInfo;

    /**
    * 解析主机地址的任务
    */
    public PikeTask(String host) {
        type=2;
        this.result = null;
        this.requestInfo = host;
    }

    /**
     * Returns null until run() has resolved the host, and stays null if the lookup threw.
     */
    public synchronized InetAddress[] getAddresses() {
        return (InetAddress[])this.result;
    }

    /**
    * 读取JS内存占用的任务
    */
    public PikeTask(WeakReference reactContext, JSMemoryCallback callback) {
        // Here result holds the callback, not an outcome. The context is held weakly, so a queued
        // task does not keep it reachable.
        type=1;
        this.requestInfo = reactContext;
        this.result = callback;
    }

    /**
    * 增加alias任务
    */
    public PikeTask(PikeClient client, String alias) {
        // Here result holds the client that sends the alias.
        type=0;
        this.result = client;
        this.requestInfo = alias;
    }

    @Override
    public final void run(){
        // Type 2 and any unknown type fall to the default branch, the host lookup.
        switch (type) {
            case 0:
                 final boolean aliasEnabled = PikeConfig.aliasEnabled;
                 final PikeBaseClient pikeClient = (PikeClient)this.result;
                 final String alias = (String)this.requestInfo;
                // alias缓存未开启或alias已登记时，直接发送alias请求
                if (!aliasEnabled || PikeConfig.aliasSet.contains(alias)) {
                    AliasPacket packet = new AliasPacket();
                    packet.alias = alias;
                    packet.bizId = pikeClient.config.getBizId();
                    packet.op = 0;
                    pikeClient.rawClient.sendAliasPacket(packet, null);
                    return;
                 }
                 // Alias already cached on the raw client: record it under this biz id and report
                 // success locally, with no packet sent.
                 boolean isExist = pikeClient.rawClient.isAliasCached(alias);
                 PikeClientConfig config = pikeClient.config;
                 if (isExist) {
                    pikeClient.rawClient.addCachedAlias(config.getBizId(), Collections.singletonList(alias));
                    MainThreadExecutor.getInstance().postSuccess(null,"add alias success");
                    PassportUtils.pikeLog("PikeBaseClient", "add alias success in client cache, bizId: " + config.getBizId() + ", alias: " + alias);
                }
                else{
                    AliasPacket packet = new AliasPacket();
                    packet.alias = alias;
                    packet.bizId = config.getBizId();
                    packet.op = 0;
                    pikeClient.rawClient.sendAliasPacket(packet, null);
                }
                break;

            case 1:
                // If the context was collected or has no catalyst instance, the callback is never
                // invoked.
                final ReactContext context = (ReactContext) ((WeakReference) requestInfo).get();
                final JSMemoryCallback callback = (JSMemoryCallback) this.result;
                if (context != null) {
                    final JSInstance instance = context.getCatalystInstance();
                    if(instance != null) {
                         callback.onSuccess(instance.getMemoryUsage());
                    }
                }

                break;
            default:
                try {
                    // On failure result stays null, and getAddresses() returns that.
                    this.result = InetAddress.getAllByName((String)requestInfo);
                } catch (Exception exception) {
                    IMLogger.error("DNSResolver", exception);
                }
                break;
        }
     }
    
    
}

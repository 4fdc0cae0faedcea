/*
 * Handles an alias sync reply by writing the packet's aliases into the session's per-biz alias
 * map. With alias sync disabled the list for the bizId is replaced; when enabled, configured
 * full-sync bizIds are replaced, other bizIds are merged through the service, and every alias is
 * also added to the session's alias set.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.handler.response.PacketHandler;
import com.dianping.sdk.pike.packet.AliasSyncPacket;
import com.dianping.sdk.pike.packet.PikePacket;

import java.util.ArrayList;

public final class AliasHandler extends PacketHandler {
    public final PikeService client;

    public AliasHandler(PikeService client) {
        this.client = client;
    }

    @Override
    public final void onSuccess(PikePacket packetx) {
        AliasSyncPacket packet = (AliasSyncPacket) packetx;
        if (!PikeConfig.aliasSyncEnabled) {
            // A new ArrayList copy is stored, so the map entry does not share the packet's own
            // list.
            this.client.session.aliasMap.put(packet.bizId, new ArrayList(packet.aliases));
        } else {
            // 全量同步的业务直接覆盖，其余合并
            if (PikeConfig.fullAliasSyncBizIds.contains(packet.bizId)) {
                this.client.session.aliasMap.put(packet.bizId, new ArrayList(packet.aliases));
            } else {
                this.client.mergeAliases(packet.bizId, packet.aliases);
            }
            this.client.session.aliasSet.addAll(packet.aliases);
        }
    }
}

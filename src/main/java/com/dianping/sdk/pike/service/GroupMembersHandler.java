/*
 * Handles a group members reply by storing a copy of the received members as the session's member
 * list for the packet's group id.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.handler.response.PacketHandler;
import com.dianping.sdk.pike.packet.GroupMembersPacket;
import com.dianping.sdk.pike.packet.PikePacket;

import java.util.ArrayList;

public final class GroupMembersHandler extends PacketHandler {
    public final PikeService client;

    public GroupMembersHandler(PikeService client) {
        this.client = client;
    }

    @Override
    public final void onSuccess(PikePacket packetx) {
        GroupMembersPacket packet = (GroupMembersPacket) packetx;
        // The list is replaced rather than merged, so members missing from this reply drop out of
        // the stored group.
        this.client.session.groupMap.put(packet.groupId, new ArrayList(packet.members));
    }
}

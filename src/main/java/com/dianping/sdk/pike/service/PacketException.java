/*
 * Checked exception that carries an ErrorPacket so a catcher can read its error details.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.packet.ErrorPacket;

public final class PacketException extends Exception {
    public final ErrorPacket response;

    public PacketException(ErrorPacket response) {
        this.response = response;
    }
}

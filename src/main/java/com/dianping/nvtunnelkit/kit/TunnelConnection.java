/*
 * Declares the transport a tunnel uses: buffer reads bounded by a timeout, writes that return an
 * int, addressed sends and sequence-numbered replies, and calls to describe, observe and close the
 * link. Failed I/O surfaces as IOException.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvnetwork.tnold.ConnectionListener;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.ByteBuffer;

import org.json.JSONObject;

public interface TunnelConnection {

    int read(ByteBuffer buffer, int timeout) throws IOException;

    void setTimeout(int timeout);

    void close() throws IOException;

    JSONObject describe();

    void setListener(ConnectionListener callback);

    String getDescription();

    void sendTo(SocketAddress address, ByteBuffer buffer) throws IOException;

    void reply(long sequence, SocketAddress address) throws IOException;

    boolean isConnected();

    String describeCode(int code);

    int write(ByteBuffer buffer) throws IOException;
}

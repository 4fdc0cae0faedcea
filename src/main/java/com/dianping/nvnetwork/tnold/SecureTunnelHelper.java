/*
 * Binds one tunnel's SocketSecureManager to its connections and to an optional SharkManager. Each
 * connection gets a TunnelSecureCell registered with the manager and kept in cells;
 * setupSecureTunnel must run first, since dispatchSecureData drops secure-protocol packets for a
 * connection without a cell. Incoming frames are either routed to key handling by
 * tryHandleSecureProtocol or decrypted by decryptPayload with a key the manager derives from the
 * plaintext JSON, while toBuffer encodes outgoing data. removeSecureHandler undoes the
 * registration.
 */
package com.dianping.nvnetwork.tnold;

import android.content.Context;

import com.dianping.codelog.Utils.CodelogUtils;
import com.dianping.codelog.Utils.TagUtils;
import com.dianping.nvnetwork.shark.SharkManager;
import com.dianping.nvnetwork.tnold.secure.SecureDataFactory;
import com.dianping.nvnetwork.tnold.secure.SecureInfoCache;
import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;
import com.dianping.nvnetwork.tunnel.Encrypt.SocketSecureCell;
import com.dianping.nvnetwork.tunnel.Encrypt.SocketSecureManager;
import com.dianping.nvnetwork.tunnel.protocol.SecureProtocol;
import com.dianping.nvnetwork.tunnel.tool.SecureTools;
import com.dianping.nvtunnelkit.core.TaskExecutor;
import com.dianping.nvtunnelkit.exception.SecureKeyException;
import com.dianping.nvtunnelkit.kit.Connection;
import com.dianping.nvtunnelkit.kit.Tunnel;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class SecureTunnelHelper {

    public static final String TAG = TagUtils.prefixWithTunnelKit("TNSecureManagerHelper");

    public final TnTunnel tunnel;
    public final SharkManager sharkManager;
    public final SocketSecureManager secureManager;
    /**
     * Maps each connection to its registered cell; entries are added by setupSecureTunnel and
     * removed by removeSecureHandler.
     */
    public final ConcurrentHashMap cells;

    public SecureTunnelHelper(TnTunnel tunnel, Context context, SharkManager shark) {
        String tunnelName = tunnel.getTunnelConfig().getTunnelName();

        if (com.bumptech.glide.load.engine.f.isEmpty(tunnelName)) {
            throw new IllegalArgumentException("tunnelName can not be null.");
        }

        this.cells = new ConcurrentHashMap<>();
        // The manager instance is obtained per tunnel name, and secure info is cached only when
        // the tunnel config asks for it.
        this.secureManager = SocketSecureManager.newInstance(tunnelName);
        this.secureManager.enableSignB2key(true);
        if (tunnel.getTunnelConfig().isCacheSecureInfo()) {
            this.secureManager.setCacheSecureInfo(new SecureInfoCache(context, tunnelName));
        }
        this.tunnel = tunnel;
        this.sharkManager = shark;
        if (shark != null) {
            // Registers back so the shark manager can reach this helper.
            shark.setSecureHelper(this);
        }
    }

    public final void addEventListener(SocketSecureManager.OnSocketSecureManagerEventLisenter listener) {
        secureManager.addOnSocketSecureManagerEventLisenter(listener);
    }

    public final void decryptPayload(SecureProtocolData packetData) throws Exception {
        if (packetData == null) {
            return;
        }
        // Plain frames and frames without plaintext JSON are left alone; a payload that is not
        // valid JSON makes the JSONObject constructor throw JSONException out of this method.
        if (packetData.isSecure && (packetData.payload != null)) {
            JSONObject secureObject = new JSONObject(packetData.payload);
            boolean hasB = secureObject.has("b");
            boolean hasT = secureObject.has("t");
            // Both "b" and "t" must be present and non-empty; otherwise the array is left as
            // received.
            if (hasB && hasT) {
                String b = secureObject.getString("b");
                String t = secureObject.getString("t");

                if (!SecureTools.isEmpty(b) && !SecureTools.isEmpty(t)) {
                    SocketSecureManager manager = secureManager;
                    String b2Key = manager.getB2keyByB2(t, b);
                    if (SecureTools.isEmpty(b2Key)) {
                        CodelogUtils.logWithTag(TAG, "process data packet, encrypt error.");
                        throw new SecureKeyException("b2key is empty.");
                    }
                    // The decrypted bytes replace array on the same object, so callers read the
                    // result from packetData.
                    byte[] decryptBytes = manager.decryptData(packetData.array, b2Key);
                    packetData.array = decryptBytes;
                }
            }
        }
    }

    public final ByteBuffer toBuffer(SecureProtocolData data) {
        return SecureDataEncoder.encode(data, secureManager);
    }

    public final void dispatchSecureData(SecureProtocolData packetData, TunnelConnection connection) {
        if (packetData == null) {
            return;
        }
        final SocketSecureCell cell = (SocketSecureCell) cells.get(connection);
        // A connection with no registered cell has its secure data silently dropped.
        if (cell != null) {
            secureManager.handlerSecureProtocol(cell, packetData);
        }
    }

    public final void setupSecureTunnel(TunnelConnection connection) {
        final TunnelSecureCell cell = new TunnelSecureCell(connection, this);
        // The cell is registered before the background task so key packets arriving during setup
        // already find it.
        secureManager.addSocketSecureHandler(cell);
        cells.put(connection, cell);

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                Connection target = connection;
                try {
                    // The readiness wait and key setup run inside the submitted task rather than
                    // in the caller.
                    target.awaitReady();
                    Tunnel kitTunnel = tunnel;
                    SocketSecureManager manager = secureManager;
                    if (kitTunnel.getTunnelConfig().isCloseEncrypt()) {
                        CodelogUtils.logWithTag(TAG, "tunnel close encrypt.");
                        return;
                    }
                    // One manager serves every connection of the tunnel, so it is initialized only
                    // by a connection that finds it not yet encrypted.
                    if (!manager.isEncrypted()) {
                        CodelogUtils.logWithTag(TAG, "init secure tunnel.");
                        manager.init();
                    } else {
                        CodelogUtils.logWithTag(TAG, "has init the secure tunnel.");
                    }
                    SharkManager shark = sharkManager;
                    String appName = shark != null ? shark.getAppName() : null;
                    // appName is null when the helper has no shark manager; the resulting data is
                    // the first secure packet written on this cell.
                    SecureProtocolData secureData = SecureDataFactory.createSecureData(appName);
                    cell.writeSecure(secureData);
                } catch (Throwable th) {
                    // Any failure, including from init or the write, closes the connection; the
                    // cell stays registered until removeSecureHandler runs.
                    CodelogUtils.logException(TAG, th);
                    tunnel.closeConnection(target);
                }
            }
        });
    }

    public final boolean tryHandleSecureProtocol(SecureProtocolData packetData, TunnelConnection connection) {
        if (packetData == null) {
            return false;
        }
        // A true result means the packet went to the secure manager for key handling; false leaves
        // it untouched for normal data processing.
        if (SecureProtocol.DataPacketType.isSecureProtocol(packetData.flag)) {
            CodelogUtils.logWithTag(TAG, "handler key generate, flag: " + packetData.flag);
            packetData.encryptFlag = packetData.flag;
            dispatchSecureData(packetData, connection);
            return true;
        }
        return false;
    }

    public final boolean isEncrypted() {
        return secureManager.isEncrypted();
    }

    public final void removeSecureHandler(TunnelConnection connection) {
        SocketSecureCell cell = (SocketSecureCell) cells.remove(connection);
        if (cell != null) {
            secureManager.removeSocketSecureHandler(cell);
        }
    }

    public final void setDeviceInfo(String deviceId, String version, String extraInfo) {
        // The platform argument is always "android".
        secureManager.setDeviceInfo(deviceId, version, "android", extraInfo);
    }
}

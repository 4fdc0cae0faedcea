/*
 * Relays free-form commands in both directions between the Matrix event bus and the helmet over
 * BLE. Uplink starts with registerUpLinkEvent, which subscribes UplinkCmdAction to
 * "helmetUplinkCmd" write events. Each event's ext map goes to handleAppToHelmet, which turns a
 * "0xE1" or "0xE0" cmd and its payload string into a command byte plus bytes for HelmetBleManager
 * to write. Downlink goes through handleHelmetToApp, which acks helmet packets whose command byte
 * is 0xE0 or 0xE1 and reposts them as a "helmetDownlinkCmd" event. The communicate switch equal to
 * 1 and protocol above 4.2 gate registration, downlink and isHelmetCommunicate, but
 * handleAppToHelmet itself does not check them.
 */
package com.meituan.banma.smarthelmet.communicate;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.bleparser.Packet;
import com.meituan.banma.bleparser.PacketPayload;
import com.meituan.banma.bluetooth.core.response.BleWriteResponse;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.smarthelmet.HelmetBleManager;
import com.meituan.banma.smarthelmet.model.HelmetModel;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class HelmetCommunicate {
    /**
     * Used both as the "cmd" string in event maps and, through handleAppToHelmet and
     * handleHelmetToApp, as the signed command byte -31. HELMET_TO_APP_CMD pairs with -32 the same
     * way.
     */
    public static final String APP_TO_HELMET_CMD = "0xE1";
    public static final String HELMET_DOWNLINK_CMD = "helmetDownlinkCmd";
    public static final String HELMET_TO_APP_CMD = "0xE0";
    public static final String HELMET_UPLINK_CMD = "helmetUplinkCmd";
    private static final String TAG = "HelmetCommunicate";

    /**
     * Subscriber for uplink events. It catches every Throwable so a bad event is logged here
     * instead of being thrown back into the Rx subscription.
     */
    class UplinkCmdAction implements Action1<MatrixReportEvent> {
        UplinkCmdAction() {
        }

        @Override
        public void call(final MatrixReportEvent matrixReportEvent) {
            // Logs the whole event as JSON, or an empty string when the event is null.
            LogUtils.d(HelmetCommunicate.TAG, "receive helmetUplinkCmd event " + (matrixReportEvent != null ? IotJson.toJson(matrixReportEvent) : ""));
            try {
                if (matrixReportEvent != null) {
                    HelmetCommunicate.this.handleAppToHelmet(matrixReportEvent.ext);
                } else {
                    LogUtils.e(HelmetCommunicate.TAG, "matrixReportEvent event is illegal!");
                }
            } catch (Throwable e) {
                LogUtils.et(HelmetCommunicate.TAG, e);
            }
        }
    }

    public static HelmetCommunicate getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private HelmetCommunicate() {
    }

    /**
     * Needs a "cmd" entry that is a String; a missing or non-String cmd, or any value other than
     * the two command strings, is dropped without a write. A missing or non-String payload becomes
     * an empty byte array. Example: {"cmd":"0xE1","payload":"abc"} writes command byte -31 with
     * the bytes of "abc" in the platform default charset.
     */
    public void handleAppToHelmet(Map<String, Object> map) {
        try {
            if (map == null) {
                LogUtils.d(TAG, "handleAppToHelmet() ext is null");
            } else if (map.get("cmd") instanceof String) {
                final String cmd = (String) map.get("cmd");
                String emptyPayload = "";
                String payload = map.get("payload") instanceof String ? (String) map.get("payload") : emptyPayload;
                byte[] payloadBytes = TextUtils.isEmpty(payload) ? new byte[0] : payload.getBytes();
                if (APP_TO_HELMET_CMD.equals(cmd) || HELMET_TO_APP_CMD.equals(cmd)) {
                    // -31 is 0xE1 and -32 is 0xE0 as a signed byte
                    HelmetBleManager.getInstance().translateAppCmdData((byte) (APP_TO_HELMET_CMD.equals(cmd) ? -31 : -32), payloadBytes, new BleWriteResponse() {
                        @Override
                        public void onResponse(int i) {
                            LogUtils.d(HelmetCommunicate.TAG, "write cmd " + cmd + " code " + i);
                        }
                    });
                }
            }
        } catch (Throwable e) {
            LogUtils.et(TAG, e);
        }
    }

    public void handleHelmetToApp(Packet packet) {
        // The switch and protocol version are checked before the null check, so a gated-off or
        // null packet is ignored without any log.
        if (HelmetModel.getInstance().helmetWearConfig.HELMET_APP_COMMUNICATE_SWITCH == 1 && HelmetBleManager.getInstance().isProtocolAboveVersion("4.2") && packet != null) {
            try {
                if (packet.payload != null) {
                    byte command = packet.payload.command;
                    // The instanceof test guards the cast below, so a packet with a matching
                    // command but another payload type is neither acked nor forwarded.
                    if ((command == (byte) -32 || command == (byte) -31) && (packet.payload instanceof PacketPayload.CommunicatePayload)) {
                        PacketPayload.CommunicatePayload communicatePayload = (PacketPayload.CommunicatePayload) packet.payload;
                        if (packet.header != null) {
                            // The ack is only sent when a header is present, and it goes out
                            // before the event is posted.
                            HelmetBleManager.getInstance().ack(packet.header.serial_number, false);
                        }
                        LogUtils.d(TAG, "handleHelmetToApp() payload is helmetToApp cmd");
                        HashMap<String, Object> hashMap = new HashMap<>();
                        // Maps the byte back to its string: -32 gives "0xE0", and the only other
                        // value that reaches here, -31, gives "0xE1".
                        hashMap.put("cmd", packet.payload.command == (byte) -32 ? HELMET_TO_APP_CMD : APP_TO_HELMET_CMD);
                        // Decodes with the platform default charset, matching the getBytes()
                        // encoding used on the uplink side.
                        hashMap.put("payload", new String(communicatePayload.payload));
                        MatrixEventBus.getInstance().postEvent(new AlgEvent.DaBaiEvent(HELMET_DOWNLINK_CMD, hashMap, 1));
                    }
                }
            } catch (Throwable e) {
                LogUtils.et(TAG, e);
            }
        }
    }

    /**
     * Applies the same switch, version and command-byte test as handleHelmetToApp, without needing
     * a packet.
     */
    public boolean isHelmetCommunicate(byte command) {
        if (HelmetModel.getInstance().helmetWearConfig.HELMET_APP_COMMUNICATE_SWITCH == 1 && HelmetBleManager.getInstance().isProtocolAboveVersion("4.2") && (command == (byte) -32 || command == (byte) -31)) {
            return true;
        }
        return false;
    }

    /**
     * The switch and version are read once, when this runs. Changing them later neither adds nor
     * removes the subscription, and the subscription is not stored here.
     */
    public void registerUpLinkEvent() {
        if (HelmetModel.getInstance().helmetWearConfig.HELMET_APP_COMMUNICATE_SWITCH == 1 && HelmetBleManager.getInstance().isProtocolAboveVersion("4.2")) {
            MatrixEventBus.getInstance().getWriteObservable(MatrixReportEvent.class, HELMET_UPLINK_CMD).subscribe(new UplinkCmdAction(), new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    LogUtils.et(HelmetCommunicate.TAG, e);
                }
            });
            return;
        }
        LogUtils.d(TAG, "registerUpLinkEvent(), switch is off");
    }

    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first loaded, which the JVM makes
     * lazy and thread-safe.
     */
    public static class SingletonHolder {
        static final HelmetCommunicate INSTANCE = new HelmetCommunicate();

        private SingletonHolder() {
        }
    }
}

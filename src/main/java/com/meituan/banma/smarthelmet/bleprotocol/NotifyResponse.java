/*
 * Reassembles helmet notifications that arrive over BLE in fragments, verifies and decrypts them,
 * and hands each finished packet to a subclass. onNotify filters by service and characteristic and
 * handles acknowledgement frames on their own. It opens a group on a valid 8-byte header and
 * counts fragments or bytes down to zero. It then checks the CRC16 of the encrypted payload,
 * decrypts it with the subclass key, and either wraps it as a translate or communicate packet or
 * parses it with BleParser. Failures feed a per-instance counter that, past five, calls
 * HelmetModel.checkAndStart instead of sending an error ack. Subclasses differ in key, ack channel
 * and handle logic, and the session handler chains the queries and settings that follow a
 * handshake.
 */
package com.meituan.banma.smarthelmet.bleprotocol;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.bleparser.BleParser;
import com.meituan.banma.bleparser.Packet;
import com.meituan.banma.bleparser.PacketGroup;
import com.meituan.banma.bleparser.PacketHeader;
import com.meituan.banma.bleparser.PacketPayload;
import com.meituan.banma.bluetooth.core.response.BleNotifyResponse;
import com.meituan.banma.bluetooth.utils.AESUtils;
import com.meituan.banma.bluetooth.utils.BluetoothLog;
import com.meituan.banma.bluetooth.utils.ByteUtils;
import com.meituan.banma.bluetooth.utils.CRC16;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.smarthelmet.HelmetBleManager;
import com.meituan.banma.smarthelmet.HelmetManager;
import com.meituan.banma.smarthelmet.communicate.HelmetCommunicate;
import com.meituan.banma.smarthelmet.event.HelmetBleConnectEvent;
import com.meituan.banma.smarthelmet.event.HelmetEvent;
import com.meituan.banma.smarthelmet.model.HelmetModel;
import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.meituan.banma.smarthelmet.monitor.HelmetMonitor;
import com.meituan.banma.smarthelmet.threshold.HelmetJudgeConfig;
import com.meituan.banma.smarthelmet.threshold.HelmetThresholdConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Subclasses supply the ack channel, the AES key, packet handling and error handling; onNotify
 * calls them only after a group is complete or an error ack arrives.
 */
public abstract class NotifyResponse implements BleNotifyResponse {
    private static final String TAG = "HelmetBleResponse";
    /**
     * Static, so every handshake, session, OTA and translate instance compares against the same
     * last-seen serial. It is updated for every accepted header, even when the protocol is 4.0 or
     * below and no loss check runs.
     */
    public static byte lastSerialNumber = 0;
    private UUID mCharacter;
    private UUID mService;
    /**
     * Countdown for the group in progress: bytes still expected when packetOptSwitch is 1,
     * otherwise fragments still expected. Zero means the group is complete, and zero or below lets
     * the next valid header open a new group.
     */
    private int packetLeftLength;
    /**
     * Read once in the constructor, so a later change to helmetWearConfig does not reach an
     * existing instance.
     */
    private int packetOptSwitch;
    /**
     * Consecutive failures across CRC, decrypt, parse and payload error-code checks; see
     * needDisconnect for the limit and the reset point.
     */
    int errorTime = 0;
    private PacketHeader packetHeader;
    /**
     * Raw fragments of the current group in arrival order, cleared when a header is accepted and
     * joined by PacketGroup.mergeBytes once the countdown reaches zero.
     */
    private List<byte[]> packetData = new ArrayList<>();

    /**
     * Sends the acknowledgement for a header serial on the subclass's channel, with isError true
     * for CRC, decrypt, parse or payload errors below the failure limit.
     */
    public abstract void ack(byte serialNumber, boolean isError);

    public abstract byte[] getKey();

    public abstract void handle(Packet packet);

    /**
     * Receives -3 for an error acknowledgement from the helmet, or the non-zero error code of a
     * parsed payload.
     */
    public abstract void handleError(int errorCode);

    public NotifyResponse(UUID service, UUID character) {
        this.mService = service;
        this.mCharacter = character;
        this.packetOptSwitch = HelmetBleManager.getInstance().helmetWearConfig.PACKET_OPT_SWITCH;
    }

    @Override
    public void onNotify(UUID service, UUID character, byte[] data) {
        // Notifications for any other service and characteristic pair are ignored without logging.
        if (service.equals(this.mService) && character.equals(this.mCharacter)) {
            BluetoothLog.e("indicate " + ByteUtils.byteToString(data));
            // checkAck returns 0 for an acknowledgement without error and 1 for one with error;
            // any other value means the frame is packet data.
            int checkAck = PacketGroup.checkAck(data);
            if (checkAck == 0) {
                BluetoothLog.e("indicate receive ack and no error");
                // Byte 5 of the frame is reported, the same index later used to route the merged
                // packet.
                HelmetMonitor.getInstance().aggregationReport("EHelmetReceiveHelmetData", data[5]);
            } else if (1 == checkAck) {
                BluetoothLog.e("indicate receive ack and error");
                HelmetMonitor.getInstance().aggregationReport("EHelmetReceiveHelmetData", data[5]);
                // An error acknowledgement reaches the subclass as -3; in the handshake handler
                // this starts a retry.
                handleError(-3);
            } else {
                // A header is accepted only when no group is open, so a header-like fragment that
                // arrives mid-group is kept as payload.
                if (this.packetLeftLength <= 0 && PacketGroup.checkHeader(data)) {
                    this.packetHeader = new PacketHeader(data);
                    // The loss check runs only for protocol above 4.0; it compares the new serial
                    // with the last one seen by any instance and reports both with a trace id.
                    if (HelmetBleManager.getInstance().isProtocolAboveVersion("4.0") && Packet.isSerialNumberBreak(this.packetHeader.serial_number, lastSerialNumber)) {
                        HashMap params = new HashMap();
                        params.put("cmd", Byte.valueOf(this.packetHeader.cmd));
                        params.put("lastSerialNumber", Byte.valueOf(lastSerialNumber));
                        params.put("currentSerialNumber", Byte.valueOf(this.packetHeader.serial_number));
                        params.put("traceId", LocalHelmetData.getInstance().generateSerialNumber(this.packetHeader.serial_number));
                        HelmetMonitor.getInstance().report("helmetPacketLoss", params);
                    }
                    lastSerialNumber = this.packetHeader.serial_number;
                    // Total group length is the declared payload length plus the 8-byte header.
                    int i = this.packetHeader.payload_length + 8;
                    // Remaining bytes, or remaining BLE packets when the optimization switch is off
                    if (this.packetOptSwitch == 1) {
                        this.packetLeftLength = i;
                    } else {
                        // Ceiling division: with i = 38 and payloadMaxSize 20, 38 / 20 = 1, and 1
                        // * 20 < 38 adds one, giving 2 fragments; with i = 40 the result stays 2.
                        int payloadMaxSize = i / HelmetBleManager.getInstance().payloadMaxSize();
                        this.packetLeftLength = payloadMaxSize;
                        this.packetLeftLength = payloadMaxSize + (payloadMaxSize * HelmetBleManager.getInstance().payloadMaxSize() < i ? 1 : 0);
                    }
                    this.packetData.clear();
                } else if (this.packetLeftLength <= 0) {
                    HelmetMonitor helmetMonitor = HelmetMonitor.getInstance();
                    PacketHeader packetHeader = this.packetHeader;
                    helmetMonitor.aggregationReport("packetHeaderError", packetHeader != null ? packetHeader.cmd : 0);
                }
                // In byte mode the countdown reaches zero only if the fragment lengths add up
                // exactly to header plus payload. An overshoot leaves it negative, and those
                // fragments are discarded when the next header clears packetData.
                if (this.packetOptSwitch == 1) {
                    this.packetLeftLength -= data.length;
                } else {
                    this.packetLeftLength--;
                }
                this.packetData.add(data);
                // The null check covers fragments that reach zero before any header has been
                // parsed.
                if (this.packetLeftLength == 0 && this.packetHeader != null) {
                    byte[] mergeBytes = PacketGroup.mergeBytes(this.packetData);
                    BluetoothLog.e("received encrypt data : " + ByteUtils.byteToString(mergeBytes));
                    // The bytes after the 8-byte header are the encrypted payload, and the CRC16
                    // is checked over these ciphertext bytes.
                    byte[] encryptedPayload = ByteUtils.get(mergeBytes, 8);
                    if (CRC16.getShort(encryptedPayload) != this.packetHeader.crc16) {
                        HelmetMonitor.getInstance().aggregationReport("EHelmetCRCFailure", this.packetHeader.value()[5]);
                        // Each failure path below increments errorTime. On the sixth consecutive
                        // failure it calls checkAndStart with a code that differs per stage
                        // (100000 here for CRC) and sends no ack. Because the counter is not reset
                        // there, every later failure takes this path too until a good packet
                        // arrives.
                        int errorCount = this.errorTime + 1;
                        this.errorTime = errorCount;
                        if (needDisconnect()) {
                            HelmetMonitor.getInstance().aggregationReport("EHelmetDataErrorFusing", this.packetHeader.value()[5]);
                            HelmetModel.getInstance().checkAndStart(100000);
                            return;
                        } else {
                            ack(this.packetHeader.serial_number, true);
                            LogUtils.e(TAG, "received data crc16 check fail");
                            return;
                        }
                    }
                    HelmetMonitor.getInstance().aggregationReport("EHelmetCRCSuccess", this.packetHeader.value()[5]);
                    // The subclass key is the bind key for the handshake and the session key for
                    // the session, OTA and translate handlers.
                    byte[] decrypt = AESUtils.decrypt(encryptedPayload, getKey());
                    BluetoothLog.e("decrypt payload " + ByteUtils.byteToString(decrypt));
                    if (decrypt != null && decrypt.length != 0) {
                        HelmetMonitor.getInstance().aggregationReport("EHelmetDecryptSuccess", this.packetHeader.value()[5]);
                        // Rebuilds a plaintext packet from the original 8-byte header followed by
                        // the decrypted payload.
                        byte[] merge = ByteUtils.merge(ByteUtils.get(mergeBytes, 0, 8), decrypt);
                        BluetoothLog.e("received data : " + ByteUtils.byteToString(merge));
                        // Bytes 3 and 4 carry the payload length and are overwritten with the
                        // decrypted length, so later parsing sees the plaintext size instead of
                        // the encrypted one.
                        merge[3] = ByteUtils.fromShort((short) decrypt.length)[1];
                        merge[4] = ByteUtils.fromShort((short) decrypt.length)[0];
                        // Translate and OTA commands bypass BleParser. The bytes from index 10 on
                        // are wrapped by getTranslatePacket and passed to handle, and errorTime is
                        // left unchanged.
                        if (TranslateCommandHandler.getInstance().isTranslateCommand(merge[5]) || TranslateCommandHandler.getInstance().isOtaCommand(merge[5])) {
                            LogUtils.d(TAG, "receive translate cmd " + ((int) merge[5]));
                            handle(Packet.getTranslatePacket(merge[5], ByteUtils.get(merge, 10), getKey(), (byte) 0));
                            return;
                        } else if (HelmetCommunicate.getInstance().isHelmetCommunicate(merge[5])) {
                            LogUtils.d(TAG, "receive translate cmd " + ((int) merge[5]));
                            handle(Packet.getCommunicatePacket(merge[5], ByteUtils.get(merge, 10), getKey(), (byte) 0));
                            return;
                        } else {
                            // All other commands go through BleParser; a null packet or a null
                            // payload counts as a parse failure.
                            Packet parseHelmet = BleParser.getInstance().parseHelmet(merge);
                            if (parseHelmet == null || parseHelmet.payload == null) {
                                HelmetMonitor.getInstance().aggregationReport("EHelmetAnalysisFailure", this.packetHeader.value()[5]);
                                int errorCount = this.errorTime + 1;
                                this.errorTime = errorCount;
                                if (needDisconnect()) {
                                    HelmetMonitor.getInstance().aggregationReport("EHelmetDataErrorFusing", this.packetHeader.value()[5]);
                                    // 100002 marks a parse failure.
                                    HelmetModel.getInstance().checkAndStart(100002);
                                    return;
                                } else {
                                    ack(this.packetHeader.serial_number, true);
                                    LogUtils.e(TAG, "parse payload failed");
                                    return;
                                }
                            }
                            HelmetMonitor.getInstance().aggregationReport("EHelmetAnalysisSuccess", this.packetHeader.value()[5]);
                            // A non-zero error code in a parsed payload also counts as a failure.
                            // Below the limit the helmet gets an error ack and the subclass
                            // receives the code through handleError.
                            if (parseHelmet.payload.error_code != 0) {
                                int errorCount = this.errorTime + 1;
                                this.errorTime = errorCount;
                                if (needDisconnect()) {
                                    HelmetMonitor.getInstance().aggregationReport("EHelmetDataErrorFusing", this.packetHeader.value()[5]);
                                    // 100003 marks a payload error code.
                                    HelmetModel.getInstance().checkAndStart(100003);
                                    return;
                                }
                                ack(this.packetHeader.serial_number, true);
                                handleError(parseHelmet.payload.error_code);
                                LogUtils.e(TAG, "an error occurred " + ((int) parseHelmet.payload.error_code));
                                return;
                            }
                            // Only a parsed packet with error code 0 resets the failure counter.
                            this.errorTime = 0;
                            handle(parseHelmet);
                            return;
                        }
                    }
                    // Reached when decrypt returns null or an empty array.
                    HelmetMonitor.getInstance().aggregationReport("EHelmetDecryptFailure", this.packetHeader.value()[5]);
                    int errorCount = this.errorTime + 1;
                    this.errorTime = errorCount;
                    if (needDisconnect()) {
                        HelmetMonitor.getInstance().aggregationReport("EHelmetDataErrorFusing", this.packetHeader.value()[5]);
                        // 100001 marks a decrypt failure.
                        HelmetModel.getInstance().checkAndStart(100001);
                        return;
                    }
                    ack(this.packetHeader.serial_number, true);
                    LogUtils.e(TAG, "decrypt payload failed");
                }
            }
        }
    }

    /**
     * True once errorTime exceeds 5. After five failures errorTime is 5 and an error ack is still
     * sent; the sixth makes it 6 and triggers checkAndStart.
     */
    private boolean needDisconnect() {
        return this.errorTime > 5;
    }

    @Override
    public void onResponse(int code) {
        // The result of enabling the indication is only logged; a failure is not retried here.
        if (code == 0) {
            BluetoothLog.d("set indicate success, waiting");
        } else {
            BluetoothLog.d("failed");
        }
    }

    /**
     * Handles the handshake channel with the bind key. A success opens the session and sends the
     * first query, and an error repeats the handshake a limited number of times.
     */
    public static class HandshakeNotifyResponse extends NotifyResponse implements BleNotifyResponse {
        public static final String HANDSHAKE_FROM_BLE_AUTO_RECONNECT = "bleAutoReconnect";
        public static final String HANDSHAKE_FROM_BLE_CONNECT = "bleConnect";
        private static final int HANDSHAKE_MAX_RETRY = 3;
        private String from;
        /**
         * Errors since the last successful handshake; handle resets it.
         */
        private int retry = 0;

        public HandshakeNotifyResponse(UUID service, UUID character, String from) {
            super(service, character);
            this.from = from;
        }

        @Override
        public void ack(byte serialNumber, boolean isError) {
            HelmetBleManager.getInstance().ack(serialNumber, isError);
        }

        @Override
        public byte[] getKey() {
            return KeyManager.getBindKey();
        }

        @Override
        public void handle(Packet packet) {
            // Resets the retry count, then opens the session notification and sends query type 1,
            // whose answer starts the setup chain in SessionNotifyResponse.
            this.retry = 0;
            ack(packet.header.serial_number, false);
            LogUtils.d(NotifyResponse.TAG, "ble handshake ok");
            HelmetBleManager.getInstance().initSessionNotify();
            HelmetBleManager.getInstance().query((byte) 1);
            HelmetBleManager.getInstance().updateHandOverState(true);
            // The source picks the event name: bleConnect reports btHandshakeSuccess, and any
            // other source reports the reconnect success event.
            HelmetMonitor.getInstance().report(HANDSHAKE_FROM_BLE_CONNECT.equals(this.from) ? "btHandshakeSuccess" : "EHelmetReconnectHandShakeSuccess");
            HelmetModel.getInstance().reportConnectHandshakeEvent((byte) 105);
            if (HelmetBleManager.getInstance().helmetVoiceIntercomSwitchOn()) {
                MatrixEventBus.getInstance().postEventWithoutIpc(new HelmetBleConnectEvent());
            }
        }

        @Override
        public void handleError(int errorCode) {
            // The handshake is repeated while the count is 1 to 3, so at most three retries follow
            // a success. The fourth and later errors are only logged, and the count stays raised
            // until a handshake succeeds.
            int retryCount = this.retry + 1;
            this.retry = retryCount;
            if (retryCount <= 3) {
                HelmetBleManager.getInstance().handshake(this.from);
                HelmetBleManager.getInstance().reportHandShakeFail(HANDSHAKE_FROM_BLE_CONNECT.equals(this.from) ? "btHandshakeFail" : "EHelmetReconnectHandShakeFailure", errorCode);
                HelmetModel.getInstance().reportConnectHandshakeEvent((byte) 106);
                LogUtils.e(NotifyResponse.TAG, "ble handshake error " + errorCode);
                return;
            }
            LogUtils.e(NotifyResponse.TAG, "ble handshake error times > 3");
        }
    }

    /**
     * Handles the session channel with the session key and dispatches on the payload command byte.
     */
    public static class SessionNotifyResponse extends NotifyResponse implements BleNotifyResponse {
        public SessionNotifyResponse(UUID service, UUID character) {
            super(service, character);
        }

        @Override
        public void ack(byte serialNumber, boolean isError) {
            HelmetBleManager.getInstance().ack(serialNumber, isError);
        }

        @Override
        public byte[] getKey() {
            return KeyManager.getSessionKey();
        }

        private void handleShortEvent(HelmetEvent.HelmetKeyEvent helmetKeyEvent) {
            if (HelmetManager.getInstance().helmetNewPageSwitchOn()) {
                int type = helmetKeyEvent.type;
            }
        }

        /**
         * Starts the setup chain by sending threshold setting 6 when a config exists, and skips to
         * the report interval when it does not. The setting-6 response queries the threshold (type
         * 3), and that answer calls setHelmetReportInterval.
         */
        private void setHelmetThreshold() {
            HelmetThresholdConfig helmetThresholdConfig = HelmetBleManager.getInstance().helmetThresholdConfig;
            if (helmetThresholdConfig == null) {
                setHelmetReportInterval();
                return;
            }
            byte[] markValues = helmetThresholdConfig.getHelmetThresholdInfo().value();
            HelmetBleManager.getInstance().setting((byte) 6, markValues);
            LogUtils.e(NotifyResponse.TAG, "threshold " + ByteUtils.byteToString(markValues));
        }

        /**
         * Sends report-interval setting 1 unless there is no judge config or the firmware is
         * "1.3"; in those cases it goes straight to the offline query. The setting-1 response also
         * leads to queryOffline.
         */
        private void setHelmetReportInterval() {
            HelmetJudgeConfig helmetJudgeConfig = HelmetManager.getInstance().judgeConfig;
            if (helmetJudgeConfig == null || TextUtils.equals("1.3", HelmetBleManager.getInstance().firmwareVersion)) {
                queryOffline();
                return;
            }
            HelmetBleManager.getInstance().setting((byte) 1, (byte) helmetJudgeConfig.ALGO_HELMET_COLLECT_FREQ);
            LogUtils.e(NotifyResponse.TAG, "set report interval: " + helmetJudgeConfig.ALGO_HELMET_COLLECT_FREQ);
        }

        /**
         * A null info or a batch of fewer than 90 entries ends offline paging; 90 or more entries
         * triggers another query type 2.
         */
        private boolean noMoreOfflineData(PacketPayload.HelmetOfflineInfo helmetOfflineInfo) {
            return helmetOfflineInfo == null || helmetOfflineInfo.count < 90;
        }

        /**
         * When noNeedQueryOffline is true the offline query is skipped. The chain then continues
         * with error-log query 4, or with the missed-call time setting on firmware "1.3".
         */
        private void queryOffline() {
            if (HelmetBleManager.getInstance().noNeedQueryOffline()) {
                LogUtils.d(NotifyResponse.TAG, "蓝牙协议4.0以上版本通过透传指令上报，无需App查询上报");
                if (!TextUtils.equals("1.3", HelmetBleManager.getInstance().firmwareVersion)) {
                    HelmetBleManager.getInstance().query((byte) 4);
                    return;
                } else {
                    HelmetBleManager.getInstance().setHelmetMissedCallTime();
                    return;
                }
            }
            HelmetBleManager.getInstance().query((byte) 2);
        }

        @Override
        public void handle(Packet packet) {
            PacketPayload packetPayload = packet.payload;
            // Command bytes are signed, so -127 and -126 are 0x81 and 0x82, and -32 and -31 are
            // 0xE0 and 0xE1.
            byte command = packetPayload.command;
            if (command == -127) {
                // Status report: the ack goes first, then report_type is copied into helmet_info
                // before forwarding. Only report_type 0 is cached as feature data.
                ack(packet.header.serial_number, false);
                packetPayload.helmet_info.report_type = packetPayload.report_type;
                HelmetBleManager.getInstance().report(packetPayload.helmet_info);
                if (packetPayload.report_type == 0) {
                    PacketPayload.HelmetInfo helmetInfo = packetPayload.helmet_info;
                    FeatureManager.getInstance().cacheHelmetFeature(helmetInfo.state, helmetInfo.battery_level, helmetInfo.headlight_state, helmetInfo.taillight_state, helmetInfo.atmospheric[0], helmetInfo.temperature, helmetInfo.gyro[0], helmetInfo.gyro[1], helmetInfo.gyro[2], helmetInfo.light_sense, helmetInfo.light_electric);
                }
            } else if (command == -126) {
                // eventKey is computed when voice intercom is on with protocol above 2.11, or when
                // the event-optimize switch is on; otherwise it keeps the value the constructor
                // gave it. The ack follows the event post.
                HelmetEvent.HelmetKeyEvent helmetKeyEvent = new HelmetEvent.HelmetKeyEvent(packetPayload.key_event_type, packetPayload.key_event_value);
                if (HelmetBleManager.getInstance().helmetVoiceIntercomSwitchOn() && HelmetBleManager.getInstance().isProtocolAboveVersion("2.11")) {
                    helmetKeyEvent.eventKey = HelmetEvent.HelmetKeyEvent.helmetEventKey(helmetKeyEvent);
                } else if (HelmetManager.getInstance().isHelmetEventOptimizeSwitchOn()) {
                    helmetKeyEvent.eventKey = HelmetEvent.HelmetKeyEvent.helmetEventKey(helmetKeyEvent);
                }
                HashMap params = new HashMap();
                params.put("type", helmetKeyEvent.type);
                params.put("value", helmetKeyEvent.value);
                params.put("time", String.valueOf(AppClock.currentTimeMillis()));
                HelmetMonitor.getInstance().report("btHelmetKeyEvent", params);
                LogUtils.d(NotifyResponse.TAG, "helmetEventKey:" + helmetKeyEvent.eventKey + ",type:" + helmetKeyEvent.type + ",value:" + helmetKeyEvent.value);
                MatrixEventBus.getInstance().postEventWithoutIpc(helmetKeyEvent);
                ack(packet.header.serial_number, false);
                handleShortEvent(helmetKeyEvent);
                LogUtils.d(NotifyResponse.TAG, "receive helmet key event");
            } else if (command == -32 || command == -31) {
                // Communicate commands are forwarded to HelmetCommunicate with no ack from here.
                HelmetCommunicate.getInstance().handleHelmetToApp(packet);
            } else if (command != 2) {
                if (command == 3) {
                    ack(packet.header.serial_number, false);
                    LogUtils.d(NotifyResponse.TAG, "setting type " + ((int) packetPayload.config_type));
                    byte configType = packetPayload.config_type;
                    // Setting responses continue the chain. Type 1 leads to the offline query and
                    // 6 to the threshold query. Type 7 reports the missed-call result and then
                    // sets the long-click time. Type 8 reports 17002 on success and 17003
                    // otherwise, and type 10 reports the OTA setting result.
                    if (1 == configType) {
                        LogUtils.d(NotifyResponse.TAG, "report interval set success");
                        queryOffline();
                    } else if (6 == configType) {
                        LogUtils.d(NotifyResponse.TAG, "report threshold set success");
                        HelmetBleManager.getInstance().query((byte) 3);
                        HelmetBleManager.getInstance().cleanHelmetThreshold();
                    } else if (7 == configType) {
                        HelmetBleManager.getInstance().reportMissedCallSetting(packetPayload.error_code);
                        HelmetBleManager.getInstance().setHelmetLongClickTime();
                    } else if (8 == configType) {
                        HelmetBleManager.getInstance().reportHelmetLongClickTimeSetting(packetPayload.error_code == 0 ? 17002 : 17003);
                    } else if (10 == configType) {
                        HashMap params = new HashMap();
                        params.put("result", packetPayload.error_code);
                        HelmetMonitor.getInstance().report("bleOtaSet", params);
                    }
                }
            } else {
                ack(packet.header.serial_number, false);
                byte queryType = packetPayload.query_type;
                // Query type 1 is the first query after the handshake. Its report is tagged
                // report_type 7 before forwarding, and then the threshold setting starts.
                if (1 == queryType) {
                    packetPayload.helmet_info.report_type = (byte) 7;
                    HelmetBleManager.getInstance().report(packetPayload.helmet_info);
                    LogUtils.d(NotifyResponse.TAG, "first helmet info query ok");
                    setHelmetThreshold();
                } else if (2 == queryType) {
                    HelmetBleManager.getInstance().reportOffline(packetPayload.helmet_offline_info);
                    LogUtils.d(NotifyResponse.TAG, "offline query ok");
                    // Another offline query is sent while a batch holds 90 or more entries.
                    // Otherwise the chain moves to error logs, or to the missed-call time on
                    // firmware "1.3".
                    if (!noMoreOfflineData(packetPayload.helmet_offline_info)) {
                        HelmetBleManager.getInstance().query((byte) 2);
                    } else if (TextUtils.equals("1.3", HelmetBleManager.getInstance().firmwareVersion)) {
                        HelmetBleManager.getInstance().setHelmetMissedCallTime();
                    } else {
                        HelmetBleManager.getInstance().query((byte) 4);
                    }
                } else if (3 == queryType) {
                    HelmetModel.getInstance().reportThreshold(packetPayload.helmet_threshold_info);
                    LogUtils.e(NotifyResponse.TAG, "query threshold " + ByteUtils.byteToString(packetPayload.helmet_threshold_info.value()));
                    setHelmetReportInterval();
                } else if (4 == queryType) {
                    HelmetModel.getInstance().reportErrorLog(packetPayload.error_logs);
                    LogUtils.d(NotifyResponse.TAG, "error logs query ok");
                    // After the error logs the chain sets the missed-call time; its config-7
                    // response then sets the long-click time.
                    HelmetBleManager.getInstance().setHelmetMissedCallTime();
                } else if (5 == queryType) {
                    HelmetBleManager.getInstance().handleOtaQueryProgress(packetPayload.helmet_ota_info);
                    HashMap params = new HashMap();
                    params.put("result", packetPayload.error_code);
                    HelmetMonitor.getInstance().report("bleOtaQuery", params);
                }
            }
        }

        @Override
        public void handleError(int errorCode) {
        }
    }

    /**
     * OTA channel: acks go through ackOta, and the header command plus raw payload bytes go to
     * TranslateCommandHandler.otaCommand.
     */
    public static class OtaNotifyResponse extends NotifyResponse implements BleNotifyResponse {
        public OtaNotifyResponse(UUID service, UUID character) {
            super(service, character);
        }

        @Override
        public void ack(byte serialNumber, boolean isError) {
            HelmetBleManager.getInstance().ackOta(serialNumber, isError);
        }

        @Override
        public byte[] getKey() {
            return KeyManager.getSessionKey();
        }

        @Override
        public void handle(Packet packet) {
            ack(packet.header.serial_number, false);
            TranslateCommandHandler.getInstance().otaCommand(packet.header.cmd, packet.payload.value(), (byte) 0);
        }

        @Override
        public void handleError(int errorCode) {
        }
    }

    /**
     * Translate channel: acks go through ackTranslate, and the header command plus raw payload
     * bytes go to TranslateCommandHandler.translateCommand.
     */
    public static class TranslateNotifyResponse extends NotifyResponse implements BleNotifyResponse {
        public TranslateNotifyResponse(UUID service, UUID character) {
            super(service, character);
        }

        @Override
        public void ack(byte serialNumber, boolean isError) {
            HelmetBleManager.getInstance().ackTranslate(serialNumber, isError);
        }

        @Override
        public byte[] getKey() {
            return KeyManager.getSessionKey();
        }

        @Override
        public void handle(Packet packet) {
            ack(packet.header.serial_number, false);
            TranslateCommandHandler.getInstance().translateCommand(packet.header.cmd, packet.payload.value(), (byte) 0);
        }

        @Override
        public void handleError(int errorCode) {
        }
    }
}

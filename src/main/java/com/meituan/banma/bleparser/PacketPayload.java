/*
 * Defines command payloads and the data records they carry. Each outgoing subclass stores its
 * fields and key at construction and lays them out in value(), starting with command and version.
 * Every subclass shown encrypts that body with AESUtils and the given key, except
 * CommunicatePayload and TranslatePayload when their flag is 0. Packet.generatePacketByPayload
 * calls value() for the CRC, length and sent bytes and uses command as the header's cmd. The
 * nested info classes are plain field holders; only HelmetThresholdInfo has its own value().
 */
package com.meituan.banma.bleparser;

import com.meituan.banma.bluetooth.utils.AESUtils;
import com.meituan.banma.bluetooth.utils.ByteUtils;
import com.meituan.banma.bluetooth.utils.MD5Utils;

public class PacketPayload {

    // CMD
    public static final byte CMD_HANDSHAKE = (byte) 0x01;
    public static final byte CMD_QUERY = (byte) 0x02;
    public static final byte CMD_SETTING = (byte) 0x03;
    public static final byte CMD_OTA = (byte) 0x04;

    /**
     * These are also the commands the report and key-event acknowledgement payloads send back.
     */
    public static final byte CMD_REPORT = (byte) 0x81;
    public static final byte CMD_EVENT = (byte) 0x82;

    /**
     * Id byte written before the one-byte error_code in both acknowledgement payloads.
     */
    private static final byte ERROR_CODE_KEY = (byte) 0x81;

    public static final boolean PAYLOAD_ENCRYPT = true;

    /**
     * Values for the config byte of a SettingPayload.
     */
    public static final byte SETTING_TYPE_REPORT_INTERVAL = (byte) 0x01;
    public static final byte SETTING_TYPE_HEADLIGHT_LUMINANCE = (byte) 0x02;
    public static final byte SETTING_TYPE_TAILLIGHT_ON_OFF = (byte) 0x03;
    public static final byte SETTING_TYPE_TAILLIGHT_LUMINANCE = (byte) 0x04;

    public static final byte SETTING_TYPE_MISSED_CALL_TIME = (byte) 0x07;
    public static final byte SETTING_TYPE_LONG_CLICK_TIME = (byte) 0x08;
    public static final byte SETTING_TYPE_OTA_MODE = (byte) 0x0A;
    public static final byte SETTING_TYPE_THRESHOLD = (byte) 0x06;

    public static final byte HELMET_TO_APP_CMD = (byte) 0xE0;
    public static final byte APP_TO_HELMET_CMD = (byte) 0xE1;

    /**
     * Values for the type byte of a QueryPayload; Packet.getQueryPacket without a type uses
     * QUERY_TYPE_ALL.
     */
    public static final byte QUERY_TYPE_ALL = (byte) 0x01;
    public static final byte QUERY_TYPE_OFFLINE = (byte) 0x02;
    public static final byte QUERY_TYPE_THRESHOLD = (byte) 0x03;
    public static final byte QUERY_TYPE_ERROR_LOG = (byte) 0x04;
    public static final byte QUERY_TYPE_OTA = (byte) 0x05;

    public byte command;
    /**
     * Payload version, separate from the header's version byte; every subclass writes it right
     * after command.
     */
    public byte version = 0x10; // MAIN_VER(4 bit) + SUB_VER(4 bit)
    /**
     * Defaults to 0; the acknowledgement payloads send it as it stands unless a caller sets it
     * first.
     */
    public byte error_code;
    public GpsInfo gps_info;
    public BatteryInfo battery_info;
    public VehicleInfo vehicle_info;

    public byte query_type;
    public byte key_event_type;
    public byte key_event_value;
    public byte report_type;
    public ErrorLog[] error_logs;
    public HelmetInfo helmet_info;
    public HelmetOfflineInfo helmet_offline_info;
    public HelmetOtaInfo helmet_ota_info;
    public HelmetThresholdInfo helmet_threshold_info;

    public byte config_type;

    /**
     * Base encoding, not encrypted: command, version, error_code. The subclasses that Packet
     * builds all override it.
     */
    public byte[] value() {
        return new byte[]{command, version, error_code};
    }

    /**
     * Plain record referenced by battery_info, with no encoding method.
     */
    public static class BatteryInfo {
        public short realtime_max_temp;
        public short realtime_min_temp;
        public int total_voltage;
        public short realtime_current;
        public byte soc;
        public byte soh;
        public short cycle_times;
        public byte model;
        public byte factory;
        public byte firmware_version;
        public int error_code;
        public short total_battery_level;
        public short left_battery_level;
    }

    public static class CommunicatePayload extends PacketPayload {

        public byte[] payload;
        public byte[] key;
        public int flag;

        /**
         * flag 0 sends payload unchanged, with no command or version prefix and no encryption; any
         * other flag encrypts command, version and payload together. The header cmd still comes
         * from command in both cases.
         */
        public CommunicatePayload(byte cmd, byte[] payload, byte[] aes_key, int encrypt_flag) {
            this.command = cmd;
            this.payload = payload;
            this.key = aes_key;
            this.flag = encrypt_flag;
        }

        @Override
        public byte[] value() {
            return this.flag == 0 ? payload : AESUtils.encrypt(ByteUtils.merge(new byte[]{command, version}, payload), key);
        }
    }

    /**
     * Encodes exactly like CommunicatePayload: flag 0 sends payload raw, any other flag encrypts
     * it with the command and version prefix.
     */
    public static class TranslatePayload extends PacketPayload {

        public byte[] payload;
        public byte[] key;
        public int flag;

        public TranslatePayload(byte cmd, byte[] payload, byte[] aes_key, int encrypt_flag) {
            this.command = cmd;
            this.payload = payload;
            this.key = aes_key;
            this.flag = encrypt_flag;
        }

        @Override
        public byte[] value() {
            return this.flag == 0 ? payload : AESUtils.encrypt(ByteUtils.merge(new byte[]{command, version}, payload), key);
        }
    }

    public static class HelmetOtaInfo {

        public byte ota_model;
        public byte ota_progress;
    }

    public static class HelmetThresholdInfo {

        public byte ir_sampling_rate;
        public byte ir_wearing_diff;
        public byte ir_failure_delay;

        public byte wearing_posture_front_tilt_angle;
        public byte wearing_posture_back_tilt_angle;
        public byte wearing_posture_left_right_tilt_angle;
        public byte wearing_posture_failure_delay;

        public byte motion_detection_threshold;
        public byte motion_detection_failure_delay;

        public byte light_sensation_threshold;
        public byte light_sensation_dim_to_bright_delay;

        public byte auto_boot_shake_up_threshold;
        public byte auto_boot_continuous_motion_detection_delay;

        /**
         * Returns the 13 threshold bytes in field declaration order; reordering the fields here
         * changes the bytes produced.
         */
        public byte[] value() {
            return new byte[]{
                    ir_sampling_rate,
                    ir_wearing_diff,
                    ir_failure_delay,

                    wearing_posture_front_tilt_angle,
                    wearing_posture_back_tilt_angle,
                    wearing_posture_left_right_tilt_angle,
                    wearing_posture_failure_delay,

                    motion_detection_threshold,
                    motion_detection_failure_delay,

                    light_sensation_threshold,
                    light_sensation_dim_to_bright_delay,

                    auto_boot_shake_up_threshold,
                    auto_boot_continuous_motion_detection_delay,
            };
        }
    }

    /**
     * Plain record referenced by gps_info, with no encoding method.
     */
    public static class GpsInfo {

        public double latitude;
        public double longitude;
        public byte speed;
        public byte satellite_count;
        public short course_angle;  // 角度
    }

    public static class HandshakePayload extends PacketPayload {

        public String deviceId;
        public String phoneId;
        public byte[] key;
        public int timestamp;

        /**
         * The timestamp is taken once, in whole seconds since the epoch cast to int, so repeated
         * value() calls sign and send the same time.
         */
        public HandshakePayload(String deviceId, String phoneId, byte[] aes_key) {
            this.command = CMD_HANDSHAKE;
            this.timestamp = (int) (System.currentTimeMillis() / 1000);
            this.deviceId = deviceId;
            this.phoneId = phoneId;
            this.key = aes_key;
        }

        @Override
        public byte[] value() {
            // After command and version, the body holds three id-length-value fields: id 1 with
            // the 4 timestamp bytes in the reverse of ByteUtils.fromInt order, id 2 with 6
            // phone-id bytes, and id 3 with the 16-byte MD5 signature. That makes 2 + 6 + 8 + 18 =
            // 34 bytes before encryption.
            byte[] dateBytes = ByteUtils.fromInt(timestamp);
            // Takes the first 6 chars of phoneId, each cut to its low 8 bits; a phoneId shorter
            // than 6 chars throws StringIndexOutOfBoundsException.
            byte[] phoneIdBytes = new byte[]{
                    (byte) phoneId.charAt(0), (byte) phoneId.charAt(1), (byte) phoneId.charAt(2),
                    (byte) phoneId.charAt(3), (byte) phoneId.charAt(4), (byte) phoneId.charAt(5),
            };
            // Hashes the decimal timestamp, deviceId and full phoneId joined by '&', for example
            // "123&dev1&abcdef"; deviceId reaches the device only through this hash.
            byte[] signatureBytes = MD5Utils.md5(timestamp + "&" + deviceId + "&" + phoneId);
            return AESUtils.encrypt(new byte[]{
                            command, version,               // command version
                            1, 4, dateBytes[3], dateBytes[2], dateBytes[1], dateBytes[0],
                            2, 6, phoneIdBytes[0], phoneIdBytes[1], phoneIdBytes[2], phoneIdBytes[3], phoneIdBytes[4], phoneIdBytes[5], // 手机ID
                            3, 16, signatureBytes[0], signatureBytes[1], signatureBytes[2], signatureBytes[3],  // 签名
                            signatureBytes[4], signatureBytes[5], signatureBytes[6], signatureBytes[7],
                            signatureBytes[8], signatureBytes[9], signatureBytes[10], signatureBytes[11],
                            signatureBytes[12], signatureBytes[13], signatureBytes[14], signatureBytes[15]
                    }
                    , key);
        }
    }

    public static class KeyEventAckPayload extends PacketPayload {

        public byte[] key;

        public KeyEventAckPayload(byte[] aes_key) {
            this.command = CMD_EVENT;
            this.key = aes_key;
        }

        @Override
        public byte[] value() {
            // Acknowledges a key event: CMD_EVENT and version, then error_code as id
            // ERROR_CODE_KEY with length 1; Packet sets the header ack flag for this payload.
            return AESUtils.encrypt(new byte[]{
                            command, version, // command version
                            ERROR_CODE_KEY, 1, error_code  // ERROR_CODE
                    }
                    , key);
        }
    }

    public static class OtaPayload extends PacketPayload {

        public byte[] key;

        public OtaPayload(byte[] aes_key) {
            this.command = CMD_OTA;
            this.key = aes_key;
        }

        @Override
        public byte[] value() {
            // Fixed body: command, version, and one field with id 1, length 1 and value 1; the key
            // is the only caller input.
            return AESUtils.encrypt(new byte[]{
                            command, version,               // command version
                            1, 1, (byte) 1  // data
                    }
                    , key);
        }
    }

    public static class QueryPayload extends PacketPayload {

        public byte type;
        public byte[] key;

        public QueryPayload(byte type, byte[] aes_key) {
            this.command = CMD_QUERY;
            this.type = type;
            this.key = aes_key;
        }

        @Override
        public byte[] value() {
            // Body: command, version, then id 1, length 1 and the query type byte.
            return AESUtils.encrypt(new byte[]{
                            command, version, // command version
                            1, 1, type  // type
                    }
                    , key);
        }
    }

    public static class ReportAckPayload extends PacketPayload {

        public byte[] key;

        public ReportAckPayload(byte[] aes_key) {
            this.command = CMD_REPORT;
            this.key = aes_key;
        }

        @Override
        public byte[] value() {
            // Same layout as KeyEventAckPayload, but with CMD_REPORT as the command.
            return AESUtils.encrypt(new byte[]{
                            command, version, // command version
                            ERROR_CODE_KEY, 1, error_code  // ERROR_CODE
                    }
                    , key);
        }
    }

    public static class SettingPayload extends PacketPayload {

        public byte config;
        public byte len;
        public byte[] value;
        public byte[] key;

        /**
         * One-byte form: len is fixed at 1 and value wraps the single byte.
         */
        public SettingPayload(byte config, byte value, byte[] aes_key) {
            this.command = CMD_SETTING;
            this.config = config;
            this.len = 1;
            this.value = new byte[1];
            this.value[0] = value;
            this.key = aes_key;
        }

        /**
         * Callers must pass len equal to value.length, because len is written as given and the
         * whole array is appended after it.
         */
        public SettingPayload(byte config, byte len, byte[] value, byte[] aes_key) {
            this.command = CMD_SETTING;
            this.config = config;
            this.len = len;
            this.value = value;
            this.key = aes_key;
        }

        @Override
        public byte[] value() {
            // Body: command, version, config, len, then the value bytes, all encrypted together.
            // For example, a one-byte SETTING_TYPE_REPORT_INTERVAL setting gives 5 plaintext
            // bytes.
            return AESUtils.encrypt(ByteUtils.merge(new byte[]{
                    command, version, // command version
                    config, len  // config_type
            }, value), key);
        }
    }

    /**
     * Plain record referenced by vehicle_info, with no encoding method.
     */
    public static class VehicleInfo {

        public short state;
        public int total_mileage_in_meter;
        public byte speed_in_mps;
        public int left_mileage_in_meter;
        public int trip_mileage_in_meter;
        public byte gprs_signal_level;

        public int error_code;
    }

    public static class ErrorLog {

        public int sequence;
        public int code;
        public int type;
    }

    /**
     * Plain record referenced by helmet_info; its arrays and extra bytes have no encoding method
     * here.
     */
    public static class HelmetInfo {

        public byte battery_level;
        public short light_sense;  // 环境光数据
        public short temperature; // 环境温度

        public float[] gyro; // 角速度 x, y, z
        public int[] atmospheric;
        public byte taillight_state;
        public int light_electric;
        public short eventSummary;
        public int eventTimestamp;
        public byte state;
        public byte headlight_state;
        public byte report_type;
        public byte moduleState;
        public byte[] extra;
    }

    /**
     * Plain record referenced by helmet_offline_info; count is a separate field, not derived from
     * the array lengths.
     */
    public static class HelmetOfflineInfo {

        public int[] timestamp;
        public byte[] state;
        public int count;
    }
}

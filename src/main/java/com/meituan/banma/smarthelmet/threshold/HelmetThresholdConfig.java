/*
 * Converts helmet sensor thresholds between this scene config and the threshold packet payload
 * type. create builds a config from a packet field by field, and getHelmetThresholdInfo builds a
 * fresh packet from the config, narrowing each value to a byte. The two methods pair the same
 * thirteen fields in the same order, so a field added to one must also be added to the other.
 * Among these configs, only this one overrides useCached.
 */
package com.meituan.banma.smarthelmet.threshold;

import com.meituan.banma.bleparser.PacketPayload;
import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.sceneprocessor.Scene;

@Scene
public class HelmetThresholdConfig extends BaseSceneConfig {

    /**
     * 智能头盔阈值配置
     */
    public int DEVICE_HELMET_COLLECT_TIME;
    /**
     * Like the field above and the ones below, this field has no initializer, so each of the
     * thirteen stays 0 until create or other code assigns it.
     */
    public int DEVICE_HELMET_WEAR_GAP;
    public int DEVICE_HELMET_INFRARED_INEFFECT_DELAY;
    public int DEVICE_HELMET_LEANED_FORWARD;
    public int DEVICE_HELMET_LEANED_BACK;
    public int DEVICE_HELMET_LEANED_AROUND;
    public int DEVICE_HELMET_WEAR_INEFFECT_DELAY;
    public int DEVICE_HELMET_SPORT_THRESHOLD;
    public int DEVICE_HELMET_SPORT_DELAY;
    public int DEVICE_HELMET_LIGHT_THRESHOLD;
    public int DEVICE_HELMET_LIGHT_DELAY;
    public int DEVICE_HELMET_AWAKEN_THRESHOLD;
    public int DEVICE_HELMET_CHECK_DELAY;

    /**
     * Builds a new config and copies each packet value into its matching int field, so later
     * changes to the packet do not reach the config. A null packet throws NullPointerException on
     * the first read.
     */
    public static HelmetThresholdConfig create(PacketPayload.HelmetThresholdInfo packet) {
        HelmetThresholdConfig config = new HelmetThresholdConfig();
        config.DEVICE_HELMET_COLLECT_TIME = packet.ir_sampling_rate;
        config.DEVICE_HELMET_WEAR_GAP = packet.ir_wearing_diff;
        config.DEVICE_HELMET_INFRARED_INEFFECT_DELAY = packet.ir_failure_delay;
        config.DEVICE_HELMET_LEANED_FORWARD = packet.wearing_posture_front_tilt_angle;
        config.DEVICE_HELMET_LEANED_BACK = packet.wearing_posture_back_tilt_angle;
        config.DEVICE_HELMET_LEANED_AROUND = packet.wearing_posture_left_right_tilt_angle;
        config.DEVICE_HELMET_WEAR_INEFFECT_DELAY = packet.wearing_posture_failure_delay;
        config.DEVICE_HELMET_SPORT_THRESHOLD = packet.motion_detection_threshold;
        config.DEVICE_HELMET_SPORT_DELAY = packet.motion_detection_failure_delay;
        config.DEVICE_HELMET_LIGHT_THRESHOLD = packet.light_sensation_threshold;
        config.DEVICE_HELMET_LIGHT_DELAY = packet.light_sensation_dim_to_bright_delay;
        config.DEVICE_HELMET_AWAKEN_THRESHOLD = packet.auto_boot_shake_up_threshold;
        config.DEVICE_HELMET_CHECK_DELAY = packet.auto_boot_continuous_motion_detection_delay;
        return config;
    }

    /**
     * Builds a new packet on each call, so callers can change the result without touching the
     * config. Each (byte) cast keeps only the low 8 bits, so a value of 300 becomes 44 and 200
     * becomes -56. Only values in the byte range come back unchanged through create.
     */
    public PacketPayload.HelmetThresholdInfo getHelmetThresholdInfo() {
        PacketPayload.HelmetThresholdInfo packet = new PacketPayload.HelmetThresholdInfo();
        packet.ir_sampling_rate = (byte) DEVICE_HELMET_COLLECT_TIME;
        packet.ir_wearing_diff = (byte) DEVICE_HELMET_WEAR_GAP;
        packet.ir_failure_delay = (byte) DEVICE_HELMET_INFRARED_INEFFECT_DELAY;
        packet.wearing_posture_front_tilt_angle = (byte) DEVICE_HELMET_LEANED_FORWARD;
        packet.wearing_posture_back_tilt_angle = (byte) DEVICE_HELMET_LEANED_BACK;
        packet.wearing_posture_left_right_tilt_angle = (byte) DEVICE_HELMET_LEANED_AROUND;
        packet.wearing_posture_failure_delay = (byte) DEVICE_HELMET_WEAR_INEFFECT_DELAY;
        packet.motion_detection_threshold = (byte) DEVICE_HELMET_SPORT_THRESHOLD;
        packet.motion_detection_failure_delay = (byte) DEVICE_HELMET_SPORT_DELAY;
        packet.light_sensation_threshold = (byte) DEVICE_HELMET_LIGHT_THRESHOLD;
        packet.light_sensation_dim_to_bright_delay = (byte) DEVICE_HELMET_LIGHT_DELAY;
        packet.auto_boot_shake_up_threshold = (byte) DEVICE_HELMET_AWAKEN_THRESHOLD;
        packet.auto_boot_continuous_motion_detection_delay = (byte) DEVICE_HELMET_CHECK_DELAY;
        return packet;
    }

    @Override
    public String getSceneCode() {
        // This scene code is unique among the four configs, so changing it re-ties this class to a
        // different scene.
        return "HELMET_THRESHOLD_CONFIG";
    }

    @Override
    public boolean useCached() { // 每次从服务器上取配置
        return false;
    }

    @Override
    public int fetchTime() {
        return 1;
    }
}

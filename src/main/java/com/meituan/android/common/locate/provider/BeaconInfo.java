package com.meituan.android.common.locate.provider;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * One Bluetooth device or beacon seen by a scan: when, its address, beacon identity (uuid, major,
 * minor; -1 and empty when it is no beacon), signal strength and name. Two sightings of the same
 * device and identity are equal.
 */
public class BeaconInfo {

    public enum Type {
        BLUETOOTH, BEACON
    }

    public final Type type;
    public final long timestamp;
    public final String mac;
    public final String uuid;
    public final int major;
    public final int minor;
    public final int txPower;
    public final int rssi;
    public final String name;
    public final boolean connectable;
    private int deviceClass;

    public BeaconInfo(Type type, long timestamp, String mac, String uuid, int major, int minor, int txPower, int rssi,
            String serviceData, String name, String manufacturerData, Object scanRecord, Object serviceUuids,
            Object extra, boolean connectable) {
        this.type = type;
        this.timestamp = timestamp;
        this.mac = mac;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.txPower = txPower;
        this.rssi = rssi;
        this.name = name;
        this.connectable = connectable;
    }

    public void setDeviceClass(int deviceClass) {
        this.deviceClass = deviceClass;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type.name());
        json.put("time", timestamp);
        json.put("mac", mac);
        json.put("uuid", uuid);
        json.put("major", major);
        json.put("minor", minor);
        json.put("rssi", rssi);
        json.put("name", name);
        json.put("class", deviceClass);
        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BeaconInfo)) {
            return false;
        }
        BeaconInfo other = (BeaconInfo) o;
        return major == other.major && minor == other.minor && Objects.equals(mac, other.mac)
                && Objects.equals(uuid, other.uuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mac, uuid, major, minor);
    }
}

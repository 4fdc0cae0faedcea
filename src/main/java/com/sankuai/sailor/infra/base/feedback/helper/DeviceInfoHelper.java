package com.sankuai.sailor.infra.base.feedback.helper;

import com.sankuai.sailor.baseadapter.extension.courier.system.DeviceInfo2;

import java.util.HashMap;

/**
 * Device facts that go with a feedback ticket.
 */
public final class DeviceInfoHelper {
    private DeviceInfoHelper() {
    }

    public static HashMap<String, String> collectDeviceInfo() {
        HashMap<String, String> info = new HashMap<>();
        DeviceInfo2.addDeviceInfo(info);
        return info;
    }
}

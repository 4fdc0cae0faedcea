package com.alvotia.internal;

public interface DeviceIdentifiers {

    String getInstallId();

    String getSessionId();

    String getDeviceId();

    String getHardwareId();

    String getBuildId();
}

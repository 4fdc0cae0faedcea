package com.sankuai.xm.network.setting;

import com.sankuai.xm.base.proto.protosingal.Signal;

import java.util.ArrayList;
import java.util.List;

/**
 * abstract host setting
 */
public interface HostSetting {

    /**
     * get the environment type of the setting.
     */
    NetworkEnv getType();

    /**
     * get the api url.
     */
    String getApiUrl();

    /**
     * get the dxw url.
     */
    String getDxwUrl();

    /**
     * get the host for signal server.
     */
    String getSignalHost(int lastErrorCode);

    /**
     * BaseSetting keeps these in one static list shared by all settings.
     */
    void setSignals(List<Signal> signals);

    ArrayList getSignals();

    /**
     * The shown implementations return a constant: 80, or 8400 for test.
     */
    short getPort();

    /**
     * get the host for lvs tcp online.
     */
    String getLvsHost();
}

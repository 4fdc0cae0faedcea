package com.meituan.msi.api.gyroscope;

/** startGyroscope: how often the page wants readings ("game", "ui" or "normal"). */
public class GyroscopeParam {
    public String interval = "normal";
}

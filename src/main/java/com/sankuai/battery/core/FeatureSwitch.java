package com.sankuai.battery.core;

/**
 * When a battery monitor feature samples: in the background only, in the foreground only, or always.
 */
public final class FeatureSwitch {

    private FeatureSwitch() {
    }

    public enum SupportType {
        SupportBgType, SupportFgType, SupportBgAndFgType
    }
}

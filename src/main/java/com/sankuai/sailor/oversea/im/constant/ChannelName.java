package com.sankuai.sailor.oversea.im.constant;

/**
 * The IM channels the rider app talks on; ImChannelConfig maps each to the channel id the
 * server gives it.
 */
public enum ChannelName {
    Keeta,
    Keemart,
    Keeta_Merchant
}

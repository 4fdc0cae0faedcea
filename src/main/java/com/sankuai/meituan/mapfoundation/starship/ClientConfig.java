package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.kernel.net.NetConfig;

/**
 * A network config of the map SDK's starship channel: NetConfig reports starship on for it.
 */
public abstract class ClientConfig extends NetConfig {
}

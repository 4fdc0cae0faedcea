package com.sankuai.waimai.machpro.adapter;

/** The network-side adapter the app hands to Mach-Pro at start-up. */
public interface NetworkAdapter {
}

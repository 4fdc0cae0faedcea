package com.sankuai.waimai.machpro.adapter;

/** The logging adapter the app hands to Mach-Pro at start-up. */
public interface LoggerAdapter {
}

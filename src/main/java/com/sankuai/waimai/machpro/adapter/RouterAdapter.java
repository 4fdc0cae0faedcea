package com.sankuai.waimai.machpro.adapter;

/** The adapter the app hands to Mach-Pro for page parameters. */
public interface RouterAdapter {
}

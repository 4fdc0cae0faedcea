package com.sankuai.meituan.mapsdk.mapcore.config;

/**
 * One map cloud config as Gson reads it from a Horn type's content (MapConfigManager keeps one per
 * type). No field of it is read yet.
 */
public class MapConfig {
}

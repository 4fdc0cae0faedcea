package com.sankuai.waimai.machpro.monitor;

/** The page monitor the app hands to Mach-Pro at start-up (DaltaVoManager.setMonitor). */
public interface Monitor2 {
}

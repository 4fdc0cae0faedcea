package com.sankuai.xm.monitor.cat;

/**
 * One monitoring event handed to the monitor service.
 */
public class CatEvent {
}

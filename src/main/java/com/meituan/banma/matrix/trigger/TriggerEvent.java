package com.meituan.banma.matrix.trigger;

/**
 * What made a BLE scan start: a scan result lists the events it was triggered by.
 */
public abstract class TriggerEvent {
}

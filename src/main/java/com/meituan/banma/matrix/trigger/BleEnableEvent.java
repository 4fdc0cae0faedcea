package com.meituan.banma.matrix.trigger;

/**
 * Bluetooth was switched on.
 */
public class BleEnableEvent extends TriggerEvent {
}

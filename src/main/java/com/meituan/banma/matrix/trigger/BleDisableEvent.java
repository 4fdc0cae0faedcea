package com.meituan.banma.matrix.trigger;

/**
 * Bluetooth was switched off.
 */
public class BleDisableEvent extends TriggerEvent {
}

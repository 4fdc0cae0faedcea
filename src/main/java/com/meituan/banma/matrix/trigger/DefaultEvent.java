package com.meituan.banma.matrix.trigger;

/**
 * A scan started on its own schedule.
 */
public class DefaultEvent extends TriggerEvent {
}

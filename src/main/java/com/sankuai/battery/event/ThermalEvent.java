package com.sankuai.battery.event;

/**
 * Declares an empty final type with no state, used only as a value type by ThermalStatusEvent.
 */
public final class ThermalEvent {
}

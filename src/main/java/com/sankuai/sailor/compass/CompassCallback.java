package com.sankuai.sailor.compass;

/**
 * Declares no methods, so implementing it adds no required behavior.
 */
public interface CompassCallback {
}

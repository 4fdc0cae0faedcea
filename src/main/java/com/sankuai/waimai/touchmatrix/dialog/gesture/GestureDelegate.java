/*
 * Marker interface with no methods. GestureTouchHandler implements it, and
 * GestureControlFrameLayout accepts one.
 */
package com.sankuai.waimai.touchmatrix.dialog.gesture;

public interface GestureDelegate {
}

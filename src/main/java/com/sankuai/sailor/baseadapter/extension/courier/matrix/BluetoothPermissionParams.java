/*
 * Marker subclass of a string-to-string map, used for Bluetooth permission status reports.
 */
package com.sankuai.sailor.baseadapter.extension.courier.matrix;

import java.util.HashMap;

public final class BluetoothPermissionParams extends HashMap<String, String> {
}

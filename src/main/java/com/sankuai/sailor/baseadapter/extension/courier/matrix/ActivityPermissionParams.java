/*
 * Marker subclass of a string-to-string map, used for activity-recognition permission status
 * reports.
 */
package com.sankuai.sailor.baseadapter.extension.courier.matrix;

import java.util.HashMap;

public final class ActivityPermissionParams extends HashMap<String, String> {
}

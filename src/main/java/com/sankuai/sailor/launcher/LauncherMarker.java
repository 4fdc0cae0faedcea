/*
 * Declares an empty final class with no fields or methods.
 */
package com.sankuai.sailor.launcher;

public final class LauncherMarker {
}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.meituan.msi.api.component.canvas.imp;

public final class CanvasImpPlaceholderB {
}

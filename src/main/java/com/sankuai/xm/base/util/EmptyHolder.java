/*
 * Declares an empty final class with no fields or methods.
 */
package com.sankuai.xm.base.util;

public final class EmptyHolder {
}

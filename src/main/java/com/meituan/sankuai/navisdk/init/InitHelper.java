/*
 * Declares an empty final class with no members.
 */
package com.meituan.sankuai.navisdk.init;

public final class InitHelper {
}

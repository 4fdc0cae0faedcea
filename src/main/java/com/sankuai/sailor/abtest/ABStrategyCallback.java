/*
 * Declares an empty interface with no methods in the abtest package.
 */
package com.sankuai.sailor.abtest;

public interface ABStrategyCallback {
}

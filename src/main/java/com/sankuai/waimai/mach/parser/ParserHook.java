/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package com.sankuai.waimai.mach.parser;

public interface ParserHook {
}

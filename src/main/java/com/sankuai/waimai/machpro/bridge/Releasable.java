/*
 * Single-method contract: implementers expose a no-argument, void release call.
 */
package com.sankuai.waimai.machpro.bridge;

public interface Releasable {
    void release();
}

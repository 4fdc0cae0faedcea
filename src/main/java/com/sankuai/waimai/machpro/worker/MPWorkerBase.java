/*
 * Empty abstract type, accepted as the worker argument of callJSModule.
 */
package com.sankuai.waimai.machpro.worker;

public abstract class MPWorkerBase {
}

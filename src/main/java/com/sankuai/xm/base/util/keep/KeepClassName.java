package com.sankuai.xm.base.util.keep;

/**
 * Marks a type whose class name is looked up at run time.
 */
public interface KeepClassName {
}

/*
 * Declares an MSC page lifecycle listener type that adds no members of its own.
 */
package com.sankuai.meituan.feedbackblock;

import com.meituan.msc.lib.interfaces.MSCPageListener;

public class PageEventListener$MSCPageLifeCycleListener implements MSCPageListener {
}

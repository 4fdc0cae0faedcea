/*
 * Declares an MSC page back-press listener type that adds no members of its own.
 */
package com.sankuai.meituan.feedbackblock;

import com.meituan.msc.lib.interfaces.MSCPageOnBackPressedListener;

public class PageEventListener$MSCPageBackPressedListener implements MSCPageOnBackPressedListener {
}

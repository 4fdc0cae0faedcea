/*
 * Accepts a content-change listener. CompositeComponent registers a relay through it and passes
 * null when unbinding.
 */
package com.sankuai.waimai.machpro.component.composite;

public interface ContentChangeNotifier {
    void addContentChangeListener(ContentChangeListener contentChangeListener);
}

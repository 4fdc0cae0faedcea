package com.sankuai.waimai.mach.component;

/**
 * A container component that lays its children out again when one of them changes what it draws
 * outside its bounds (a box shadow).
 */
public interface LayoutAwareComponent {
    void refreshLayout();
}

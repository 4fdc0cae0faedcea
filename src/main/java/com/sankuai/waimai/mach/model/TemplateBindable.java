package com.sankuai.waimai.mach.model;

import com.sankuai.waimai.mach.TemplateNode;

/**
 * A node that takes its styles and attributes from a template node.
 */
public interface TemplateBindable {
    void onBind(TemplateNode templateNode);
}

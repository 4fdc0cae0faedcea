package com.sankuai.waimai.mach;

import java.util.Map;

/**
 * One tag of a parsed template: its styles, attributes, flex weight and background.
 */
public class TemplateNode {
    private final Map<String, Object> styles;
    private final Map<String, Object> attributes;
    private final Float weight;
    private final String background;

    public TemplateNode(Map<String, Object> styles, Map<String, Object> attributes, Float weight, String background) {
        this.styles = styles;
        this.attributes = attributes;
        this.weight = weight;
        this.background = background;
    }

    public Map<String, Object> getStyles() {
        return styles;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    /** The "weight" of the tag; null when it has none. */
    public Float getWeight() {
        return weight;
    }

    /** A colour or a "linear-gradient(...)"; null when the tag has none. */
    public String getBackground() {
        return background;
    }
}

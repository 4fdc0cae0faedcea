package com.sankuai.waimai.router.regex;

/**
 * Implemented by generated classes that register handlers on a {@link RegexAnnotationHandler}.
 */
public interface IRegexAnnotationInit extends com.sankuai.waimai.router.components.AnnotationInit<RegexAnnotationHandler> {

    /**
     * The handler passed in is the RegexAnnotationHandler whose initializer names this interface.
     */
    @Override
    void init(RegexAnnotationHandler handler);
}

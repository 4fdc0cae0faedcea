package com.sankuai.xm.imui.common.processors;

/**
 * Makes the processors that message text goes through.
 */
public final class TextProcessorFactory {
    private static final TextProcessorFactory INSTANCE = new TextProcessorFactory();

    public static TextProcessorFactory getInstance() {
        return INSTANCE;
    }

    public static TextParseProcessor createParseProcessor() {
        return new TextParseProcessor();
    }
}

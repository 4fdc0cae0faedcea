package com.meituan.banma.matrix.iotengine.expression.parser;

import com.meituan.banma.matrix.iotengine.expression.lexer.token.Token;

import java.util.List;

/**
 * parser 解析器接口，将词法分析后的tokens，转换为tokens，便于衍生算术树
 */
public interface Parser {
    /**
     * parser tokens, convert tokens to tokens with rpn style
     *
     * @param tokens tokens from the lexer
     * @return List of Token in rpn order
     */
    List<Token> parser(List<Token> tokens);
}

/*
 * Splits an expression string into tokens in one left-to-right pass over a
 * StringCharacterIterator. next() skips whitespace, then tries identifiers, operators, hex
 * literals, decimal numbers, quoted strings and braced strings in that order, and returns the
 * first match or null at the end. lexer() calls next() until null and collects the results. Each
 * branch leaves current on the first character after its token, and the following call resumes
 * there. Names are checked against the env map and the FunctionSet while lexing, and unreadable
 * text raises a LexerException.
 */
package com.meituan.banma.matrix.iotengine.expression.lexer;

import android.text.TextUtils;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.expression.exception.LexerException;
import com.meituan.banma.matrix.iotengine.expression.function.FunctionSet;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.FunctionToken;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.NumberToken;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.OperatorToken;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.StringToken;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.Token;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.VariableToken;
import com.meituan.banma.matrix.iotengine.expression.operator.OperatorSet;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Lexer {

    /**
     * current mirrors the iterator's character and becomes DONE past the end; an empty expression
     * starts at DONE, so lexer() returns an empty list.
     */
    private final CharacterIterator iterator;
    /**
     * Only the keys are read here, so a key counts as defined even when its value is null.
     */
    private final Map<String, Object> env;
    private final FunctionSet functions;
    /**
     * Used only to quote the whole expression in error messages.
     */
    private final String expression;
    private char current;
    /**
     * Filled by lexer(); a second call finds current at DONE and returns the same list unchanged.
     */
    private List<Token> tokens;

    /**
     * The map and FunctionSet are stored as given, so later changes to them change which names
     * next() accepts.
     */
    public Lexer(Map env, FunctionSet functions, String expression) {

        this.env = env;
        this.functions = functions;
        this.expression = expression;
        this.iterator = new StringCharacterIterator(expression);
        this.current = iterator.current();
        this.tokens = new ArrayList<>();

    }

    private int currentIndex() {

        return this.iterator.getIndex();
    }

    private void nextChar() {

        this.current = iterator.next();
    }

    /**
     * Used only to undo the one-character look-ahead after a '0'.
     */
    private void prevChar() {

        this.current = iterator.previous();
    }

    //---------------------------------  TOKENIZER

    public List<Token> lexer() {

        // Stops at the first null from next(); if a LexerException escapes, the tokens read before
        // it stay in the list.
        for (; ; ) {
            Token token = next();
            if (token == null)
                break;
            this.tokens.add(token);
        }
        return this.tokens;
    }

    /**
     * Returns one token per call, so it can also be used on its own to stream tokens instead of
     * lexer().
     */
    public Token next() {

        // The loop repeats only for whitespace; every other branch returns or throws.
        for (; ; ) {
            switch (this.current) {

                case CharacterIterator.DONE: {

                    return null;
                }

                case ' ':
                case '\t':
                case '\r':
                case '\n': {
                    nextChar();
                    break;
                }

                default: {

                    int index;

                    /*
                     * parser functionToken / variableToken, including 'null' 'NULL'
                     * */
                    if (Character.isJavaIdentifierStart(this.current)) {

                        StringBuilder sb = new StringBuilder();

                        index = currentIndex();
                        // Reads the longest run of identifier characters, so 'ab1' is one name and
                        // current stops on the first other character.
                        do {
                            sb.append(this.current);
                            nextChar();
                        } while (Character.isJavaIdentifierPart(this.current));

                        // Only a '(' directly after the name makes a function, and the '(' is left
                        // for the next call; with a space between them, a known function name
                        // falls to the branch below.
                        if (this.current == '(') {

                            String funcName = sb.toString();

                            JavaInterface functionInterface = functions.get(funcName);
                            if (functionInterface == null) {
                                throw new LexerException("\"" + this.expression + "\" lexer find unsupported function at " + index);
                            }

                            return new FunctionToken(index, funcName, functionInterface);
                        } else {

                            String variableName = sb.toString();
                            // The env is checked before the FunctionSet, so a variable that shares
                            // a function's name becomes a variable token.
                            if (this.env.containsKey(variableName)) {
                                return new VariableToken(index, variableName);
                            } else {

                                // A function name written without '(' becomes a plain string token
                                // holding the name.
                                if (functions.get(variableName) != null) {

                                    return new StringToken(index, variableName);
                                }

                                // null and NULL are the only unknown names accepted; they become
                                // variable tokens and are looked up in the map like any other
                                // variable.
                                if (!TextUtils.equals("null", variableName) && !TextUtils.equals("NULL", variableName)) {
                                    throw new LexerException("\"" + this.expression + "\" lexer find undefine variable at " + index);
                                }
                                return new VariableToken(index, variableName);
                            }
                        }
                    }

                    /*
                     * parser operatorToken, longest supported operator
                     * */
                    if (OperatorSet.isSupportedOperatorStart(String.valueOf(this.current))) {

                        StringBuilder sb = new StringBuilder();
                        index = currentIndex();
                        sb.append(this.current);
                        // Grows the text one character at a time while OperatorSet still accepts
                        // it as an operator start. The character that breaks the match is appended
                        // and then removed below, and current stays on it for the next call. For
                        // example, if '>' and '>=' were accepted but '>=5' not, '>=5' would yield
                        // '>=' and stop on '5'. At the end of the text the DONE character is
                        // dropped the same way.
                        do {
                            nextChar();
                            sb.append(this.current);
                        } while (OperatorSet.isSupportedOperatorStart(sb.toString()));

                        /*
                         * delete last char
                         * */
                        sb.deleteCharAt((sb.length() - 1));

                        String funcName = sb.toString();
                        return new OperatorToken(index, funcName, OperatorSet.defaultOperator.get(funcName));
                    }

                    /*
                     * parser hex token
                     * */
                    if (this.current == '0') {
                        // Looks one character ahead to tell '0x' apart from a decimal number that
                        // starts with 0.
                        nextChar();
                        if (this.current == 'x' || this.current == 'X') {

                            nextChar();

                            // index now points at the first hex digit, two past the '0'.
                            index = currentIndex();
                            long result = 0;
                            StringBuilder builder = new StringBuilder();
                            do {

                                builder.append(this.current);
                                // Each digit shifts the total by one hex place, so '0x1F' gives
                                // 1*16 + 15 = 31.
                                result = result * 16 + Character.digit(this.current, 16);
                                nextChar();
                            }
                            while ((this.current >= '0' && this.current <= '9') || (this.current >= 'a' && this.current <= 'f') || (this.current >= 'A' && this.current <= 'F'));
                            // The index is moved back to the '0', but rawString holds only the
                            // digits, such as '1F'. The value is therefore passed in, boxed as a
                            // Long, whereas the decimal branch always yields a Double.
                            return new NumberToken(result, index - 2, builder.toString());
                        } else {

                            // Steps back onto the '0' so the decimal branch reads it as the first
                            // digit.
                            prevChar();
                        }
                    }

                    /*
                     * parser numberToken
                     * */
                    if (Character.isDigit(this.current) || this.current == '.') {

                        // Number built by hand. "3.25" gives 3 + 2/10 + 5/100, and a decimal
                        // result is then read again from the text. A leading '.' is
                        // allowed, so ".5" gives 0.5.
                        StringBuilder builder = new StringBuilder();

                        // isFloat marks a '.' or a finished exponent, isE marks that an 'e' was
                        // seen, and isNegE marks a '-' directly after it.
                        boolean isFloat = false;
                        boolean isE = false;
                        boolean isNegE = false;
                        long exponent = 0;
                        long longResult = 0;

                        index = currentIndex();
                        double result = 0;
                        // Place value of the next fraction digit: 10, then 100, and so on.
                        double d = 10;
                        do {
                            builder.append(this.current);

                            switch (this.current) {
                                case '.':
                                    // A second '.', or a '.' after the exponent, ends lexing with
                                    // an error, so '1.2.3' fails at the second '.'.
                                    if (isFloat || isE) {
                                        throw new LexerException("\"" + this.expression + "\" Illegal Number " + builder + " at " + currentIndex());
                                    }
                                    isFloat = true;
                                    nextChar();
                                    break;
                                case 'e':
                                case 'E':
                                    // Only one exponent is allowed per number.
                                    if (isE) {
                                        throw new LexerException("\"" + this.expression + "\" Illegal Number " + builder + " at " + currentIndex());
                                    }
                                    isE = true;
                                    nextChar();
                                    // Only '-' is recognised as an exponent sign.
                                    if (this.current == '-') {
                                        isNegE = true;
                                        builder.append(this.current);
                                        nextChar();
                                    }
                                    break;
                                default: {
                                    long value = Character.digit(this.current, 10);
                                    if (isE) {
                                        // the exponent starts with the current digit
                                        exponent = value;
                                        nextChar();
                                        // All exponent digits are read here in one go, so the
                                        // outer loop sees the character after them.
                                        while (this.current >= '0' && this.current <= '9') {
                                            builder.append(this.current);
                                            exponent = exponent * 10 + (long) Character.digit(this.current, 10);
                                            nextChar();
                                        }
                                        // Scales result by one power of ten per step, so '2.5e-1'
                                        // divides 2.5 once, giving 0.25.
                                        while (exponent-- > 0) {
                                            if (isNegE) result /= 10;
                                            else result *= 10;
                                        }
                                        // Any number with an exponent is treated as a decimal, so
                                        // '3e2' is parsed from the text as 300.0.
                                        isFloat = true;
                                    } else if (isFloat) {
                                        result += (double) value / d;
                                        d *= 10;
                                        nextChar();
                                    } else {
                                        // Integer digits go into both accumulators; the long one
                                        // is what an integer literal returns.
                                        longResult = longResult * 10 + value;
                                        result = result * 10 + value;
                                        nextChar();
                                    }
                                }
                            }

                        } while ((this.current >= '0' && this.current <= '9') || this.current == '.' || this.current == 'e' || this.current == 'E');

                        // Pure integers use the long accumulator, but every value is still
                        // returned as a double. Decimals are parsed from the text when it is a
                        // complete number, so the value is the nearest double to the literal.
                        double floatResult = result;
                        // If the collected text is not a valid double, for example '.' on its own,
                        // the hand-built value is kept.
                        if (isFloat) {
                            try {
                                floatResult = Double.parseDouble(builder.toString());
                            } catch (NumberFormatException e) {
                                floatResult = result;
                            }
                        }
                        return new NumberToken(isFloat ? floatResult : (double) longResult, index, builder.toString());
                    }

                    /*
                     * parser stringToken 'xxxx'
                     * */
                    if (this.current == '\'') {

                        StringBuilder builder = new StringBuilder();
                        // index is the position of the opening quote; the quotes themselves are
                        // not stored.
                        index = currentIndex();
                        nextChar();
                        for (; ; ) {
                            if (current == '\'') {

                                break;
                            }

                            if (current == CharacterIterator.DONE) {
                                throw new LexerException("\"" + this.expression + "\" EOF while reading string at index: " + currentIndex());
                            }

                            // There are no escapes, so a backslash is rejected and a quoted
                            // literal cannot contain a quote.
                            if (current == '\\') {

                                throw new LexerException("\"" + this.expression + "\" Unsupported \\ while reading string at index: " + currentIndex());
                            }

                            builder.append(this.current);

                            nextChar();
                        }
                        // Consumes the closing quote so the next call starts after it.
                        nextChar();
                        return new StringToken(index, builder.toString());
                    }

                    if (this.current == '{') {

                        StringBuilder builder = new StringBuilder();
                        index = currentIndex();
                        nextChar();
                        // Reads up to the first '}', so braces do not nest. Unlike quoted strings,
                        // backslashes and quotes are kept as written.
                        for (; ; ) {
                            if (current == '}') {

                                break;
                            }

                            if (current == CharacterIterator.DONE) {
                                throw new LexerException("\"" + this.expression + "\" EOF while reading string at index: " + currentIndex());
                            }

                            builder.append(this.current);

                            nextChar();
                        }
                        nextChar();
                        return new StringToken(index, builder.toString());
                    }

                    // Reached by any character that no branch above claimed.
                    throw new LexerException("\"" + this.expression + "\" can not lexer at index: " + currentIndex());

                }
            }
        }
    }
}

/*
 * Numeric literal token. The lexer always supplies a computed value; with the two-argument
 * constructor the value stays null and value() parses rawString on first use.
 */
package com.meituan.banma.matrix.iotengine.expression.lexer.token;

import com.meituan.banma.matrix.iotengine.expression.exception.EvaluatorException;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class NumberToken extends BaseToken<Number> {

    private Number value;

    public NumberToken(int index, String rawString) {
        super(index, rawString);
    }

    @Override
    public Token.TokenType type() {
        return TokenType.Number;
    }

    public NumberToken(Number value, int index, String rawString) {

        super(index, rawString);
        this.value = value;
    }

    @Override
    public Number value(Object... args) {

        // A supplied value wins, which matters for hex tokens, whose rawString lacks the '0x' and
        // would otherwise be read as a different number.
        if (this.value != null) {

            return this.value;
        }

        try {
            // Literals always use '.' as the decimal point, whatever the default locale. The
            // result is cached after the first call.
            this.value = NumberFormat.getInstance(Locale.US).parse(this.rawString);
        } catch (ParseException e) {
            throw new EvaluatorException(e);
        }
        return this.value;
    }

    @Override
    public boolean isOperand() {
        return true;
    }
}

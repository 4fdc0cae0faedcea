package com.meituan.banma.matrix.iotengine.expression.lexer.token;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

public class NumberTokenTest {

    @Test
    public void aDecimalLiteralKeepsItsPointInAGermanLocale() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(1.5, new NumberToken(0, "1.5").value().doubleValue(), 0);
        } finally {
            Locale.setDefault(saved);
        }
    }
}

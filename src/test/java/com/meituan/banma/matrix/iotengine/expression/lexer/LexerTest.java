package com.meituan.banma.matrix.iotengine.expression.lexer;

import static org.junit.Assert.assertEquals;

import com.meituan.banma.matrix.iotengine.expression.function.FunctionSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LexerTest {

    @Test
    public void aDecimalLiteralIsTheNearestDouble() {
        Object value = new Lexer(new HashMap(), new FunctionSet(), "1.15").lexer().get(0).value();
        assertEquals(1.15, value);
    }
}

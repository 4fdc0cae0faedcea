package com.meituan.banma.matrix.iotengine.expression.runtime;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The same expression text is read against each evaluator's own variables and functions.
 */
@RunWith(RobolectricTestRunner.class)
public class RpnEvaluatorTest {

    @Test
    public void sameTextIsLexedPerEvaluator() {
        Map<String, Object> env = new HashMap<>();
        env.put("mean", 2.0);
        assertEquals(2.0, new RpnEvaluator(env).evaluate("mean").value);
        // Without a variable of that name, a bare function name is its own text.
        assertEquals("mean", new RpnEvaluator().evaluate("mean").value);
    }
}

package com.meituan.android.mrn.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.StringReader;
import java.util.Arrays;

public class MrnUtilsTest {

    @Test
    public void joinWithCommaKeepsTheTextOfALaterReader() {
        assertEquals("a, b", MrnUtils.joinWithComma(Arrays.asList("a", new StringReader("b"))));
    }
}

package com.meituan.dio.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PathUtilsTest {
    @Test
    public void normalizeAppliesTrailingParentToSingleName() {
        assertEquals("", PathUtils.normalize("docs/.."));
    }
}

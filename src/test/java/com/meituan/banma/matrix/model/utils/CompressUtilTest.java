package com.meituan.banma.matrix.model.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;

public class CompressUtilTest {

    @Test(timeout = 10000)
    public void aTruncatedStreamGivesNull() throws Exception {
        byte[] data = "model bytes, model bytes, model bytes".getBytes("UTF-8");
        byte[] packed = CompressUtil.deflate(data);
        assertArrayEquals(data, CompressUtil.inflate(packed));
        assertArrayEquals(new byte[0], CompressUtil.inflate(CompressUtil.deflate(new byte[0])));
        assertNull(CompressUtil.inflate(Arrays.copyOf(packed, packed.length / 2)));
    }
}

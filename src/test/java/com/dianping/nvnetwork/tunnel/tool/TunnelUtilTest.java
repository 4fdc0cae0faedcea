package com.dianping.nvnetwork.tunnel.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TunnelUtilTest {

    /** A digest with leading zero bytes still gives all 32 hex digits. */
    @Test
    public void md5HexKeepsLeadingZeros() {
        assertEquals("0000000018e6137ac2caab16074784a6", TunnelUtil.md5Hex("jk8ssl"));
    }
}

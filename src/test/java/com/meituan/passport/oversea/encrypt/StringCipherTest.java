package com.meituan.passport.oversea.encrypt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringCipherTest {

    /** A stored "encodeStr" value whose body is not Base64 is handed back as stored. */
    @Test
    public void undecodableEncodeStrValueIsReturnedAsStored() {
        assertEquals("encodeStr#not-base64#", new StringCipher().decrypt("encodeStr#not-base64#"));
    }
}

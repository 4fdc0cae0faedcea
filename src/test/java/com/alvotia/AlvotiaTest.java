package com.alvotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.alvotia.internal.AesStringDecoderEight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlvotiaTest {

    /** A token request goes to the SDK's token waiter, whose hidden names cannot be read: it answers null. */
    @Test
    public void initTokenAndAccountId() {
        List<String> results = new ArrayList<>();
        Alvotia.init(RuntimeEnvironment.getApplication());
        Alvotia.generateRequestToken(results::add);
        assertEquals(1, results.size());
        assertNull(results.get(0));
        assertEquals(RuntimeEnvironment.getApplication(), Alvotia.getContext());

        Alvotia.setAccountId("rider-1");
        assertEquals("rider-1", Alvotia.getAccountId());
        Alvotia.clearAccountId();
        assertNull(Alvotia.getAccountId());
    }

    @Test
    public void hiddenStringsStayHidden() {
        assertThrows(IllegalStateException.class, AesStringDecoderEight.INSTANCE::invoke);
    }
}

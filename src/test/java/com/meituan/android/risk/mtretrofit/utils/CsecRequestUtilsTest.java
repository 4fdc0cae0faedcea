package com.meituan.android.risk.mtretrofit.utils;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CsecRequestUtilsTest {

    @Test
    public void aQueryEndingInAmpersandKeepsItsEscapedValues() {
        Uri uri = Uri.parse(CsecRequestUtils.appendCsecParams(RuntimeEnvironment.getApplication(), "https://api.example/order?q=a%26b&"));
        assertEquals("a&b", uri.getQueryParameter("q"));
        assertEquals("1", uri.getQueryParameter("csecplatform"));
        assertEquals("1.0.0.55-i18n", uri.getQueryParameter("csecversion"));
    }
}

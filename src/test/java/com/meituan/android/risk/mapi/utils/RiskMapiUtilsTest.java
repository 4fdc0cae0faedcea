package com.meituan.android.risk.mapi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.risk.mapi.bean.PassportUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RiskMapiUtilsTest {

    @Test
    public void yodaHeadersTellTheNativePageAndCarryTheLoginTokenUnlessTheCallerSetOne() {
        ContextProvider.getInstance().updateContext(RuntimeEnvironment.getApplication());
        PassportUser user = new PassportUser();
        user.token = "t1";
        user.userId = "42";
        Map headers = RiskMapiUtils.buildYodaHeaders(new HashMap(), user, null);
        assertEquals("native", headers.get("yodaReady"));
        assertEquals("1.18.0.324", headers.get("yodaVersion"));
        assertEquals("t1", headers.get("token"));

        HashMap given = new HashMap();
        given.put("token", "mine");
        assertFalse(RiskMapiUtils.buildYodaHeaders(given, user, null).containsKey("token"));
    }

    @Test
    public void commonParamsAddTheUserIdAndKeepTheUrlsOwnValues() {
        PassportUser user = new PassportUser();
        user.token = "t1";
        user.userId = "42";
        String url = RiskMapiUtils.appendCommonParams(RuntimeEnvironment.getApplication(),
                "https://a.example/p?c_sec_platform=9", user, null);
        android.net.Uri uri = android.net.Uri.parse(url);
        assertEquals("42", uri.getQueryParameter("userid"));
        assertEquals("9", uri.getQueryParameter("c_sec_platform"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), uri.getQueryParameter("c_sec_pkgname"));
    }
}

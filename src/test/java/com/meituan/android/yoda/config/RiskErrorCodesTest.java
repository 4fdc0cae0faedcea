package com.meituan.android.yoda.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.data.RequestStore;
import com.meituan.android.yoda.data.VerifyData;

import org.junit.After;
import org.junit.Test;

import java.util.HashMap;

public class RiskErrorCodesTest {

    @After
    public void clearStore() {
        RequestStore.clear();
    }

    private static void store(String requestCode, String category) {
        VerifyData data = new VerifyData();
        data.result = new YodaResult();
        data.result.data = new HashMap<>();
        data.result.data.put("category", category);
        RequestStore.put(requestCode, data);
    }

    @Test
    public void groupCodesCountOnlyForAStoredRequestOutsideTheGroupCategory() {
        assertTrue(RiskErrorCodes.isKnownCode(121001, "unknown"));
        assertFalse(RiskErrorCodes.isKnownCode(121004, "unknown"));
        store("single", "SINGLE");
        store("group", "GROUP");
        assertTrue(RiskErrorCodes.isKnownCode(121004, "single"));
        assertFalse(RiskErrorCodes.isKnownCode(121004, "group"));
    }
}

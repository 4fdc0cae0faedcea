package com.sankuai.sailor.infra.middleware.upgrade;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtils2Test {

    @Test
    public void anUpdateCallbackWithNoVersionInfoStillEndsTheCheck() {
        UpdateHelper.isUpgrading = true;
        new CommonUtils2(0).saveAndShowUpdate(null);
        assertFalse(UpdateHelper.isUpgrading);
    }
}

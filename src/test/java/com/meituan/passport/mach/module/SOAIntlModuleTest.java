package com.meituan.passport.mach.module;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Mach login page's SOAIntl.isValidPhone, as the engine calls it: the calling code wins over
 * the region, and with neither the number is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SOAIntlModuleTest {

    private Object isValidPhone(String phone, String countryCode, String region) {
        MPModuleFactory<SOAIntlModule> factory = new MPModuleFactory<>("SOAIntl", SOAIntlModule.class);
        MPModule module = factory.create(new MPContext(Robolectric.buildActivity(Activity.class).setup().get()));
        MachMap args = new MachMap();
        args.put("phone", phone);
        args.put("countryCode", countryCode);
        args.put("region", region);
        return factory.callMethod(module, "isValidPhone", new Object[]{args});
    }

    @Test
    public void phoneIsCheckedByCallingCodeThenRegion() {
        assertEquals(true, isValidPhone("11987654321", "+55", ""));
        assertEquals(false, isValidPhone("11987654321", "+966", ""));
        assertEquals(true, isValidPhone("11987654321", "", "BR"));
        assertEquals(false, isValidPhone("11987654321", "", ""));
    }
}

package com.rallavik.android.i18n.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.rallavik.android.i18n.client.model.VirtualPhoneNumberRule;
import com.rallavik.android.i18n.client.phone.VirtualPhoneRuleLoader;
import com.rallavik.android.i18n.client.phone.VirtualPhoneRules;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberValidatorTest {

    @After
    public void clearRules() {
        VirtualPhoneRules.setRules(null);
    }

    @Test
    public void savedVirtualRulesComeBackOnStartAndPassTheCheck() {
        Application app = RuntimeEnvironment.getApplication();
        VirtualPhoneNumberRule rule = new VirtualPhoneNumberRule();
        rule.callingCode = 852;
        rule.minNumber = 99990000L;
        rule.maxNumber = 99990099L;
        VirtualPhoneRules.saveRules(app, new VirtualPhoneNumberRule[]{rule});

        new VirtualPhoneRuleLoader(app).call();

        assertTrue(PhoneNumberValidator.isValidNumberInRegion("9999 0042", "+852", null));
        assertFalse(PhoneNumberValidator.isValidNumberInRegion("12", "+852", null));
    }

    @Test
    public void realNumbersGoThroughTheLibrary() {
        assertEquals(852, PhoneNumberValidator.getCountryCode("hk"));
        assertTrue(PhoneNumberValidator.isValidNumberInRegion("650 253 0000", null, "us"));
        assertTrue(PhoneNumberValidator.isValidNumberSafe("650 253 0000", "+1"));
        assertFalse(PhoneNumberValidator.isValidNumberInRegion("650", null, "US"));
        assertFalse(PhoneNumberValidator.isValidNumberSafe("650 253 0000", "one"));
        assertFalse(PhoneNumberValidator.isValidNumberInRegion("650 253 0000", null, null));
    }

    @Test
    public void lowerCaseRegionIsKnownUnderTurkishLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals(91, PhoneNumberValidator.getCountryCode("in"));
            assertTrue(PhoneNumberValidator.isValidNumberInRegion("81234 56789", null, "in"));
        } finally {
            Locale.setDefault(before);
        }
    }
}

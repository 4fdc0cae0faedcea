package com.rallavik.android.i18n.icu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A Mach page's Intl module formats numbers through the i18n SDK's LocalNumberFormatter in the app's locale (the
 * test machine's en-US): a currency in its ISO code with two decimals, a distance with its unit's long name, and
 * the page's JS rounding-mode names; its I18nText module formats a price in its region's currency, or in the
 * locale's own where the region has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class NumberFormatFlowTest {

    private MPModuleFactory factory;
    private MPModule module;

    @Before
    public void setUp() {
        factory = DaltaVoManager.getInstance().getModuleFactory("Intl");
        module = factory.create(new MPContext(Robolectric.buildActivity(Activity.class).setup().get()));
    }

    @Test
    public void pageNumbersAreFormattedWithCurrencyAndUnit() {
        MachMap price = new MachMap();
        price.put("number", 1234.5);
        price.put("style", "currency");
        price.put("currencyCode", "USD");
        price.put("currencyStyle", "code");
        price.put("minimumFractionDigits", 2);
        price.put("maximumFractionDigits", 2);
        assertEquals("USD 1,234.50", call("formatNumber", price));

        MachMap distance = new MachMap();
        distance.put("number", 3);
        distance.put("unitCode", "kilometer");
        distance.put("unitStyle", "long");
        assertEquals("3 kilometers", call("formatUnitNumber", distance));
    }

    @Test
    public void pagePriceIsFormattedInItsRegionsCurrency() {
        // No i18n config has been fetched, so the region's currency comes from the shipped default config.
        MPModuleFactory i18n = DaltaVoManager.getInstance().getModuleFactory("I18nText");
        MPModule text = i18n.create(new MPContext(Robolectric.buildActivity(Activity.class).setup().get()));
        MachMap price = new MachMap();
        price.put("region", "SA");
        price.put("amount", 1234.5);
        price.put("digits", 2);
        price.put("locale", "en-US");
        assertEquals("SAR 1,234.50", ((String) i18n.callMethod(text, "currencyFormat", new Object[]{price})).replace('\u00a0', ' '));
        // GG, the default region, has no currency code: the formatter has none, so the locale's own symbol shows.
        price.put("region", "GG");
        assertEquals("$1,234.50", i18n.callMethod(text, "currencyFormat", new Object[]{price}));
    }

    @Test
    public void roundingModeNamesFollowJsIntl() {
        assertEquals("3", round(2.5, null));
        assertEquals("2", round(2.5, "halfTrunc"));
        assertEquals("2", round(2.5, "halfEven"));
        assertEquals("3", round(2.1, "ceil"));
        assertEquals("-2", round(-2.7, "trunc"));
    }

    private String round(double number, String mode) {
        MachMap args = new MachMap();
        args.put("number", number);
        args.put("maximumFractionDigits", 0);
        if (mode != null) {
            args.put("roundingMode", mode);
        }
        return call("formatDecimalNumber", args);
    }

    private String call(String method, MachMap args) {
        // ICU separates a code and its amount with a no-break space
        return ((String) factory.callMethod(module, method, new Object[]{args})).replace('\u00a0', ' ');
    }
}

/*
 * Supplies localized weekday and month name arrays to the script side of a Mach page through
 * @JSMethod entry points. Every entry comes from client.translateOrDefault with a fixed key and an
 * English fallback, so a missing translation yields the English name instead of failing. Each call
 * builds a new array, so the result reflects whatever text the client holds at that moment.
 * Weekday lists come in Sunday-first and Monday-first orders. The short Sunday-first list switches
 * to full names when the locale check fails.
 */
package com.sankuai.sailor.baseadapter.extension.courier.mach.module;

import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class DateModule extends MPModule {
    /**
     * Translation client obtained once in the constructor and shared by every builder method, so
     * all lookups on this module go through the same client.
     */
    private TextPackageManager client;

    public DateModule(MPContext context) {
        super(context);
        client = I18nFacade.getProductClient("7", "zte7ghmmjk");
    }

    /**
     * Builds the seven full weekday names with Sunday at index 0 and Saturday at index 6; it also
     * serves as the fallback of the locale-gated short list.
     */
    private MachArray getFullWeek() {
        MachArray days = new MachArray();
        days.add(client.translateOrDefault("fullspell_sunday", "Sunday"));
        days.add(client.translateOrDefault("fullspell_monday", "Monday"));
        days.add(client.translateOrDefault("fullspell_tuesday", "Tuesday"));
        days.add(client.translateOrDefault("fullspell_wednesday", "Wednesday"));
        days.add(client.translateOrDefault("fullspell_thursday", "Thursday"));
        days.add(client.translateOrDefault("fullspell_friday", "Friday"));
        days.add(client.translateOrDefault("fullspell_saturday", "Saturday"));
        return days;
    }

    /**
     * Same Sunday-at-index-0 order as getFullWeek but using the abbreviation keys; shared by the
     * locale-gated short list and the simple Sunday-first list.
     */
    private MachArray getShortWeek() {
        MachArray days = new MachArray();
        days.add(client.translateOrDefault("abb_sun", "Sun"));
        days.add(client.translateOrDefault("abb_mon", "Mon"));
        days.add(client.translateOrDefault("abb_tue", "Tue"));
        days.add(client.translateOrDefault("abb_wed", "Wed"));
        days.add(client.translateOrDefault("abb_thu", "Thu"));
        days.add(client.translateOrDefault("abb_fri", "Fri"));
        days.add(client.translateOrDefault("abb_sat", "Sat"));
        return days;
    }

    /**
     * 输出: ["Sunday", "Monday","Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"]
     */
    @JSMethod(methodName = "getArFullWeekDaysWithSundayHead")
    public MachArray getArFullWeekDaysWithSundayHead() {
        return getFullWeek();
    }

    /**
     * 支持缩写时输出: ["Sun", "Mon","Tue", "Wed", "Thu", "Fri", "Sat"]，否则输出完整星期名
     */
    @JSMethod(methodName = "getArShortWeekDaysWithSundayHead")
    public MachArray getArShortWeekDaysWithSundayHead() {
        // The check uses the Android context of the owning Mach instance. When it returns false
        // the caller gets full names, so the array still has seven entries in either case.
        if (I18nEnvironment.isLocaleEnabled(getMachContext().getContext())) {
            return getShortWeek();
        }
        return getFullWeek();
    }

    @JSMethod(methodName = "getMonths")
    public MachArray getMonths() {
        // Index 0 is January and index 11 is December. Only abbreviation keys are used, and no
        // locale check chooses between short and full names here.
        MachArray months = new MachArray();
        months.add(client.translateOrDefault("abb_jan", "Jan"));
        months.add(client.translateOrDefault("abb_feb", "Feb"));
        months.add(client.translateOrDefault("abb_mar", "Mar"));
        months.add(client.translateOrDefault("abb_apr", "Apr"));
        months.add(client.translateOrDefault("abb_may", "May"));
        months.add(client.translateOrDefault("abb_jun", "Jun"));
        months.add(client.translateOrDefault("abb_jul", "Jul"));
        months.add(client.translateOrDefault("abb_aug", "Aug"));
        months.add(client.translateOrDefault("abb_sep", "Sep"));
        months.add(client.translateOrDefault("abb_oct", "Oct"));
        months.add(client.translateOrDefault("abb_nov", "Nov"));
        months.add(client.translateOrDefault("abb_dec", "Dec"));
        return months;
    }

    /**
     * 输出: ["Mon","Tue","Wed","Thu","Fri","Sat","Sun"]
     */
    @JSMethod(methodName = "getSimpleWeekDaysWithMondayHead")
    public MachArray getSimpleWeekDaysWithMondayHead() {
        // Uses the same abbreviation keys as getShortWeek but lists them so Monday is index 0 and
        // Sunday moves to index 6. It builds its own array instead of reordering getShortWeek's
        // result.
        MachArray days = new MachArray();
        days.add(client.translateOrDefault("abb_mon", "Mon"));
        days.add(client.translateOrDefault("abb_tue", "Tue"));
        days.add(client.translateOrDefault("abb_wed", "Wed"));
        days.add(client.translateOrDefault("abb_thu", "Thu"));
        days.add(client.translateOrDefault("abb_fri", "Fri"));
        days.add(client.translateOrDefault("abb_sat", "Sat"));
        days.add(client.translateOrDefault("abb_sun", "Sun"));
        return days;
    }

    /**
     * 输出: ["Sun","Mon","Tue","Wed","Thu","Fri","Sat"]
     */
    @JSMethod(methodName = "getSimpleWeekDaysWithSundayHead")
    public MachArray getSimpleWeekDaysWithSundayHead() {
        return getShortWeek();
    }

}

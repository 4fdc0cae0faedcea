/*
 * Wraps an ICU LocalizedNumberFormatter so callers can turn a Number into a localized string. The
 * nested builder collects optional settings in mutable fields. Its build() applies each non-null
 * setting to a formatter created for the I18nContext locale. The resulting wrapper keeps that
 * configured formatter and reuses it for every format call.
 */
package com.rallavik.android.i18n.icu;

import com.ibm.icu.number.IntegerWidth;
import com.ibm.icu.number.LocalizedNumberFormatter;
import com.ibm.icu.number.NumberFormatter;
import com.ibm.icu.number.Precision;
import com.ibm.icu.util.MeasureUnit;
import com.rallavik.android.i18n.I18nContext;

import java.math.RoundingMode;

/**
 * @Description 本地化数字格式器（不可变对象）
 */

public final class LocalNumberFormatter {

    /**
     * Set once in the constructor, so a wrapper always formats with the settings it was built
     * with.
     */
    public final LocalizedNumberFormatter formatter;

    public LocalNumberFormatter(LocalizedNumberFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * Delegates to ICU and converts the FormattedNumber to a String; for example, with the en
     * locale, integer precision and HALF_EVEN rounding, 1234.5 becomes "1,234".
     */
    public final String format(Number obj) {
        return formatter.format(obj).toString();
    }

    /**
     * Setters return void, so settings are assigned one statement at a time. A null field keeps
     * the ICU default for that setting, and build() can run more than once.
     */
    public static final class LocalNumberFormatterBuilder {

        public MeasureUnit unit;
        public NumberFormatter.UnitWidth unitWidth;
        public Precision precision;
        public RoundingMode roundingMode;
        public IntegerWidth integerWidth;
        public NumberFormatter.SignDisplay signDisplay;

        public final I18nContext context;

        public LocalNumberFormatterBuilder(I18nContext context) {
            this.context = context;
        }

        public final void setUnit(MeasureUnit unit) {
            this.unit = unit;
        }

        public final void setUnitWidth(NumberFormatter.UnitWidth unitWidth) {
            this.unitWidth = unitWidth;
        }

        public final void setPrecision(Precision precision) {
            this.precision = precision;
        }

        public final void setRoundingMode(RoundingMode roundingMode) {
            this.roundingMode = roundingMode;
        }

        public final void setIntegerWidth(IntegerWidth integerWidth) {
            this.integerWidth = integerWidth;
        }

        public final void setSignDisplay(NumberFormatter.SignDisplay signDisplay) {
            this.signDisplay = signDisplay;
        }

        public final LocalNumberFormatter build() {
            // ICU formatters are immutable and each setting method returns a new one, so every
            // step reassigns the local variable; without the assignment that setting would be
            // lost. The locale is read from the context when build() runs.
            LocalizedNumberFormatter formatter = NumberFormatter.withLocale(context.getULocale());
            if (unit != null) {
                formatter = formatter.unit(unit);
            }
            if (precision != null) {
                formatter = formatter.precision(precision);
            }
            if (roundingMode != null) {
                formatter = formatter.roundingMode(roundingMode);
            }
            if (integerWidth != null) {
                formatter = formatter.integerWidth(integerWidth);
            }
            if (unitWidth != null) {
                formatter = formatter.unitWidth(unitWidth);
            }
            if (signDisplay != null) {
                formatter = formatter.sign(signDisplay);
            }
            return new LocalNumberFormatter(formatter);
        }
    }

}

package com.meituan.msi.api.component.picker.bean;

/** A date picker: the date shown first and the range (both in the fields' format), and its fields (year, month, day). */
public class DatePickerParam {
    public Range range;
    public String fields;
    public String current;

    public static class Range {
        public String start;
        public String end;
    }
}

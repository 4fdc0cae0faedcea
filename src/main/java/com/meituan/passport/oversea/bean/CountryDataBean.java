package com.meituan.passport.oversea.bean;

/**
 * The country the code chooser picked, as the JSON "data" of its country_info broadcast: the page that asked for it
 * (from) and the calling code to show (code, e.g. "+852").
 */
public class CountryDataBean {
    public String from;
    public String code;
}

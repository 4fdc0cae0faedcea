package com.meituan.android.yoda.bean;

import java.util.Map;

/**
 * One answer of the verification server: its data fields by name (category, response_code, ...).
 */
public class YodaResult {
    public Map<String, Object> data;
}

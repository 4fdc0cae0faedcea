package com.meituan.msi.api.result;

import com.meituan.msi.annotations.MsiSupport;

/** A page's result as a container sets and reads it: the result code and its data. */
@MsiSupport
public class PageResult {
    public int resultCode;
    public String resultData;

    public PageResult() {
    }

    public PageResult(int resultCode, String resultData) {
        this.resultCode = resultCode;
        this.resultData = resultData;
    }
}

/*
 * Wraps the clipboard content as a single string field.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class ClipboardData extends BaseBean {
    public String data;
}

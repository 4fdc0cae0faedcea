/*
 * Holds a list of storage key strings, null until assigned.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

import java.util.List;

public class StorageInfo extends BaseBean {
    public List<String> keys;
}

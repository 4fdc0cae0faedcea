/*
 * One parameter's generic type, CSI name and fallback value.
 */
package com.meituan.banma.csi.base;

import com.meituan.banma.base.common.model.BaseBean;

import java.lang.reflect.Type;

public class CsiParamNode extends BaseBean {
    public Type type;
    public String name;
    public Object defaultValue;
}

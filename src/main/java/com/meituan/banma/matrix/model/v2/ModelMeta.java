/*
 * Model key and dimension value get serialized; the transient id and coordinates stay local.
 */
package com.meituan.banma.matrix.model.v2;

import com.meituan.banma.base.common.model.BaseBean;

public class ModelMeta extends BaseBean {
    public String modelKey;
    public String dimensionValue;

    public transient String id;
    public transient double lng;
    public transient double lat;
}

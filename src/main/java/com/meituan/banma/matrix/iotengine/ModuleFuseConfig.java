/*
 * Data record for one module's fuse rule, annotated @Keep and held in
 * IoTEngineConfig.MODULE_FUSE_RULES.
 */
package com.meituan.banma.matrix.iotengine;

import androidx.annotation.Keep;

@Keep
public class ModuleFuseConfig {
    public String moduleKey;
    public String[] crashTag;
    public String[] anrTag;
    public int fuseSwitch;
    public String fuseRule;
}

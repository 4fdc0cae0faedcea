/*
 * Holds one route parameter's name, value type and required flag; generated collector code builds
 * arrays of these per route id.
 */
package com.meituan.banma.routerconfig.bean;

import com.meituan.banma.routerconfig.annotation.Param;

public class ParamData {
    public String name;
    public Param.Type type;
    public boolean isMust;

    public ParamData(String name, Param.Type type, boolean isMust) {
        this.name = name;
        this.type = type;
        this.isMust = isMust;
    }

}

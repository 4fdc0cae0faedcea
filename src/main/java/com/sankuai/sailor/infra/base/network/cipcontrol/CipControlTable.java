/*
 * Gson-mapped lists that applyControlTable copies into CipControlModel's sets; @Keep preserves the
 * field names for mapping.
 */
package com.sankuai.sailor.infra.base.network.cipcontrol;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CipControlTable {
    public List<String> black;
    public List<String> white;
    public List<String> failoverList;
}

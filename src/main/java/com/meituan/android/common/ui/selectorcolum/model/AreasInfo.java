/*
 * Serializable node for the selector columns, holding display text, selection and alphabet flags,
 * a header letter, child entries and a string-to-string key map.
 */
package com.meituan.android.common.ui.selectorcolum.model;

import com.sankuai.model.NoProguard;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@NoProguard
public class AreasInfo implements Serializable {
    public boolean isSelected;
    public String name;
    public String firstAlpha;
    public List<AreasInfo> subAreasInfoList;
    public boolean hasAlphabet;
    public boolean isAlphaTitle;
    public Map<String, String> selectorKeys;
}

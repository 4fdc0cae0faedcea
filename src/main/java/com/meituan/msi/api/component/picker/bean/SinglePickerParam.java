package com.meituan.msi.api.component.picker.bean;

import com.google.gson.JsonElement;

import java.util.List;

/** A one-column picker: its items as the page gives them and the index shown first. */
public class SinglePickerParam {
    public List<JsonElement> array;
    public int current;
}

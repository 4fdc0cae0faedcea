package com.sankuai.waimai.machpro.adapter;

import java.util.HashMap;

/** Gives pages the app's common parameters and the tag their exceptions are reported under. */
public interface EnvParamsAdapter extends RouterAdapter {
    String getExceptionTag();

    HashMap<String, String> getCommonParams();
}

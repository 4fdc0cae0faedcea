package com.sankuai.sailor.homepage.api.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Base of the courier API beans: serializable, and printed as their Gson JSON.
 */
public class BaseBean2 implements Serializable, NoProguard {

    @Override
    public String toString() {
        try {
            return new Gson().toJson(this);
        } catch (Exception e) {
            return super.toString();
        }
    }
}

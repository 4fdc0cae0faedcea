package com.sankuai.meituan.model.dao;

/**
 * A city as the city controller knows it: its id, its name, and whether it lies in the home
 * country (null while unknown).
 */
public class City {
    public long id;
    public String name;
    public Boolean isDomestic;

    /** The city's name. */
    public String a() {
        return name;
    }
}

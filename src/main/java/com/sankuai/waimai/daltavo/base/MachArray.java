/*
 * A growable, serializable list of arbitrary objects that forwards every operation to an ArrayList
 * created in the constructor, so bounds errors and null elements follow ArrayList rules.
 */
package com.sankuai.waimai.daltavo.base;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class MachArray implements Serializable {

    private List<Object> mObjects;


    public MachArray() {
        mObjects = new ArrayList<>();
    }


    public void add(int index, Object object) {
        mObjects.add(index, object);
    }

    public void add(Object object) {
        mObjects.add(object);
    }

    /**
     * Like add(Object) but returns this for chaining, so new MachArray().append(a).append(b) has
     * size 2.
     */
    public MachArray append(Object object) {
        mObjects.add(object);
        return this;
    }

    public Object get(int index) {
        return mObjects.get(index);
    }

    public int size() {
        return mObjects.size();
    }

    /**
     * Returns a new Object[]; changing it leaves this list unchanged.
     */
    public Object[] toArray() {
        return mObjects.toArray();
    }

    @Override
    public String toString() {
        return mObjects.toString();
    }
}

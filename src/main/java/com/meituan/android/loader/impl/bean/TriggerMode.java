/*
 * An immutable set of flags (autoStart, customTrigger, background) under a name, with two factory
 * presets. Each factory call returns a new instance.
 */
package com.meituan.android.loader.impl.bean;

/**
 * Immutable description of a trigger mode.
 */
public final class TriggerMode {
    /**
     * a name to identify the trigger mode
     */
    public final String name;

     public final boolean autoStart;

    public final boolean customTrigger;

    public final boolean background;

    public TriggerMode(String name, boolean autoStart, boolean customTrigger, boolean background) {
        this.name = name;
        this.autoStart = autoStart;
        this.customTrigger = customTrigger;
        this.background = background;
    }

    /**
     * All three flags are false.
     */
    public static TriggerMode createUserTrigger(){
        return new TriggerMode("UserTrigger",false,false,false);
    }

    /**
     * Sets autoStart and customTrigger to true and leaves background false.
     */
    public static TriggerMode createCustomInit(){
        return new TriggerMode("CustomInit",true,true,false);
    }
}

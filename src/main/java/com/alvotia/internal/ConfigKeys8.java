package com.alvotia.internal;

public final class ConfigKeys8 {
    public static final String FIRST_KEY = (String) ConfigKeys3.firstConstantKey.getValue();
    public static final String SECOND_KEY = (String) ConfigKeys3.secondConstantKey.getValue();
    public static final String THIRD_KEY = (String) ConfigKeys3.thirdConstantKey.getValue();

}

package com.alvotia.internal;

public final class StringMBinding implements FieldSetter {
    public final String name;
    public final AppInfoRecord value;

    public StringMBinding(String str, AppInfoRecord appInfoRecord) {
        this.name = str;
        this.value = appInfoRecord;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public void applyTo(ConfigBuilder builder) {
        builder.appInfo = value;
    }

    @Override
    public String getName() {
        return this.name;
    }
}

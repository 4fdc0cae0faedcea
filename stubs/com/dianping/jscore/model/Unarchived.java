package com.dianping.jscore.model;

/**
 * Stand-in (see com.dianping.jscore.JSExecutor): archived bytes of an engine value. Without the
 * engine there is no archive format to read, so the typed reads find no elements.
 */
public final class Unarchived {
    private final byte[] raw;

    public Unarchived(byte[] raw) {
        this.raw = raw;
    }

    public byte[] rawData() {
        return raw;
    }

    public void rewind() {
    }

    public double[] readDoubleArray() {
        return new double[0];
    }

    public String[] readStringArray() {
        return new String[0];
    }

    public boolean[] readBoolArray() {
        return new boolean[0];
    }
}

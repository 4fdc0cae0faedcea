package com.alvotia.internal;

public final class ConsentFlags {

    public final boolean locationEnabled;

    public final boolean wifiEnabled;

    public final boolean bluetoothEnabled;

    public final boolean cellEnabled;

    public ConsentFlags(
            boolean locationEnabled,
            boolean wifiEnabled,
            boolean bluetoothEnabled,
            boolean cellEnabled) {
        this.locationEnabled = locationEnabled;
        this.wifiEnabled = wifiEnabled;
        this.bluetoothEnabled = bluetoothEnabled;
        this.cellEnabled = cellEnabled;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConsentFlags)) return false;
        ConsentFlags that = (ConsentFlags) o;
        if (locationEnabled != that.locationEnabled) return false;
        if (wifiEnabled != that.wifiEnabled) return false;
        if (bluetoothEnabled != that.bluetoothEnabled) return false;
        return cellEnabled == that.cellEnabled;
    }

    @Override
    public int hashCode() {
        int result = locationEnabled ? 1 : 0;
        result = 31 * result + (wifiEnabled ? 1 : 0);
        result = 31 * result + (bluetoothEnabled ? 1 : 0);
        result = 31 * result + (cellEnabled ? 1 : 0);
        return result;
    }
}

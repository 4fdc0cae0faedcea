package com.alvotia.internal;

public interface BaseMarker {
}

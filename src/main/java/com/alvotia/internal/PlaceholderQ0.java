package com.alvotia.internal;

public final class PlaceholderQ0 {
}

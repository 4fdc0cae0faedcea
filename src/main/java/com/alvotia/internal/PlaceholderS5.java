package com.alvotia.internal;

public final class PlaceholderS5 {
}

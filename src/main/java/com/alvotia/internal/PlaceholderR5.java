package com.alvotia.internal;

public final class PlaceholderR5 {
}

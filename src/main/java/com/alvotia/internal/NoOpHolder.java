package com.alvotia.internal;

public final class NoOpHolder {}

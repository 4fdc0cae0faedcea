package com.alvotia.internal;

public abstract class BaseTask {
}

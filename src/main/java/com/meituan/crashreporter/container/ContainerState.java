package com.meituan.crashreporter.container;

/**
 * The state a container holds beside its info; the registry creates one for each container.
 */
public final class ContainerState {
}

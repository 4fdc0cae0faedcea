package com.meituan.msi.api;

/**
 * An API module; its @MsiApiMethod methods are registered under ServiceLoader's IMsiApi keys.
 */
public interface IMsiApi {
}

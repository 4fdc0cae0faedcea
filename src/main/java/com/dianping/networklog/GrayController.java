package com.dianping.networklog;

/**
 * Gray-release switch that an app may hand to Logan.setGrayController; Logan no longer reads it.
 */
public interface GrayController {
}

/*
 * Exposes the value of ConfigKeys3.keyEntry as a String, read once at class initialization.
 */
package com.alvotia.internal;

public final class KeyConstants {
	public static final String key = (String) ConfigKeys3.keyEntry.getValue();
}

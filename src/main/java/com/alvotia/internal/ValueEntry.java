/*
 * Named FieldSetter carrying a StringPair: applyTo copies the pair's key and value into
 * ConfigBuilder.key and ConfigBuilder.value, and a null pair clears both to null.
 */
package com.alvotia.internal;

public final class ValueEntry implements FieldSetter {
	public final String key;
	public final StringPair entry;

	public ValueEntry(String key, StringPair entry) {
		this.key = key;
		this.entry = entry;
	}

	@Override
	public final void applyTo(ConfigBuilder builder) {
		builder.key = entry != null ? entry.getKey() : null;
		builder.value = entry != null ? entry.getValue() : null;
	}

	@Override
	public final String getName() {
		return key;
	}

	@Override
	public final Object getValue() {
		return entry;
	}
}

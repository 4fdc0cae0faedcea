/*
 * Holds two name-to-entry maps, a primary one and a fallback one, and serializes both to a binary
 * stream in that fixed order. Each map is written as an int count followed by that many name/value
 * pairs: the name goes through ConfigEntry.writeString and the value through its own write method.
 * read expects exactly this layout and reads the primary map before the fallback. readLegacyMap
 * parses the same layout but builds ConfigPolicy values.
 */
package com.meituan.android.privacy.impl.config;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.config.BinaryWritable;
import com.meituan.android.privacy.interfaces.config.ConfigEntry;
import com.meituan.android.privacy.interfaces.config.ConfigPolicy;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ConfigSnapshot implements BinaryWritable {

    public Map<String, ConfigEntry> configs;
    public Map<String, ConfigEntry> fallbackConfigs;

    /**
     * Empty maps let write run on a fresh instance, writing a count of zero for each map.
     */
    public ConfigSnapshot() {
        configs = Collections.emptyMap();
        fallbackConfigs = Collections.emptyMap();
    }

    @Override
    public final void write(final DataOutputStream os, final ByteBuffer bb) throws IOException {
        writeEntries(os, bb, configs);
        writeEntries(os, bb, fallbackConfigs);
    }

    public final void read(final DataInput input) throws IOException {
        // The input must really be a DataInputStream; any other DataInput fails here with
        // ClassCastException.
        final DataInputStream os = (DataInputStream) input;
        configs = readMap(os);
        fallbackConfigs = readMap(os);
    }

    public static Map readMap(final DataInputStream dis) throws IOException {
        final int length = dis.readInt();
        // A zero or negative count gives an empty immutable map and reads no further bytes, so no
        // pairs may follow such a count.
        if (length <= 0) {
            return Collections.emptyMap();
        }
        final Map<String, ConfigEntry> configs = new HashMap<>(length);
        for (int i = 0; i < length; i++) {
            final String name = ConfigEntry.readString(dis);
            final ConfigEntry config = new ConfigEntry();
            config.read(dis);
            // If a name repeats, the entry read last is kept.
            configs.put(name, config);
        }
        return configs;
    }

    public static Map readLegacyMap(final DataInputStream dis) throws IOException {
        final int length = dis.readInt();
        if (length <= 0) {
            return Collections.emptyMap();
        }
        final Map<String, ConfigPolicy> configs = new HashMap<>(length);
        for (int i = 0; i < length; i++) {
            final String name = ConfigEntry.readString(dis);
            final ConfigPolicy config = new ConfigPolicy();
            config.read(dis);
            configs.put(name, config);
        }
        return configs;
    }

    public static void writeMap(final DataOutputStream dos, final ByteBuffer bb, @NonNull Map<String, ?> configs) throws IOException {
        // The count goes first; each value must implement BinaryWritable, or the cast throws
        // ClassCastException.
        dos.writeInt(configs.size());
        for (Map.Entry<String, ?> entry : configs.entrySet()) {
            ConfigEntry.writeString(dos, entry.getKey());
            ((BinaryWritable) entry.getValue()).write(dos, bb);
        }
    }

    public static void writeEntries(final DataOutputStream dos, final ByteBuffer bb, @NonNull Map<String, ?> configs) throws IOException {
        // Same layout as writeMap: the count, then a name and a value for each entry.
        dos.writeInt(configs.size());
        for (Map.Entry<String, ?> entry : configs.entrySet()) {
            ConfigEntry.writeString(dos, entry.getKey());
            ((BinaryWritable) entry.getValue()).write(dos, bb);
        }
    }
}

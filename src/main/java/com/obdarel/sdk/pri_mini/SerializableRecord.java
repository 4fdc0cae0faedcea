/*
 * Record of a sequence number, an enabled flag, start and end times and three maps, read and
 * written as tagged fields through JceInputStream and JceOutputStream. The static DEFAULT maps,
 * each holding one sample entry, are passed to readMap for tags 3, 4 and 6. Equality compares all
 * seven fields, while hashCode is fixed at 0.
 */
package com.obdarel.sdk.pri_mini;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class SerializableRecord extends JceStruct implements Cloneable {
    /**
     * Sample maps for readMap, each filled at class load with a single empty-string or zero entry.
     */
    public static final HashMap DEFAULT_STRINGS = new HashMap();
    public static final HashMap DEFAULT_INTS = new HashMap();
    public static final HashMap DEFAULT_MAP = new HashMap();
    public long seqNo = 0;
    public boolean enabled = true;
    public long startTime = 0;
    public Map<String, String> headers = null;
    public Map<Integer, Integer> counts = null;
    public long endTime = 0;
    public Map<String, String> extras = null;

    static {
        DEFAULT_STRINGS.put("", "");
        DEFAULT_INTS.put(0, 0);
        DEFAULT_MAP.put("", "");
    }

    // Fields are read by tag; only tag 6 is optional.
    @Override // com.obdarel.sdk.pri_mini.JceStruct
    public final void readFrom(JceInputStream tagInputStream) {
        this.seqNo = tagInputStream.readLong(0, true, this.seqNo);
        // readBoolean takes the default before the required flag, the reverse of readLong's order.
        this.enabled = tagInputStream.readBoolean(1, this.enabled, true);
        this.startTime = tagInputStream.readLong(2, true, this.startTime);
        this.headers = (Map) tagInputStream.readMap(DEFAULT_STRINGS, 3, true);
        this.counts = (Map) tagInputStream.readMap(DEFAULT_INTS, 4, true);
        this.endTime = tagInputStream.readLong(5, true, this.endTime);
        this.extras = (Map) tagInputStream.readMap(DEFAULT_MAP, 6, false);
    }

    @Override // com.obdarel.sdk.pri_mini.JceStruct
    public final void writeTo(JceOutputStream tagOutputStream) {
        tagOutputStream.writeLong(this.seqNo, 0);
        // The flag is written as byte 1 or 0 under tag 1 and read back by readBoolean.
        byte b = this.enabled ? (byte) 1 : (byte) 0;
        tagOutputStream.writeByte(b, 1);
        tagOutputStream.writeLong(this.startTime, 2);
        // headers and counts are written without a null check and read as required tags 3 and 4.
        tagOutputStream.writeMap(this.headers, 3);
        tagOutputStream.writeMap(this.counts, 4);
        tagOutputStream.writeLong(this.endTime, 5);
        Map<String, String> map = this.extras;
        // extras is optional: tag 6 is skipped when it is null, matching the false required flag
        // on read.
        if (map != null) {
            tagOutputStream.writeMap(map, 6);
        }
    }

    /**
     * Returns null instead of throwing if cloning is refused.
     */
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof SerializableRecord)) {
            return false;
        }
        SerializableRecord serializableRecord = (SerializableRecord) obj;
        // Longs are compared through EqualsHelper.longsEqual and maps through Objects.equals, so
        // two null maps count as equal.
        return EqualsHelper.longsEqual(this.seqNo, serializableRecord.seqNo) && this.enabled == serializableRecord.enabled && EqualsHelper.longsEqual(this.startTime, serializableRecord.startTime) && Objects.equals(this.headers, serializableRecord.headers) && Objects.equals(this.counts, serializableRecord.counts) && EqualsHelper.longsEqual(this.endTime, serializableRecord.endTime) && Objects.equals(this.extras, serializableRecord.extras);
    }

    // Hashing is not supported; always 0.
    public final int hashCode() {
        try {
            throw new Exception("");
        } catch (Exception e) {
            return 0;
        }
    }
}

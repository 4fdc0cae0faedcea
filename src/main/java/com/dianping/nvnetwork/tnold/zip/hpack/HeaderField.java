/*
 * A header name and value held as byte arrays, with HPACK's size rule and a byte-wise ordering.
 * size adds 32 bytes of overhead to the two lengths, and DynamicTable charges that figure against
 * its budget. compareTo orders by name first and then by value, and equals compares both arrays
 * through ByteArrays.
 */
package com.dianping.nvnetwork.tnold.zip.hpack;

public class HeaderField implements Comparable {
    public final byte[] name;
    public final byte[] value;

    public HeaderField(byte[] name, byte[] value) {
        // Both arrays must pass ByteArrays.requireNonNull, and the references are stored as given,
        // not copied.
        ByteArrays.requireNonNull(name);
        this.name = name;
        ByteArrays.requireNonNull(value);
        this.value = value;
    }

    public HeaderField(String name, String value) {
        this(name.getBytes(ByteArrays.CHARSET), value.getBytes(ByteArrays.CHARSET));
    }

    public static int sizeOf(byte[] name, byte[] value) {
        // Example: name "host" (4 bytes) with an 11-byte value gives 4 + 11 + 32 = 47.
        return value.length + name.length + 32;
    }

    public final int size() {
        return this.value.length + this.name.length + 32;
    }

    @Override
    public final int compareTo(Object o) {
        HeaderField other = (HeaderField) o;
        byte[] otherName = other.name;
        byte[] ownName = this.name;
        int length = ownName.length;
        int otherLength = otherName.length;
        int min = Math.min(length, otherLength);
        int result = 0;
        int index = 0;
        // Compares signed Java bytes, so bytes 0x80 and above sort before ASCII; when one name is
        // a prefix of the other, the shorter one sorts first.
        while (true) {
            if (index >= min) {
                result = length - otherLength;
                break;
            }
            byte own = ownName[index];
            byte theirs = otherName[index];
            if (own != theirs) {
                result = own - theirs;
                break;
            }
            index++;
        }
        // Equal names leave result at 0, which is then reused as the running index over the
        // values.
        if (result == 0) {
            byte[] ownValue = this.value;
            int valueLength = ownValue.length;
            byte[] otherValue = other.value;
            int otherValueLength = otherValue.length;
            int minValue = Math.min(valueLength, otherValueLength);
            while (result < minValue) {
                byte own = ownValue[result];
                byte theirs = otherValue[result];
                if (own != theirs) {
                    return own - theirs;
                }
                result++;
            }
            // When the values match over their shared length, the shorter value sorts first.
            return valueLength - otherValueLength;
        }
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof HeaderField) {
            HeaderField headerField = (HeaderField) obj;
            boolean nameEqual = ByteArrays.areEqual(this.name, headerField.name);
            boolean valueEqual = ByteArrays.areEqual(this.value, headerField.value);
            if (nameEqual) {
                return valueEqual;
            }
            return false;
        }
        return false;
    }

    @Override
    public final String toString() {
        // Decodes both arrays in the platform default charset and joins them as "name: value".
        return androidx.camera.core.impl.utils.VideoEventAndStringSteps.concat(new String(this.name), ": ", new String(this.value));
    }
}

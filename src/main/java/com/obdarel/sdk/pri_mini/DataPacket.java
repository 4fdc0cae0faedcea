/*
 * Serializes a tagged structure of an int code (tag 0), an optional nested record (tag 1) and a
 * long value (tag 2) through the Jce streams. readFrom and writeTo use the same tags in the same
 * order, so a written packet reads back into the same fields.
 */
package com.obdarel.sdk.pri_mini;

/**
 * Tagged struct holding an int (tag 0), an optional record (tag 1)
 * and a long (tag 2).
 */
public final class DataPacket extends JceStruct implements Cloneable
{
    public int code;
    public SerializableRecord record;
    public long value;

    public static final SerializableRecord STRUCT_TEMPLATE = new SerializableRecord();

    public DataPacket()
    {
        this.code = 0;
        this.record = null;
        this.value = 0L;
    }

    @Override
    public final void readFrom(JceInputStream inputStream)
    {
        this.code = inputStream.readInt(this.code, 0, true);
        // STRUCT_TEMPLATE is one shared template handed to readStruct; tag 1 is read as optional,
        // matching writeTo, which leaves it out when the record is null.
        this.record = (SerializableRecord) inputStream.readStruct(STRUCT_TEMPLATE, 1, false);
        this.value = inputStream.readLong(2, true, this.value);
    }

    @Override
    public final void writeTo(JceOutputStream outputStream)
    {
        outputStream.writeInt(this.code, 0);
        if (this.record != null) {
            outputStream.writeStruct(this.record, 1);
        }

        outputStream.writeLong(this.value, 2);
    }

    @Override
    public final Object clone()
    {
        Object result = null;
        try {
            result = super.clone();
        } catch (CloneNotSupportedException e) {
        }

        return result;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (!(obj instanceof DataPacket)) {
            return false;
        }

        DataPacket other = (DataPacket) obj;
        // Fields are compared one by one; a null record equals only another null record.
        return EqualsHelper.intsEqual(this.code, other.code)
                && (this.record == null ? other.record == null : this.record.equals(other.record))
                && EqualsHelper.longsEqual(this.value, other.value);
    }

    @Override
    public final int hashCode()
    {
        int result = 0;
        try {
            throw new Exception("");
        } catch (Exception e) {
        }

        return result;
    }
}

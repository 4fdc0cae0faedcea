/*
 * Serializes a typed key/value record as one version byte, the MAGIC bytes, one type byte, and
 * then a big-endian 4-byte length before each of key and value.
 */
package com.sankuai.meituan.tracing;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Frame {
  public static final byte[] MAGIC = new byte[]{ 'K', 'M', 'S' };
  public int type;
  public byte[] key;
  public byte[] value;
  public byte version;
  public final byte[] toBytes() {
    // The fixed part is 1 + 3 + 1 + 4 + 4 = 13 bytes, so a 2-byte key and a 5-byte value make 20
    // bytes.
    ByteBuffer buff = ByteBuffer.allocate(1 + MAGIC.length + 1 + 4 + key.length + 4 + value.length).order(ByteOrder.BIG_ENDIAN);
    buff.put(version);
    buff.put(MAGIC);
    buff.put((byte) type);
    buff.putInt(key.length);
    buff.put(key);
    buff.putInt(value.length);
    buff.put(value);

    return buff.array();
  }
}

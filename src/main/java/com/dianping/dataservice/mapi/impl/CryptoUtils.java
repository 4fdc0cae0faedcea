/*
 * Encrypts and decrypts payloads with a fixed key and IV that the static initializers derive once,
 * before any method can use them. decrypt turns an encrypted body back into plain bytes. wrapInput
 * wraps request body streams in EncryptedInputStream, which produces their encrypted form from the
 * source stream. Both directions first try NativeHelper when it is loaded, then fall back to a
 * javax.crypto Cipher built from cipherTransform. decodeObject parses a plain payload according to
 * its leading tag byte.
 */
package com.dianping.dataservice.mapi.impl;

import com.dianping.archive.DPObject;
import com.dianping.dataservice.mapi.GzipRequestBody;
import com.dianping.dataservice.mapi.KeyValueMap;
import com.dianping.util.CompositeInputStream;
import com.dianping.util.LazyInputStream;
import com.dianping.util.NativeHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {
  /**
   * The characters spell "AES/CBC/NoPadding", so every cipher input must be a whole number of
   * 16-byte blocks. The first three characters also name the key algorithm given to SecretKeySpec.
   */
  public static final String cipherTransform =
      new String(
          new char[] {'A', 'E', 'S', '/', 'C', 'B', 'C', '/', 'N', 'o', 'P', 'a', 'd', 'd', 'i',
              'n', 'g'});

  // Each stored byte is XORed with the previously derived byte, starting from a seed.
  public static final byte keyBytes[];
  static {
    byte rawKeyBytes[] =
        new byte[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00};
    byte key = 0x18;
    // The loop runs forward and rewrites the array in place, so each key byte depends on every
    // stored byte before it. The result is 16 bytes long, which is an AES-128 key.
    for (int i = 0; i < rawKeyBytes.length; i++) {
      key = (byte) ((rawKeyBytes[i] & 0xff) ^ key);
      rawKeyBytes[i] = key;
    }
    keyBytes = rawKeyBytes;
  }

  public static final byte ivBytes[];
  static {
    byte rawIvBytes[] =
        new byte[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00};
    byte key = 0x61;
    // Unlike the key, the IV is derived from the last byte backward, so each IV byte depends on
    // every stored byte after it. Its 16 bytes match the AES block size that CBC requires of an
    // IV.
    for (int i = rawIvBytes.length - 1; i >= 0; i--) {
      key = (byte) ((rawIvBytes[i] & 0xff) ^ key);
      rawIvBytes[i] = key;
    }
    ivBytes = rawIvBytes;
  }

  /**
   * The native path is tried only for lengths that are a multiple of 16, and a null result from it
   * falls through to the Java path. Only the Java path gunzips the decrypted bytes; a native
   * result is returned as it is. Under NoPadding, a length that is not a multiple of 16 makes
   * doFinal throw.
   */
  public static byte[] decrypt(byte[] plainIn) throws Exception {
    byte[] plainOut = null;

    if ((plainIn.length % 16) == 0 && NativeHelper.loaded) {
      plainOut = NativeHelper.ndug(plainIn, CryptoUtils.keyBytes, CryptoUtils.ivBytes);
    }

    if (plainOut == null) {
      final SecretKeySpec keySpec = new SecretKeySpec(keyBytes, cipherTransform.substring(0, 3));
      final IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
      final Cipher aescb = Cipher.getInstance(cipherTransform);
      aescb.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

      final byte decryptBytes[] = aescb.doFinal(plainIn);
      try (ByteArrayInputStream bains = new ByteArrayInputStream(decryptBytes);
          GZIPInputStream ginls = new GZIPInputStream(bains)) {
        try (ByteArrayOutputStream baous = new ByteArrayOutputStream(1024 * 16)) {
          byte[] buff = new byte[1024 * 4];
          int readBytes = 0;
          // The loop copies until read returns -1 at the end of the gzip data. The 16 KB initial
          // capacity only sizes the buffer, which grows as needed.
          while ((readBytes = ginls.read(buff)) > 0) {
            baous.write(buff, 0, readBytes);
          }
          plainOut = baous.toByteArray();
        }
      }
    }
    return plainOut;
  }

  /**
   * KeyValueMap and GzipRequestBody streams are wrapped whole, and both are cast to
   * LazyInputStream. A CompositeInputStream is rebuilt in the same order with only its KeyValueMap
   * parts wrapped. Any other stream is returned unchanged.
   */
  public static InputStream wrapInput(InputStream inputStream) {
    if (inputStream instanceof KeyValueMap) {
      return new EncryptedInputStream((LazyInputStream) inputStream);
    }

    if (inputStream instanceof GzipRequestBody) {
      return new EncryptedInputStream((LazyInputStream) inputStream);
    }

    if (inputStream instanceof CompositeInputStream) {
      final InputStream internStreams[] = ((CompositeInputStream) inputStream).getStreams();
      final InputStream wrapStreams[] = new InputStream[internStreams.length];
      for (int i = 0; i < internStreams.length; ++i) {
        if (internStreams[i] instanceof KeyValueMap) {
          wrapStreams[i] = new EncryptedInputStream((KeyValueMap) internStreams[i]);
        } else {
          wrapStreams[i] = internStreams[i];
        }
      }
      return new CompositeInputStream(wrapStreams);
    }

    return inputStream;
  }

  public static final class EncryptedInputStream extends LazyInputStream {
    public final LazyInputStream source;

    public EncryptedInputStream(LazyInputStream source) {
      this.source = source;
    }

    @Override
    public ByteArrayInputStream createStream() throws IOException {
      final LazyInputStream source = this.source;
      // reset rewinds the source, so available() is taken as the full body length and reading
      // starts from its beginning each time createStream runs.
      source.reset();
      final int length = source.available();
      int padding = 0;
      // For example, a length of 37 gives 37 % 16 = 5, so padding is 11 and the buffer is 48
      // bytes. A length of 32 needs no padding.
      if ((padding = length % 16) != 0) {
        padding = 16 - padding;
      }

      // Zero-padded to the AES block size, since the cipher uses no padding.
      final byte[] plainIn = new byte[length + padding];
      {
        int bufflen = 0;
        int readBytes = 0;
        // Reads stop at length, so the padding bytes stay zero. The loop also ends when read
        // returns 0 or -1.
        while ((readBytes = source.read(plainIn, bufflen, length - bufflen)) > 0) {
          bufflen += readBytes;
        }
      }

      byte[] plainOut = null;
      if (NativeHelper.loaded) {
        plainOut = new byte[plainIn.length];
        // A false return resets plainOut to null, which sends the data to the Java cipher below.
        if (!NativeHelper.ne(plainIn, plainOut, CryptoUtils.keyBytes, CryptoUtils.ivBytes)) {
          plainOut = null;
        }
      }

      if (plainOut == null) {
        final SecretKeySpec keySpec = new SecretKeySpec(keyBytes, cipherTransform.substring(0, 3));
        final IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
        try {
          final Cipher aescb = Cipher.getInstance(cipherTransform);
          aescb.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
          plainOut = aescb.doFinal(plainIn);
        } catch (final Exception e) {
          // Cipher failures reach stream readers as an IOException, the only checked exception
          // createStream declares.
          throw new IOException();
        }
      }
      return new ByteArrayInputStream(plainOut);
    }
  }

  /**
   * Tag 'A' parses the whole content as an array. 'S' reads a 2-byte big-endian length and a
   * string from offset 3. 'B' reads a 4-byte length and a string from offset 5. Anything else,
   * including empty content, goes to DPObject.parse. For example, 'S', 0x00, 0x05, "hello" yields
   * "hello", decoded with the platform default charset.
   */
  public static Object decodeObject(final byte[] content) {
    if (content.length > 0 && (content[0] == 'A')) {
      return DPObject.parseArray(content.length, content);
    } else if (content.length > 0 && (content[0] == 'S')) {
      final ByteBuffer buffer = ByteBuffer.wrap(content, 1, content.length - 1);
      buffer.order(ByteOrder.BIG_ENDIAN);
      // The mask makes the length unsigned: bytes 0xFF 0xFE give 65534 rather than a negative
      // number.
      final int length = buffer.getShort() & 0xFFFF;
      return new String(content, 3, length);
    } else if (content.length > 0 && (content[0] == 'B')) {
      final ByteBuffer buffer = ByteBuffer.wrap(content, 1, content.length - 1);
      buffer.order(ByteOrder.BIG_ENDIAN);
      final int length = buffer.getInt();
      return new String(content, 5, length);
    } else {
      return DPObject.parse(content.length, content);
    }
  }
}

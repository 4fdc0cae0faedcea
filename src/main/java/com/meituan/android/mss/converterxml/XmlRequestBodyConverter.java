/*
 * Serializes an object to XML in memory and wraps the bytes in a request body typed as UTF-8 XML.
 */
package com.meituan.android.mss.converterxml;

import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody2;

import java.io.IOException;
import java.io.OutputStreamWriter;

import okio.Buffer;

import org.simpleframework.xml.core.Persister;

public final class XmlRequestBodyConverter<T> implements Converter {

  private static final String MEDIA_TYPE = "application/xml; charset=UTF-8";

  public final Persister serializer;

  public XmlRequestBodyConverter(Persister serializer) {
    this.serializer = serializer;
  }

  @Override
  public final Object convert(Object value) throws IOException {
    Buffer buffer = new Buffer();
    try {
      OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), "UTF-8");
      serializer.write(value, writer);
      // The writer buffers encoded characters, so without the flush the tail of the XML could be
      // missing from the buffer.
      writer.flush();
    } catch (RuntimeException e) {
      throw e;
    } catch (IOException e) {
      throw e;
    } catch (Exception e) {
      // Persister.write declares Exception. Unchecked and IO errors pass through unchanged, and
      // any other checked exception is wrapped.
      throw new RuntimeException(e);
    }
    return RequestBody2.create(MEDIA_TYPE, buffer.readByteArray());
  }
}

/*
 * Decodes a response body as XML into the configured class, following the strict flag, and closes
 * the body on every path.
 */
package com.meituan.android.mss.converterxml;

import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody2;

import java.io.IOException;

import org.simpleframework.xml.core.Persister;

public final class XmlResponseBodyConverter<T> implements Converter {

  public final Class<T> type;
  public final Persister serializer;
  public final boolean strict;

  public XmlResponseBodyConverter(Class<T> type, Persister serializer, boolean strict) {
    this.type = type;
    this.serializer = serializer;
    this.strict = strict;
  }

  @Override
  public final Object convert(Object value) throws IOException {
    ResponseBody2 body = (ResponseBody2) value;
    try {
      T read = serializer.read(type, body.byteStream(), strict);
      // A null result becomes an IllegalStateException that names the target type, so callers
      // never receive null.
      if (read == null) {
        throw new IllegalStateException("Could not deserialize body as " + type);
      }
      return read;
    } catch (RuntimeException e) {
      throw e;
    } catch (IOException e) {
      throw e;
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      // Runs after success and after every thrown exception, so the stream is released either way.
      body.close();
    }
  }
}

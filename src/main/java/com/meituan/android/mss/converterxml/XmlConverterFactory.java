/*
 * Connects XML bodies to the Retrofit client. For plain Class types it hands out converters that
 * share one Persister, decoding responses in strict mode and encoding requests as UTF-8 XML.
 */
package com.meituan.android.mss.converterxml;

import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import org.simpleframework.xml.core.Persister;

/** 基于 Simple-Xml-Framework 的 Converter 工厂实现 */
@Deprecated
@SuppressWarnings("deprecation")
public final class XmlConverterFactory extends Converter.ConverterFactory {

  /**
   * 构建 {@link XmlConverterFactory} 对象，使用严格模式解析。
   *
   * @return {@link XmlConverterFactory} 对象。
   */
  @SuppressWarnings("deprecation")
  public static XmlConverterFactory create() {
    // Builds a Persister with its defaults; the constructor always sets strict to true, whatever
    // serializer it is given.
    return new XmlConverterFactory(new Persister());
  }

  public final Persister serializer;
  public final boolean strict;

  public XmlConverterFactory(Persister serializer) {
    this.serializer = serializer;
    this.strict = true;
  }

  @Override
  public Converter<ResponseBody2, ?> responseBodyConverter(
      Type type, Annotation[] annotations, Retrofit retrofit) {
    // Returns null for any Type that is not a raw Class, such as a parameterized List type, which
    // declines that type.
    if (!(type instanceof Class)) {
      return null;
    }
    return new XmlResponseBodyConverter<Object>((Class) type, serializer, strict);
  }

  @Override
  public Converter<?, RequestBody2> requestBodyConverter(
      Type type,
      Annotation[] parameterAnnotations,
      Annotation[] methodAnnotations,
      Retrofit retrofit) {
    if (!(type instanceof Class)) {
      return null;
    }
    // The type is used only for the check above; the request converter serializes whatever object
    // it receives.
    return new XmlRequestBodyConverter<Object>(serializer);
  }
}

package com.sankuai.meituan.retrofit2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * The converters every Retrofit has first: bodies given or asked for as RequestBody2 and
 * ResponseBody2 pass as they are (read whole, unless the method is @Streaming), Void drops the body.
 */
final class BuiltInConverters extends Converter.ConverterFactory {
    @Override
    public Converter<ResponseBody2, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == ResponseBody2.class) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof com.sankuai.meituan.retrofit2.http.Streaming) {
                    return ResponseConverters.INSTANCE;
                }
            }
            return RequestConverters.INSTANCE;
        }
        if (type == Void.class) {
            return VoidConverter.INSTANCE;
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody2> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (RequestBody2.class.isAssignableFrom(Utils2.getRawType(type))) {
            return RequestBodyConverter.INSTANCE;
        }
        return null;
    }

    /** Streaming: the body is handed on unread. */
    static final class ResponseConverters implements Converter<ResponseBody2, ResponseBody2> {
        static final ResponseConverters INSTANCE = new ResponseConverters();

        @Override
        public ResponseBody2 convert(ResponseBody2 value) {
            return value;
        }
    }

    /** Buffering: the body is read whole and closed, and a copy in memory is handed on. */
    static final class RequestConverters implements Converter<ResponseBody2, ResponseBody2> {
        static final RequestConverters INSTANCE = new RequestConverters();

        @Override
        public ResponseBody2 convert(ResponseBody2 value) throws IOException {
            final String contentType = value.contentType();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                InputStream in = value.byteStream();
                byte[] buffer = new byte[8192];
                for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                value.close();
            }
            final byte[] bytes = out.toByteArray();
            return new ResponseBody2() {
                final InputStream stream = new ByteArrayInputStream(bytes);

                @Override
                public String contentType() {
                    return contentType;
                }

                @Override
                public long contentLength() {
                    return bytes.length;
                }

                @Override
                public InputStream byteStream() {
                    return stream;
                }
            };
        }
    }

    static final class VoidConverter implements Converter<ResponseBody2, Void> {
        static final VoidConverter INSTANCE = new VoidConverter();

        @Override
        public Void convert(ResponseBody2 value) {
            value.close();
            return null;
        }
    }

    static final class RequestBodyConverter implements Converter<RequestBody2, RequestBody2> {
        static final RequestBodyConverter INSTANCE = new RequestBodyConverter();

        @Override
        public RequestBody2 convert(RequestBody2 value) {
            return value;
        }
    }

    static final class ToStringConverters implements Converter<Object, String> {
        static final ToStringConverters INSTANCE = new ToStringConverters();

        @Override
        public String convert(Object value) {
            return value.toString();
        }
    }
}

package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.DELETE;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HEAD;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Streaming;
import com.sankuai.meituan.retrofit2.http.Url;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A service interface method read once: its HTTP method, relative URL, headers and what each
 * parameter adds to the request; with the adapter for its return type and the converter of its
 * response body.
 */
final class ServiceMethod<T> {
    final Retrofit retrofit;
    final CallAdapter<?> callAdapter;
    final Converter<ResponseBody2, T> responseConverter;
    final String httpMethod;
    final String relativeUrl;
    final List<Header2> headers;
    final boolean hasBody;
    final boolean isFormEncoded;
    final boolean isMultipart;
    final boolean isStreaming;
    final Annotation[] parameterKinds;
    final Converter<Object, ?>[] parameterConverters;

    ServiceMethod(ServiceMethodBuilder<T> builder) {
        this.retrofit = builder.retrofit;
        this.callAdapter = builder.callAdapter;
        this.responseConverter = builder.responseConverter;
        this.httpMethod = builder.httpMethod;
        this.relativeUrl = builder.relativeUrl;
        this.headers = builder.headers;
        this.hasBody = builder.hasBody;
        this.isFormEncoded = builder.isFormEncoded;
        this.isMultipart = builder.isMultipart;
        this.isStreaming = builder.isStreaming;
        this.parameterKinds = builder.parameterKinds;
        this.parameterConverters = builder.parameterConverters;
    }

    /** Builds the request of one call from its arguments. */
    Request2 toRequest(Object[] args) throws IOException {
        String url = relativeUrl;
        List<String[]> queries = new ArrayList<>();
        List<String> formNames = isFormEncoded ? new ArrayList<String>() : null;
        List<String> formValues = new ArrayList<>();
        MultipartBody.Builder multipart = isMultipart ? new MultipartBody.Builder().setType(MultipartBody.FORM) : null;
        Request2.Builder builder = new Request2.Builder();
        builder.headers(headers);
        RequestBody2 body = null;
        int count = args == null ? 0 : args.length;
        for (int i = 0; i < count; i++) {
            Annotation kind = parameterKinds[i];
            Object value = args[i];
            if (kind instanceof Url) {
                url = String.valueOf(value);
            } else if (kind instanceof Path) {
                if (value == null) {
                    throw new IllegalArgumentException("Path parameter \"" + ((Path) kind).value() + "\" value must not be null.");
                }
                String text = string(i, value);
                url = url.replace("{" + ((Path) kind).value() + "}", ((Path) kind).encoded() ? text : encode(text).replace("+", "%20"));
            } else if (kind instanceof Query) {
                for (Object item : items(value)) {
                    queries.add(new String[]{((Query) kind).value(), string(i, item)});
                }
            } else if (kind instanceof QueryMap) {
                for (Map.Entry<?, ?> entry : map(value, "Query map")) {
                    queries.add(new String[]{String.valueOf(entry.getKey()), string(i, entry.getValue())});
                }
            } else if (kind instanceof Field) {
                for (Object item : items(value)) {
                    formNames.add(((Field) kind).value());
                    formValues.add(string(i, item));
                }
            } else if (kind instanceof FieldMap) {
                for (Map.Entry<?, ?> entry : map(value, "Field map")) {
                    formNames.add(String.valueOf(entry.getKey()));
                    formValues.add(string(i, entry.getValue()));
                }
            } else if (kind instanceof Part) {
                for (Object item : items(value)) {
                    if (item instanceof MultipartBody.Part) {
                        multipart.addPart((MultipartBody.Part) item);
                    } else {
                        RequestBody2 partBody = item instanceof RequestBody2 ? (RequestBody2) item
                                : RequestBody2.create("text/plain; charset=UTF-8", string(i, item).getBytes("UTF-8"));
                        multipart.addPart(MultipartBody.Part.createFormData(((Part) kind).value(), null, partBody));
                    }
                }
            } else if (kind instanceof Header) {
                for (Object item : items(value)) {
                    builder.addHeader(((Header) kind).value(), string(i, item));
                }
            } else if (kind instanceof HeaderMap) {
                for (Map.Entry<?, ?> entry : map(value, "Header map")) {
                    builder.addHeader(String.valueOf(entry.getKey()), string(i, entry.getValue()));
                }
            } else if (kind instanceof Body) {
                if (value == null) {
                    throw new IllegalArgumentException("Body parameter value must not be null.");
                }
                body = (RequestBody2) parameterConverters[i].convert(value);
            }
        }
        HttpUrl2 resolved = retrofit.baseUrl.resolve(url);
        if (resolved == null) {
            throw new IllegalArgumentException("Malformed URL. Base: " + retrofit.baseUrl + ", Relative: " + url);
        }
        if (!queries.isEmpty()) {
            HttpUrl2.Builder urlBuilder = resolved.newBuilder();
            for (String[] query : queries) {
                urlBuilder.addQueryParameter(query[0], query[1]);
            }
            resolved = urlBuilder.build();
        }
        if (formNames != null) {
            body = new FormBody(formNames, formValues);
        } else if (multipart != null) {
            body = multipart.build();
        } else if (body == null && hasBody) {
            body = RequestBody2.create(null, new byte[0]);
        }
        return builder.url(resolved.toString()).method(httpMethod, body).streaming(isStreaming).build();
    }

    private String string(int index, Object value) throws IOException {
        return String.valueOf(parameterConverters[index].convert(value));
    }

    private static String encode(String text) throws IOException {
        return URLEncoder.encode(text, "UTF-8");
    }

    /** A null value adds nothing; an Iterable or array adds each item. */
    private static List<Object> items(Object value) {
        List<Object> items = new ArrayList<>();
        if (value instanceof Iterable) {
            for (Object item : (Iterable<?>) value) {
                if (item != null) {
                    items.add(item);
                }
            }
        } else if (value != null && value.getClass().isArray()) {
            for (int i = 0, n = Array.getLength(value); i < n; i++) {
                if (Array.get(value, i) != null) {
                    items.add(Array.get(value, i));
                }
            }
        } else if (value != null) {
            items.add(value);
        }
        return items;
    }

    private static Iterable<? extends Map.Entry<?, ?>> map(Object value, String what) {
        // A null map adds nothing: callers such as the Mach login page's request pass no headers as null.
        if (value == null) {
            return java.util.Collections.<Map.Entry<?, ?>>emptyList();
        }
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                throw new IllegalArgumentException(what + " contained a null key or value.");
            }
        }
        return ((Map<?, ?>) value).entrySet();
    }

    static final class ServiceMethodBuilder<T> {
        final Retrofit retrofit;
        final Method method;
        CallAdapter<?> callAdapter;
        Converter<ResponseBody2, T> responseConverter;
        String httpMethod;
        String relativeUrl = "";
        List<Header2> headers = new ArrayList<>();
        boolean hasBody;
        boolean isFormEncoded;
        boolean isMultipart;
        boolean isStreaming;
        Annotation[] parameterKinds;
        Converter<Object, ?>[] parameterConverters;

        ServiceMethodBuilder(Retrofit retrofit, Method method) {
            this.retrofit = retrofit;
            this.method = method;
        }

        @SuppressWarnings("unchecked")
        ServiceMethod<T> build() {
            Annotation[] methodAnnotations = method.getAnnotations();
            callAdapter = retrofit.callAdapter(method.getGenericReturnType(), methodAnnotations);
            Type responseType = callAdapter.responseType();
            if (responseType == Response.class || responseType == com.sankuai.meituan.retrofit2.raw.RawResponse.class) {
                throw error("'" + Utils2.getRawType(responseType).getName() + "' is not a valid response body type. Did you mean ResponseBody2?");
            }
            responseConverter = (Converter<ResponseBody2, T>) (Converter<?, ?>) retrofit.responseBodyConverter2(responseType, methodAnnotations);
            for (Annotation annotation : methodAnnotations) {
                if (annotation instanceof GET) {
                    setMethod("GET", ((GET) annotation).value(), false);
                } else if (annotation instanceof POST) {
                    setMethod("POST", ((POST) annotation).value(), true);
                } else if (annotation instanceof PUT) {
                    setMethod("PUT", ((PUT) annotation).value(), true);
                } else if (annotation instanceof DELETE) {
                    setMethod("DELETE", ((DELETE) annotation).value(), false);
                } else if (annotation instanceof HEAD) {
                    setMethod("HEAD", ((HEAD) annotation).value(), false);
                } else if (annotation instanceof Headers) {
                    for (String header : ((Headers) annotation).value()) {
                        int colon = header.indexOf(':');
                        if (colon <= 0 || colon == header.length() - 1) {
                            throw error("@Headers value must be in the form \"Name: Value\". Found: \"" + header + "\"");
                        }
                        headers.add(new Header2(header.substring(0, colon).trim(), header.substring(colon + 1).trim()));
                    }
                } else if (annotation instanceof FormUrlEncoded) {
                    isFormEncoded = true;
                } else if (annotation instanceof Multipart) {
                    isMultipart = true;
                } else if (annotation instanceof Streaming) {
                    isStreaming = true;
                }
            }
            if (httpMethod == null) {
                throw error("HTTP method annotation is required (e.g., @GET, @POST, etc.).");
            }
            if (isFormEncoded && !hasBody) {
                throw error("FormUrlEncoded can only be specified on HTTP methods with request body (e.g., @POST).");
            }
            Type[] parameterTypes = method.getGenericParameterTypes();
            Annotation[][] annotations = method.getParameterAnnotations();
            parameterKinds = new Annotation[parameterTypes.length];
            parameterConverters = new Converter[parameterTypes.length];
            for (int i = 0; i < parameterTypes.length; i++) {
                for (Annotation annotation : annotations[i]) {
                    if (annotation.annotationType().getPackage() == Body.class.getPackage()) {
                        parameterKinds[i] = annotation;
                    }
                }
                Annotation kind = parameterKinds[i];
                if (kind == null) {
                    throw error("No Retrofit annotation found. (parameter #" + (i + 1) + ")");
                }
                if ((kind instanceof Field || kind instanceof FieldMap) && !isFormEncoded) {
                    throw error("@" + kind.annotationType().getSimpleName() + " parameters can only be used with form encoding. (parameter #" + (i + 1) + ")");
                }
                if (kind instanceof Body) {
                    if (isFormEncoded) {
                        throw error("@Body parameters cannot be used with form encoding. (parameter #" + (i + 1) + ")");
                    }
                    parameterConverters[i] = (Converter<Object, ?>) (Converter<?, ?>) retrofit.requestBodyConverter2(parameterTypes[i], annotations[i], methodAnnotations);
                } else {
                    parameterConverters[i] = (Converter<Object, ?>) (Converter<?, ?>) retrofit.stringConverter2(parameterTypes[i], annotations[i]);
                }
            }
            return new ServiceMethod<>(this);
        }

        private void setMethod(String name, String value, boolean body) {
            if (httpMethod != null) {
                throw error("Only one HTTP method is allowed. Found: " + httpMethod + " and " + name + ".");
            }
            httpMethod = name;
            relativeUrl = value;
            hasBody = body;
        }

        private RuntimeException error(String message) {
            return new IllegalArgumentException(message + "\n    for method " + method.getDeclaringClass().getSimpleName() + "." + method.getName());
        }
    }
}

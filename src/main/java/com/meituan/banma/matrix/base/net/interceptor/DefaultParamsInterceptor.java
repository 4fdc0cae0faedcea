/*
 * Adds provider-supplied parameters to every request. GET requests get them in the URL query, and
 * any other method gets them merged into a form-urlencoded or multipart body. intercept asks the
 * provider with the full request URL and strips empty entries. When nothing is left it passes the
 * request on untouched; otherwise addParams picks the branch by method. A name already present in
 * the body keeps its original value, and bodies of other types pass through without defaults.
 */
package com.meituan.banma.matrix.base.net.interceptor;

import android.text.TextUtils;

import com.meituan.banma.matrix.utils.CollectionUtils;
import com.meituan.banma.matrix.utils.ReflectUtils;
import com.meituan.banma.matrix.utils.UrlUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.Headers2;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * desc 给所有请求添加参数, POST 请求只支持
 *      - application/x-www-form-urlencoded
 *      - multipart/form-data
 */
public class DefaultParamsInterceptor implements Interceptor {

    /**
     * Called on every request with the full URL, including its current query, so the defaults can
     * depend on the endpoint.
     */
    public interface IDefaultParamsProvider {
        Map<String, String> defaultParams(String apiUrl);
    }

    private IDefaultParamsProvider mDefaultParamsProvider;

    public DefaultParamsInterceptor(IDefaultParamsProvider provider) {
        mDefaultParamsProvider = provider;
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request2 originalRequest = chain.request();

        String apiUrl = originalRequest.url(); // api  apiUrl 也包含了原有的参数
        Map<String, String> defaultParams = mDefaultParamsProvider.defaultParams(apiUrl);


        // 删除空元素
        CollectionUtils.removeEmptyElement(defaultParams);

        // 没有 defaultParams 那么不会修改 request
        if (defaultParams == null || defaultParams.isEmpty()) {
            return chain.proceed(originalRequest);
        }

        // The result is either a rebuilt request or, for body types that take no defaults, the
        // very same request object.
        originalRequest = addParams(originalRequest, defaultParams);

        return chain.proceed(originalRequest);
    }

    /**
     * The method match is exact and case-sensitive, so PUT, DELETE or a lowercase "get" all take
     * the body path.
     */
    public Request2 addParams(Request2 originalRequest, Map<String, String> defaultParams) {
        if ("GET".equals(originalRequest.method())) { // GET 请求和 POST 请求不一样
            return addGetParams(originalRequest, defaultParams);
        } else {
            return addPostParams(originalRequest, defaultParams);
        }
    }

    /**
     * Only the URL is replaced, using the string returned by UrlUtils.appendQuery; the body is not
     * touched on this path.
     */
    private Request2 addGetParams(Request2 originalRequest, Map<String, String> defaultParams) {
        // 添加参数
        String apiUrl = UrlUtils.appendQuery(originalRequest.url(), defaultParams);

        // 修改 request
        Request2.Builder builder = originalRequest.newBuilder();
        builder.url(apiUrl);

        return builder.build();
    }

    /**
     * A body of unknown length (-1) counts as non-empty here. Null bodies, zero-length bodies and
     * FormBody bodies skip this branch and are rebuilt below.
     */
    private Request2 addPostParams(Request2 originalRequest, Map<String, String> defaultParams) {
        // POST 请求, 有 body
        if (originalRequest.body() != null && originalRequest.body().contentLength() != 0 && !(originalRequest.body() instanceof FormBody)) {
            // 如果是 multipart/form-data 类型
            if (originalRequest.body() instanceof MultipartBody) {
                // Holds the field names already in the multipart body, so a default with the same
                // name is skipped rather than sent twice.
                List<String> parameterName = new ArrayList<>();
                // The rebuilt body is always of FORM type, whatever multipart subtype the original
                // body declared.
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                multipartBuilder.setType(MultipartBody.FORM);

                // Reads the body's "parts" field by reflection. If that does not yield a List, the
                // request is returned unchanged, with no defaults added.
                Object parts = ReflectUtils.getValue((MultipartBody) originalRequest.body(), "parts");
                if (parts instanceof List) {
                    List<MultipartBody.Part> list = (List) parts;
                    for (int i = 0; i < list.size(); i++) {
                        // Entries that are not Part objects are skipped, so they are neither
                        // copied into the new body nor checked for a name.
                        if (list.get(i) instanceof MultipartBody.Part) {
                            MultipartBody.Part bodyPart = (MultipartBody.Part) list.get(i);

                            // Original parts are copied first and in their original order, so
                            // every default lands after them.
                            multipartBuilder.addPart(bodyPart);
                            Headers2 partHeaders = (Headers2) ReflectUtils.getValue(bodyPart, "headers");
                            if (partHeaders != null && partHeaders.get("Content-Disposition") != null &&
                                    partHeaders.get("Content-Disposition").contains(" name=")) {
                                // Example: `form-data; name="file"; filename="a.jpg"` splits into
                                // three pieces; the second splits on "=" into name and `"file"`,
                                // and stripping quotes gives file. A value that itself contains
                                // "=" yields more than two pieces and is not recorded.
                                String[] parts1 = TextUtils.split(partHeaders.get("Content-Disposition"), "; ");
                                if (parts1 != null && parts1.length != 0) {
                                    for (int j = 0; j < parts1.length; j++) {
                                        String[] parts2  = TextUtils.split(parts1[j], "=");
                                        if (parts2 != null && parts2.length == 2 && TextUtils.equals(parts2[0], "name")
                                                && !TextUtils.isEmpty(parts2[1])) {
                                            // The scan stops at the first name piece, so any later
                                            // filename does not matter.
                                            parameterName.add(parts2[1].replace("\"", ""));
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // 添加参数
                    for (Map.Entry<String, String> entry : defaultParams.entrySet()) {
                        // 参数名字已经存在, 那么不用添加
                        if (parameterName.contains(entry.getKey())) {
                            continue;
                        }
                        // Each default becomes a separate text/plain UTF-8 form part with no
                        // filename.
                        RequestBody2 requestBody = RequestBody2.create("text/plain; charset=utf-8",
                                        entry.getValue().getBytes(Charset.forName("UTF-8")));
                        multipartBuilder.addPart(MultipartBody.Part.createFormData(entry.getKey(), null, requestBody));
                    }

                    Request2.Builder builder = originalRequest.newBuilder();
                    builder.body(multipartBuilder.build());
                    return builder.build();
                }
            }
            // 其他类型的 body
            return originalRequest;
        }

        // This path is reached for null bodies, FormBody bodies and zero-length bodies of any type. A
        // zero-length body that is not a FormBody is dropped and replaced by a FormBody.
        List<String> parameterName = new ArrayList<>();
        // 给 POST 请求添加默认参数
        List<String> names = new ArrayList<>();
        // names and values are parallel lists: index i in each forms one field, which is the shape
        // the FormBody constructor takes.
        List<String> values = new ArrayList<>();
        // Existing fields keep their order and values. Example: body a=1 with defaults a=9 and b=2
        // becomes a=1&b=2.
        if (originalRequest.body() instanceof FormBody) {
            FormBody old = (FormBody) originalRequest.body();
            for (int i = 0; i < old.size(); i++) {
                names.add(old.name(i));
                values.add(old.value(i));
                parameterName.add(old.name(i));
            }
        }
        // 添加参数
        for (Map.Entry<String, String> entry : defaultParams.entrySet()) {
            // 参数名字已经存在, 那么不用添加
            if (parameterName.contains(entry.getKey())) {
                continue;
            }
            names.add(entry.getKey());
            values.add(entry.getValue());
        }

        // 修改 request
        Request2.Builder builder = originalRequest.newBuilder();
        // The body is rebuilt even when every default was already present, so the request always
        // leaves this path with a fresh FormBody.
        builder.body(new FormBody(names, values));

        return builder.build();
    }
}

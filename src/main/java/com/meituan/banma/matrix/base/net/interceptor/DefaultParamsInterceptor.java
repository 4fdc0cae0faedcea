package com.meituan.banma.matrix.base.net.interceptor;

import android.text.TextUtils;

import com.bumptech.glide.load.model.p;
import com.meituan.banma.matrix.utils.CollectionUtils;
import com.meituan.banma.matrix.utils.ReflectUtils;
import com.meituan.banma.matrix.utils.UrlUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.a0;
import com.sankuai.meituan.retrofit2.g0;
import com.sankuai.meituan.retrofit2.j0;
import com.sankuai.meituan.retrofit2.n;
import com.sankuai.meituan.retrofit2.r;
import com.sankuai.meituan.retrofit2.raw.c;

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

    public interface IDefaultParamsProvider {
        Map<String, String> defaultParams(String apiUrl);
    }

    private IDefaultParamsProvider mDefaultParamsProvider;

    public DefaultParamsInterceptor(IDefaultParamsProvider provider) {
        mDefaultParamsProvider = provider;
    }

    @Override
    public c intercept(a_2 chain) throws IOException {
        g0 originalRequest = chain.request();

        String apiUrl = originalRequest.l(); // api  apiUrl 也包含了原有的参数
        // The provider sees the full URL, including any existing query, so it can vary params per
        // API. The returned map is trimmed in place below.
        Map<String, String> defaultParams = mDefaultParamsProvider.defaultParams(apiUrl);


        // 删除空元素
        CollectionUtils.removeEmptyElement(defaultParams);

        // 没有 defaultParams 那么不会修改 request
        if (defaultParams == null || defaultParams.isEmpty()) {
            return chain.proceed(originalRequest);
        }

        originalRequest = addParams(originalRequest, defaultParams);

        return chain.proceed(originalRequest);
    }

    public g0 addParams(g0 originalRequest, Map<String, String> defaultParams) {
        // The method match is exact and case-sensitive. Every non-GET method, such as PUT or
        // DELETE, goes to the body path.
        if ("GET".equals(originalRequest.h())) { // GET 请求和 POST 请求不一样
            return addGetParams(originalRequest, defaultParams);
        } else {
            return addPostParams(originalRequest, defaultParams);
        }
    }

    private g0 addGetParams(g0 originalRequest, Map<String, String> defaultParams) {
        // 添加参数
        String apiUrl = UrlUtils.appendQuery(originalRequest.l(), defaultParams);

        // 修改 request
        g0.a_2 builder = originalRequest.i();
        builder.i(apiUrl);

        return builder.c();
    }

    /**
     * A body of unknown length (-1) counts as non-empty here. Null bodies, zero-length bodies and
     * n bodies skip this branch and are rebuilt below.
     */
    private g0 addPostParams(g0 originalRequest, Map<String, String> defaultParams) {
        // POST 请求, 有 body
        if (originalRequest.a() != null && originalRequest.a().contentLength() != 0 && !(originalRequest.a() instanceof n)) {
            // 如果是 multipart/form-data 类型
            if (originalRequest.a() instanceof a0) {
                List<String> parameterName = new ArrayList<>();
                a0.a_2 multipartBuilder = new a0.a_2();
                multipartBuilder.d(a0.f);

                // The private "parts" field is read by reflection. If the value read is not a
                // List, the request is returned unchanged.
                Object parts = ReflectUtils.getValue((a0)originalRequest.a(), "parts");
                if (parts instanceof List) {
                    List<a0.b> list = (List) parts;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) instanceof a0.b) {
                            a0.b bodyPart = (a0.b) list.get(i);

                            // Every original part is copied in order, whether or not a name is
                            // found for it.
                            multipartBuilder.b(bodyPart);
                            r partHeaders = (r) ReflectUtils.getValue(bodyPart, "headers");
                            if (partHeaders != null && partHeaders.a("Content-Disposition") != null &&
                                    partHeaders.a("Content-Disposition").contains(" name=")) {
                                // For example, form-data; name="file"; filename="a.png" splits
                                // into three pieces. The name= piece yields file once the quotes
                                // are stripped. The filename= piece fails the "name" check. The
                                // outer check needs a space before name=.
                                String[] parts1 = TextUtils.split(partHeaders.a("Content-Disposition"), "; ");
                                if (parts1 != null && parts1.length != 0) {
                                    for (int j = 0; j < parts1.length; j++) {
                                        String[] parts2  = TextUtils.split(parts1[j], "=");
                                        // A value that contains '=' splits into more than two
                                        // pieces and is not recorded. A default with that name
                                        // would then be added again.
                                        if (parts2 != null && parts2.length == 2 && TextUtils.equals(parts2[0], "name")
                                                && !TextUtils.isEmpty(parts2[1])) {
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
                        // Each default becomes a "text/plain; charset=utf-8" part with a null
                        // filename, placed after all the original parts.
                        j0 requestBody = p.g("text/plain; charset=utf-8",
                                        entry.getValue().getBytes(Charset.forName("UTF-8")));
                        multipartBuilder.b(a0.b.b(entry.getKey(), null, requestBody));
                    }

                    g0.a_2 builder = originalRequest.i();
                    builder.b(multipartBuilder.c());
                    return builder.c();
                }
            }
            // 其他类型的 body
            return originalRequest;
        }

        // This path is reached for null bodies, n bodies and zero-length bodies of any type. A
        // zero-length body that is not an n is dropped and replaced by an n body.
        List<String> parameterName = new ArrayList<>();
        // 给 POST 请求添加默认参数
        n.a_2 body = new n.a_2();
        if (originalRequest.a() instanceof n) {
            n old = (n) originalRequest.a();
            // Existing fields are copied first, so on a name clash the request's own value wins
            // over the default.
            for (int i = 0; i < old.d(); i++) {
                body.a(old.c(i), old.e(i));
                parameterName.add(old.c(i));
            }
        }
        // 添加参数
        for (Map.Entry<String, String> entry : defaultParams.entrySet()) {
            // 参数名字已经存在, 那么不用添加
            if (parameterName.contains(entry.getKey())) {
                continue;
            }
            body.a(entry.getKey(), entry.getValue());
        }

        // 修改 request
        g0.a_2 builder = originalRequest.i();
        builder.b(body.c());

        return builder.c();
    }
}

/*
 * Keeps one lazily built Retrofit per subclass instance and rebuilds it whenever the environment
 * mode reported by PassportUrls or the subclass's own base URL changes. Subclasses supply only
 * getBaseUrl, and each service call goes through getRetrofit, so a switch of environment takes
 * effect on the next call.
 */
package com.meituan.passport.oversea.network.api;

import android.text.TextUtils;

import com.meituan.passport.oversea.encrypt.EncryptManager;
import com.meituan.passport.oversea.network.PassportDefaultInterceptor;
import com.meituan.passport.oversea.network.PassportUrls;
import com.meituan.passport.oversea.network.convert.GsonConverterFactory;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.util.ArrayList;

public abstract class BaseRetrofitApi<T> {
    /**
     * Static, so it is shared by all subclasses, while retrofit and baseUrl belong to each
     * instance.
     */
    public static int environment = 1;//保存当前环境

    public Retrofit retrofit;
    public String baseUrl;

    public static void initPlugin(String url) {
        PassportSdkManager.getInstance();
    }

    public final Retrofit getRetrofit() {

        int type = PassportUrls.getEnvMode();
        if (environment != type) {
            environment = type;
            retrofit = null;
            baseUrl = null;
        }

        String curBaseUrl = getBaseUrl(environment);
        // This check is needed besides the mode check. Once one subclass has updated the shared
        // environment, the other instances see no mode change, and only this comparison with their
        // own cached URL makes them rebuild.
        if (!TextUtils.equals(curBaseUrl, baseUrl)) {
            baseUrl = curBaseUrl;
            retrofit = null;
        }
        if (retrofit == null) {

            Retrofit.RetrofitBuilder retrofitBuilder = new Retrofit.RetrofitBuilder();
            retrofitBuilder.setBaseUrl(baseUrl);
            retrofitBuilder.setFactoryName("oknv");
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());

            ArrayList list = new ArrayList();
            list.add(new PassportDefaultInterceptor());
            EncryptManager.getInstance();
            if (!CollectionUtils.isEmpty(list)) {
                ArrayList interceptors = new ArrayList();
                interceptors.add(new PassportDefaultInterceptor());
                EncryptManager.getInstance();
                retrofitBuilder.addInterceptors(interceptors);
            }

            // 构建retrofitBuilder
            retrofit = retrofitBuilder.build();
        }
        return retrofit;
    }

    public abstract String getBaseUrl(int type);

}

/*
 * Implements INetFactory by handing out raw call factories over two lazily built transports: one
 * shared OkHttpClient and NVDefaultNetworkService instances that start from createNvBuilder.
 * getRawRequest picks a transport by name from the shared lazies, while createRawRequest either
 * pairs the shared client with the holder's service or derives a per-config OkHttp client. Both
 * paths start from okHttpClientLazy, so its interceptor chain applies to every OkHttp request made
 * through here.
 */
package com.sankuai.sailor.infra.base.network.retrofit;

import android.app.Application;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.RequestDispatcher;
import com.meituan.metrics.traffic.reflection.SharkWrapper;
import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.sailor.infra.base.network.interceptor.CipControlInterceptor;
import com.sankuai.sailor.infra.base.network.interceptor.Force2HttpsInterceptor;
import com.sankuai.sailor.infra.base.network.interceptor.AlvotiaInterceptor;
import com.sankuai.sailor.infra.base.network.interceptor.ReplaceHostInterceptor;
import com.sankuai.sailor.infra.base.network.interceptor.nvnetwork.FailoverReportInterceptor;
import com.sankuai.sailor.infra.base.network.interceptor.nvnetwork.HeaderInjectInterceptor;
import com.sankuai.sailor.infra.base.network.interceptor.nvnetwork.HostFailoverInterceptor;
import com.sankuai.sailor.infra.base.network.interceptor.nvnetwork.NvLoggingInterceptor;
import com.sankuai.sailor.infra.base.network.interceptor.nvnetwork.PluginRxInterceptor;
import com.sankuai.sailor.infra.base.network.interceptor.nvnetwork.ResponseCodeInterceptor;
import com.sankuai.sailor.infra.base.network.interceptor.nvnetwork.UserAgentInterceptor;
import com.sankuai.sailor.infra.base.network.interceptor.okhttp3.CatErrorInterceptor;
import com.sankuai.sailor.infra.base.network.interceptor.okhttp3.CatReportInterceptor;
import com.sankuai.sailor.infra.base.network.interceptor.okhttp3.OkHttpRetryInterceptor;
import com.sankuai.sailor.infra.base.network.interceptor.okhttp3.PluginOkHttpInterceptor;
import com.sankuai.sailor.infra.base.network.interceptor.okhttp3.StorageInitInterceptor;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class NetFactoryImpl implements INetFactory {
    /**
     * Built on first use and cached; the raw LazyValue returns Object, so each caller casts to
     * OkHttpClient.
     */
    public final LazyValue okHttpClientLazy = new LazyValue() {
        @Override
        public Object create() {
            // Looked up by key; either may be null, and each is added only when found, after
            // PluginOkHttpInterceptor and before StorageInitInterceptor.
            Interceptor mriskInterceptor = com.sankuai.waimai.router.Router.getService(Interceptor.class, "interceptor_mrisk");
            Interceptor fixSignInterceptor = com.sankuai.waimai.router.Router.getService(Interceptor.class, "interceptor_fix_sign");
            // Interceptors run in the order added, so ReplaceHostInterceptor and
            // Force2HttpsInterceptor see each request before CatErrorInterceptor,
            // CatReportInterceptor, the retry step and the plugin step.
            OkHttpClient.Builder builder = androidx.appcompat.view.menu.ListAndClientSteps.newClientBuilder()
                    .addInterceptor(new ReplaceHostInterceptor())
                    .addInterceptor(new Force2HttpsInterceptor())
                    .addInterceptor(new CatErrorInterceptor())
                    .addInterceptor(new CatReportInterceptor())
                    .addInterceptor(AlvotiaInterceptor.createOkInterceptor())
                    .addInterceptor(new OkHttpRetryInterceptor())
                    .addInterceptor(new PluginOkHttpInterceptor());
            if (mriskInterceptor != null) {
                builder.addInterceptor(mriskInterceptor);
            }
            if (fixSignInterceptor != null) {
                builder.addInterceptor(fixSignInterceptor);
            }
            // These two always sit last in the chain, after the optional keyed interceptors.
            builder.addInterceptor(new StorageInitInterceptor());
            builder.addInterceptor(new com.meituan.cronet.okhttp.CronetFallbackInterceptor());
            return builder.build();
        }
    };
    /**
     * Set by setPhoneRuleSubscriber; createNvBuilder takes its context from
     * ApplicationContextHolder, not from this field.
     */
    public Application application;

    /**
     * Serves the "defaultnvnetwork" and "oknv" paths of getRawRequest; it is a separate service
     * from nvNetworkHolder's, though both start from createNvBuilder.
     */
    public final LazyValue nvNetworkLazy = new LazyValue() {
        @Override
        public Object create() {
            return createNvBuilder(NetFactoryImpl.this).build();
        }
    };

    /**
     * Built at most once. Only the netConfig of the first createRawRequest call that reaches here shapes the
     * service, and later configs are ignored.
     */
    public final NetworkServiceHolder nvNetworkHolder = new NetworkServiceHolder() {
        @Override
        public NVDefaultNetworkService createNetworkService(com.sankuai.meituan.kernel.net.NetConfig netConfig) {
            // Starts from the same chain as nvNetworkLazy, so netConfig's interceptors are
            // appended after NvLoggingInterceptor.
            NVDefaultNetworkService.Builder builder = createNvBuilder(NetFactoryImpl.this);
            if (netConfig != null) {
                Object[] args = netConfig.getArgs();
                if (args != null) {
                    for (Object param : args) {
                        // Args that are not RxInterceptor instances are skipped without error; a
                        // null netConfig or null args leaves the bare shared chain.
                        if (param instanceof RxInterceptor) {
                            builder.addInterceptor((RxInterceptor) param);
                        }
                    }
                }
                // The map SDK's starship switch (builder.d(netConfig.isStarshipEnabled())) has no
                // channel to choose in this network service, which goes over HTTP(S) alone.
            }
            builder.enableMock(false);
            return builder.build();
        }
    };

    /**
     * Builds the NV interceptor chain in a fixed order: SharkWrapper's additions, the local
     * interceptors, router-provided RxInterceptors, the two keyed ones, then
     * ResponseCodeInterceptor and NvLoggingInterceptor. For a router list [A, M, B] where M shares
     * the mrisk service's class, the chain gets A, B, then the mrisk instance, then fix_sign if
     * found, so each keyed interceptor appears once and late.
     */
    public static NVDefaultNetworkService.Builder createNvBuilder(NetFactoryImpl netFactoryImpl) {
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext());
        SharkWrapper.addInterceptorToBuilder(builder);
        builder.addInterceptor(new UserAgentInterceptor());
        builder.addInterceptor(AlvotiaInterceptor.createRxInterceptor());
        builder.addInterceptor(new HostFailoverInterceptor());
        builder.addInterceptor(new CipControlInterceptor());
        builder.addInterceptor(new FailoverReportInterceptor());
        builder.addInterceptor(new HeaderInjectInterceptor());
        builder.addInterceptor(new PluginRxInterceptor());
        // Fetched by key before the router list so their classes can be filtered out of it and the
        // instances re-added at the end.
        RxInterceptor mriskInterceptor = (RxInterceptor) com.sankuai.waimai.router.Router.getService(RxInterceptor.class, "interceptor_mrisk");
        RxInterceptor fixSignInterceptor = (RxInterceptor) com.sankuai.waimai.router.Router.getService(RxInterceptor.class, "interceptor_fix_sign");
        List<RxInterceptor> list = com.sankuai.waimai.router.Router.getAllServices(RxInterceptor.class);
        for (RxInterceptor rxInterceptor : list) {
            if (rxInterceptor == null) {
                continue;
            }
            // Matching is by class, so any router entry of the same class as a keyed interceptor
            // is dropped, not only the same instance.
            if (mriskInterceptor != null && mriskInterceptor.getClass() == rxInterceptor.getClass()) {
                continue;
            }
            if (fixSignInterceptor != null && fixSignInterceptor.getClass() == rxInterceptor.getClass()) {
                continue;
            }
            builder.addInterceptor(rxInterceptor);
        }
        if (mriskInterceptor != null) {
            builder.addInterceptor(mriskInterceptor);
        }

        if (fixSignInterceptor != null) {
            builder.addInterceptor(fixSignInterceptor);
        }
        builder.addInterceptor(new ResponseCodeInterceptor());
        builder.addInterceptor(new NvLoggingInterceptor());
        builder.enableMock(false);
        return builder;
    }

    /**
     * Keeps the application. isAvailable() reports true only once this has received a non-null one.
     */
    @Override
    public void setPhoneRuleSubscriber(com.sankuai.meituan.kernel.net.PhoneRuleSubscriber phoneRuleSubscriber) {
        application = phoneRuleSubscriber.getApplication();
    }

    @Override
    public com.sankuai.meituan.retrofit2.raw.RawCall.Factory createRawRequest(@NonNull com.sankuai.meituan.kernel.net.NetConfig netConfig) {
        // This path pairs the shared client with nvNetworkHolder's service, and netConfig.configureClient is
        // never applied to it.
        if (netConfig.isStarshipEnabled()) {
            // Uses nvNetworkHolder rather than nvNetworkLazy, so these calls get a service
            // carrying the RxInterceptor args of the first netConfig that built it.
            com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory netService =
                    com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory.create(
                            (OkHttpClient) okHttpClientLazy.get(), nvNetworkHolder.getNetworkService(netConfig));
            netService.setNvNetworkEnabled(true);
            return netService;
        }
        // newBuilder gives a separate client, so whatever netConfig.configureClient sets stays out of the shared
        // client used by other callers.
        OkHttpClient.Builder builder = ((OkHttpClient) okHttpClientLazy.get()).newBuilder();
        netConfig.configureClient(builder);
        // Each call builds a new client; newBuilder keeps the shared client's interceptors, so
        // they stay in front of any that configureClient appends.
        return com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory.create(builder.build());
    }

    @Override
    public com.sankuai.meituan.retrofit2.raw.RawCall.Factory getRawRequest(String url) {
        com.sankuai.meituan.retrofit2.raw.RawCall.Factory request;
        // A null url throws NullPointerException from the string switch.
        switch (url) {
            case "defaultnvnetwork":
                request = com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NvNetworkCallFactory.create((RequestDispatcher) nvNetworkLazy.get());
                break;
            // Both names give a plain OkHttp factory over the shared client, and this path never
            // builds an NV service.
            case "defaultokhttp":
            case "okhttp":
                request = com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory.create((OkHttpClient) okHttpClientLazy.get());
                break;
            // Any unknown name lands here too; "oknv" is also the name
            // RetrofitCreator.getCallFactoryName returns by default.
            case "oknv":
            default:
                com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory callFactory =
                        com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory.create(
                                (OkHttpClient) okHttpClientLazy.get(), (RequestDispatcher) nvNetworkLazy.get());
                callFactory.setNvNetworkEnabled(true);
                request = callFactory;
                break;
        }
        return request;
    }

    @Override
    public com.dianping.codelog.Utils.SailorUtils getSailorUtils() {
        // Returns a new instance on every call, built with 0.
        return new com.dianping.codelog.Utils.SailorUtils(0);
    }

    @Override
    public boolean isAvailable() {
        return application != null;
    }
}

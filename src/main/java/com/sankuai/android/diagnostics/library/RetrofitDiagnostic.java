/*
 * Sends one asynchronous request per network stack listed in testTypes, each through a Retrofit
 * instance built with a different call factory, and reports elapsed time and a score for each
 * stack to the DiagnosticsManager. The constructor registers a label for every test type and, when
 * one is available, a URL argument. diagnose reads the stored arguments once, then for each type
 * calls notifyStart, builds a factory, enqueues the call and moves on without waiting. Each
 * callback measures time from its own start timestamp and calls log before recordStep, so results
 * from different stacks can arrive in any order.
 */
package com.sankuai.android.diagnostics.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.camera.camera2.internal.StringAndListSteps;

import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.dianping.nvnetwork.MockInterceptor;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.meituan.metrics.traffic.reflection.OkHttp2Wrapper;
import com.meituan.metrics.traffic.reflection.SharkWrapper;
import com.sankuai.android.diagnostics.BaseDiagnostic;
import com.sankuai.android.diagnostics.DiagnosticUrls;
import com.sankuai.android.diagnostics.DiagnosticsManager;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.mapi.MApiCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NvNetworkCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.callfactory.oknv.OkNvCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.waimai.alita.platform.debug.DefaultSafetyNaviObserver;
import com.squareup.okhttp.r;
import com.squareup.picasso.integration.okhttp3.PassThroughInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public final class RetrofitDiagnostic extends BaseDiagnostic {
  /**
   * Drives the loop in diagnose, and each entry is the step name passed to notifyStart, log and
   * recordStep for that stack.
   */
  public final String[] testTypes;

  public RetrofitDiagnostic() {
    super("retrofit-mt", "示例网络库");
    String prefix;
    // When the static flag DefaultSafetyNaviObserver.enabled is set, the labels are just the
    // digits 1 to 6. Otherwise each digit follows the fixed prefix, so okhttp3 gets the prefix
    // plus "2".
    if (DefaultSafetyNaviObserver.enabled) {
      prefix = "";
    } else {
      prefix = "网络测试";
    }
    testTypes = new String[] {
        "okhttp", "okhttp3", "nvnetwork", "oknv", "ok3nv", "url_connection"
    };
    // Label numbers follow the order of testTypes, and every type is registered with the same
    // third argument, 2.0.
    putDescription("okhttp", prefix + "1", 2.0);
    putDescription("okhttp3", prefix + "2", 2.0);
    putDescription("nvnetwork", prefix + "3", 2.0);
    putDescription("oknv", prefix + "4", 2.0);
    putDescription("ok3nv", prefix + "5", 2.0);
    putDescription("url_connection", prefix + "6", 2.0);
    // Only the first image URL is registered, and only when the array is non-null and non-empty;
    // otherwise no URL argument is added here.
    String[] imageUrls = DiagnosticUrls.INSTANCE.getImageUrls();
    if (imageUrls != null && imageUrls.length > 0) {
      putUrlArg(imageUrls[0]);
    }
  }

  @Override
  public final void diagnose(final Context context, final DiagnosticsManager manager) {
    // These arguments are read once before the loop and shared by every test type.
    HashMap<String, String> args = getArgs();
    String url = args.get("url");
    String requestBody = args.get("requestBody");
    String contentType = args.get("contentType");
    for (final String testType : testTypes) {
      manager.notifyStart(this, testType);
      // Each iteration builds its own Retrofit instance and call factory, so no client or service
      // object is shared between test types.
      Retrofit.RetrofitBuilder retrofitBuilder = new Retrofit.RetrofitBuilder();
      retrofitBuilder.setBaseUrl("https://apimobile.example/");
      RawCall.Factory factory = null;
      // Several case labels map onto the same factory as their plain counterparts. Any type with
      // no case of its own goes to default, and a null type goes to the else branch; both use the
      // OkNv factory.
      if (testType != null) {
      switch (testType) {
        case "oknv_post":
        case "oknv":
          factory = createOknvCallFactory(context);
          break;
        case "okhttp_post":
        case "okhttp":
          r okHttpClient = new r();
          OkHttp2Wrapper.addInterceptorToClient(okHttpClient);
          okHttpClient.z(60, TimeUnit.SECONDS);
          okHttpClient.C(60, TimeUnit.SECONDS);
          okHttpClient.A(60, TimeUnit.SECONDS);
          com.squareup.okhttp.f.a_2 pinnerBuilder = new com.squareup.okhttp.f.a_2();
          pinnerBuilder.a("sha1/fjsejfioew");
          okHttpClient.y(pinnerBuilder.b());
          factory = OkHttpCallFactory.create(okHttpClient);
          break;
        case "ok3nv":
        case "ok3nv_post":
          OkHttp3CallFactory okhttp3Factory = createOkHttp3CallFactory();
          // Combines a fresh OkHttp3 factory with an NV factory whose service gets the wrapper
          // interceptor first and the mock interceptor after it. setNvNetworkEnabled(true) is
          // applied to the combined factory before setCallFactory passes it to the builder.
          NVDefaultNetworkService.Builder networkBuilder2 = new NVDefaultNetworkService.Builder(context.getApplicationContext());
          SharkWrapper.addInterceptorToBuilder(networkBuilder2);
          // 增加mock能力
          networkBuilder2.addInterceptor(MockInterceptor.getInstance());
          networkBuilder2.enableMock(true);
          Ok3NvCallFactory ok3Factory = Ok3NvCallFactory.create(okhttp3Factory,
              NvNetworkCallFactory.create(networkBuilder2.build()));
          factory = ok3Factory;
          ok3Factory.setNvNetworkEnabled(true);
          break;
        case "url_connection_post":
        case "url_connection":
          factory = UrlConnectionCallFactory.create();
          break;
        case "okhttp3_post":
        case "okhttp3":
          factory = createOkHttp3CallFactory();
          break;
        case "nvnetwork":
        case "nvnetwork_post":
          // Passes the application context, not the caller's context, to the service builder, and
          // turns mocking on before build.
          NVDefaultNetworkService.Builder nvNetworkService = new NVDefaultNetworkService.Builder(context.getApplicationContext());
          SharkWrapper.addInterceptorToBuilder(nvNetworkService);
          // 增加mock能力
          nvNetworkService.addInterceptor(MockInterceptor.getInstance());
          nvNetworkService.enableMock(true);
          factory = NvNetworkCallFactory.create(nvNetworkService.build());
          break;
        case "mapi_post":
        case "mapi":
          factory = MApiCallFactory.create(new DefaultMApiService(context));
          break;
        default:
          factory = createOknvCallFactory(context);
      }
      } else {
        factory = createOknvCallFactory(context);
      }
      retrofitBuilder.setCallFactory(factory);
      Retrofit retrofit = retrofitBuilder.build();
      DefaultRetrofitService noticeService = retrofit.create(DefaultRetrofitService.class);
      String requestUrl = TextUtils.isEmpty(url)
          ? ("mapi".equals(testType) || "mapi_post".equals(testType)
          ? "https://mapi.example/review/getfeeddetail.bin?feedtype=1&mainid=1208874349"
          : "https://images.example/87c794d86da3fa7b6411060a5b907d712048.png")
          : (url.contains("://") ? url : "https://" + url);
      Call<ResponseBody2> noticeCall = noticeService.getRequest(requestUrl);
      // startTime is taken just before enqueue and captured by the callback, so the measured time
      // includes queueing as well as the exchange itself.
      final long startTime = System.currentTimeMillis();
      noticeCall.enqueue(new Callback<ResponseBody2>() {
        @Override
        public final void onResponse(Call<ResponseBody2> call, Response<ResponseBody2> response) {
          long time = System.currentTimeMillis() - startTime;
          // Scores are 80 for a 2xx response with a non-null body, 60 for a 2xx response with a
          // null body, and 50 for any other code. For example, code 200 with a body gives 80 and
          // code 404 gives 50. Casting to short leaves these values unchanged.
          int score = 60;
          String res = DefaultSafetyNaviObserver.enabled ? "成功 " : "成功 ";
          if (response.code() >= 200 && response.code() < 300) {
            score = 60;
            if (response.body() != null) {
              score = 80;
            }
          } else {
            score = 50;
          }
          manager.log(RetrofitDiagnostic.this,
              testType,
              "Success, code:" + response.code() + "; take time:" + time + "ms");
          // With the flag set, the step text comes from ModuloAndPrefix.prefixed(time, res).
          // Otherwise it is res, then the elapsed milliseconds, then "ms", e.g. res followed by
          // "153ms".
          if (DefaultSafetyNaviObserver.enabled) {
            manager.recordStep(RetrofitDiagnostic.this, testType, (short) score, androidx.profileinstaller.ModuloAndPrefix.prefixed(time,
                res));
          } else {
            manager.recordStep(RetrofitDiagnostic.this,
                testType,
                (short) score,
                res + time + "ms");
          }
        }

        @Override
        public final void onFailure(Call<ResponseBody2> call, Throwable t) {
          long time = System.currentTimeMillis() - startTime;
          String res = DefaultSafetyNaviObserver.enabled ? "失败 " : "失败 ";
          // Falls back to the throwable's toString when getStackTraceString returns an empty
          // string, so the log line always has text after "Failed:". A failed call is always
          // recorded with score 0.
          String str = Log.getStackTraceString(t);
          if (TextUtils.isEmpty(str)) {
            str = t.toString();
          }
          manager.log(RetrofitDiagnostic.this, testType, StringAndListSteps.concat("Failed:", str));
          if (DefaultSafetyNaviObserver.enabled) {
            manager.recordStep(RetrofitDiagnostic.this, testType, (short) 0, androidx.profileinstaller.ModuloAndPrefix.prefixed(time, res));
          } else {
            manager.recordStep(RetrofitDiagnostic.this, testType, (short) 0, res + time + "ms");
          }
        }
      });
    }
  }

  /**
   * Each call builds a new OkNv factory. It joins a client set up by the calls shown with an NV
   * service that carries the wrapper interceptor and then the mock interceptor, and it sets
   * setUseNv(true) before returning.
   */
  public static OkNvCallFactory createOknvCallFactory(Context context) {
    r okHttpClient2 = new r();
    OkHttp2Wrapper.addInterceptorToClient(okHttpClient2);
    okHttpClient2.A(60, TimeUnit.SECONDS);
    com.squareup.okhttp.f.a_2 certificatePinnerBuilder = new com.squareup.okhttp.f.a_2();
    certificatePinnerBuilder.a("sha1/fjsejfioew");
    okHttpClient2.y(certificatePinnerBuilder.b());
    NVDefaultNetworkService.Builder nvNetworkService = new NVDefaultNetworkService.Builder(context.getApplicationContext());
    SharkWrapper.addInterceptorToBuilder(nvNetworkService);
    // 增加mock能力
    nvNetworkService.addInterceptor(MockInterceptor.getInstance());
    OkNvCallFactory factory = OkNvCallFactory.create(okHttpClient2,
        nvNetworkService.build());
    factory.setUseNv(true);
    return factory;
  }

  /**
   * Builds a client with 60-second connect, write and read timeouts and a certificate pinner for a
   * single host. The factory wraps a client derived from it through newBuilder, with the protocol
   * list HTTP_1_1 then SPDY_3 and proxy(null).
   */
  public static OkHttp3CallFactory createOkHttp3CallFactory() {
    okhttp3.OkHttpClient.Builder builder = androidx.appcompat.view.menu.ListAndClientSteps.newClientBuilder();
    builder.connectTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS);
    // 增加证书校验支持
    builder.certificatePinner(new okhttp3.CertificatePinner.Builder().add(
        "api.example",
        "sha1/tFVQFINFH+6MoKEM9a/eOkxeEVk=").build());
    OkHttpClient client = builder.build();
    builder.networkInterceptors().add(0, new PassThroughInterceptor());
    ArrayList<Protocol> protocols = new ArrayList<>();
    protocols.add(Protocol.HTTP_1_1);
    protocols.add(Protocol.SPDY_3);
    return OkHttp3CallFactory.create(client.newBuilder().protocols(protocols).proxy(null).build());
  }
}

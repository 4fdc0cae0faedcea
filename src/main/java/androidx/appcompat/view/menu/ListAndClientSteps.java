package androidx.appcompat.view.menu;

import com.alvotia.internal.CrashReportManager;
import com.alvotia.internal.JsonAction;

import java.util.List;

import okhttp3.OkHttpClient;

/**
 * List and client steps that the app's build merged into this package.
 */
public final class ListAndClientSteps implements JsonAction {

    public ListAndClientSteps() {
    }

    /** The device SDK's step merged into this class. */
    @Override
    public void run() {
        CrashReportManager.markActive();
    }

    /** The element that stands fromEnd places from the list's end (1: the last). */
    public static <T> T fromEnd(int fromEnd, List<T> list) {
        return list.get(list.size() - fromEnd);
    }

    /** A new client builder, with traffic accounting's interceptor (the step every OkHttp 3 builder takes). */
    public static OkHttpClient.Builder newClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        com.meituan.metrics.traffic.reflection.OkHttp3Wrapper.addInterceptorToBuilder(builder);
        return builder;
    }
}

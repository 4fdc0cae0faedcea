package dianping.com.nvlinker;

import android.content.Context;

import dianping.com.nvlinker.stub.IHorn;
import dianping.com.nvlinker.stub.IHttpURLConnectionProvider;
import dianping.com.nvlinker.stub.IMonitorService;
import dianping.com.nvlinker.stub.IQuakerbird;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide link between the network SDKs and the app: context, app id, union id and the
 * optional services (Horn, monitor, log sink, URL connection provider) the host registers.
 */
public final class NVLinker {

    private static volatile boolean linkerInit;
    private static Context context;
    private static int appId;
    private static int fetchIPAppId;
    private static String appVersion;
    private static String unionId;
    private static ILikner linker;
    private static IHorn horn;
    private static IMonitorService monitor;
    private static IQuakerbird quakerbird;
    private static IHttpURLConnectionProvider connectionProvider;
    private static final CopyOnWriteArrayList<AppBackgroundStateListener> backgroundListeners = new CopyOnWriteArrayList<>();

    public interface ILikner {
        String getCityID();

        String getUnionID();
    }

    public interface AppBackgroundStateListener {
        void onBackgroundStateChanged(boolean isBackground);
    }

    public static synchronized void init(Context ctx, int id, String version, String unionid, ILikner iLikner) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appId = id;
        appVersion = version;
        unionId = unionid;
        linker = iLikner;
        linkerInit = true;
    }

    public static boolean isLinkerInit() {
        return linkerInit;
    }

    public static Context getContext() {
        return context;
    }

    public static int getAppID() {
        return appId;
    }

    public static int getFetchIPAppId() {
        return fetchIPAppId;
    }

    public static String getAppversion() {
        return appVersion;
    }

    /** The linker's current union id wins over the one given at init. */
    public static String getUnionID() {
        ILikner l = linker;
        if (l != null) {
            String id = l.getUnionID();
            if (id != null && id.length() > 0) {
                return id;
            }
        }
        return unionId;
    }

    public static IHorn getHorn() {
        return horn;
    }

    public static IMonitorService getMonitor() {
        return monitor;
    }

    public static IQuakerbird getQuakerbird() {
        return quakerbird;
    }

    public static void registerHttpURLConnectionProvider(IHttpURLConnectionProvider provider) {
        connectionProvider = provider;
    }

    public static void registerBackgroundStateListener(AppBackgroundStateListener listener) {
        if (listener != null) {
            backgroundListeners.addIfAbsent(listener);
        }
    }

    public static void notifyBackgroundStateChanged(boolean isBackground) {
        for (AppBackgroundStateListener l : backgroundListeners) {
            l.onBackgroundStateChanged(isBackground);
        }
    }
}

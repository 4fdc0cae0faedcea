package com.meituan.android.privacy.interfaces;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.privacy.impl.permission.PermissionStateManager;
import com.meituan.android.privacy.interfaces.def.permission.AbstractPermission;
import com.meituan.android.privacy.interfaces.def.permission.BluetoothPermission;
import com.meituan.android.privacy.interfaces.def.permission.LazySys;
import com.meituan.android.privacy.interfaces.def.permission.LocationPermission;
import com.meituan.android.privacy.interfaces.def.permission.MotionPermission;
import com.meituan.android.privacy.interfaces.def.permission.MultiPermission;
import com.meituan.android.privacy.interfaces.def.permission.Sys;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The permission guard: knows the privacy permission names, caches granted system permissions,
 * tracks the top activity and hands checks and requests to the system permission manager
 * (def.permission.SysPermissionManager), which it loads by name as the SDK's default service.
 */
public class PermissionGuard implements PermissionService {

    public static final class InstanceHolder {
        public static final PermissionGuard INSTANCE = new PermissionGuard();
    }

    public final Set<String> hasSysPermissions = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    public final Handler mMainHandler = new Handler(Looper.getMainLooper());
    public final Map<String, AbstractPermission> permissions = new HashMap<>();
    public final Map<String, List<PermissionResultCallback>> grantListeners = new HashMap<>();
    public final LazySys<Sys> sys = new LazySys<>();
    public volatile Context context;
    public WeakReference<Activity> topActivity = new WeakReference<>(null);

    public PermissionGuard() {
        add(new LocationPermission(this, "Locate.once"));
        add(new LocationPermission(this, "Locate.continuous"));
        add(multi("Locate.once.coarse", Manifest.permission.ACCESS_COARSE_LOCATION));
        add(multi("Locate.continuous.coarse", Manifest.permission.ACCESS_COARSE_LOCATION));
        add(multi("Phone.read", Manifest.permission.READ_PHONE_STATE));
        add(multi("Storage", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        add(multi("Storage.read", Manifest.permission.READ_EXTERNAL_STORAGE));
        add(multi("MultiImgPicker", Manifest.permission.READ_EXTERNAL_STORAGE));
        add(multi("Camera", Manifest.permission.CAMERA));
        add(multi("Microphone", Manifest.permission.RECORD_AUDIO));
        add(multi("Contacts.read", Manifest.permission.READ_CONTACTS));
        add(multi("Media.images", Manifest.permission.READ_MEDIA_IMAGES));
        add(multi("Media.video", Manifest.permission.READ_MEDIA_VIDEO));
        add(multi("Media.audio", Manifest.permission.READ_MEDIA_AUDIO));
        add(new MotionPermission(this));
        add(new BluetoothPermission(this, "BlueTooth.connect", Arrays.asList(Manifest.permission.BLUETOOTH_CONNECT)));
    }

    private MultiPermission multi(String name, String... sysPermissions) {
        return new MultiPermission(this, name, name, Arrays.asList(sysPermissions));
    }

    private void add(AbstractPermission permission) {
        permissions.put(permission.name, permission);
    }

    /**
     * Keeps the application context of the first context given and returns it.
     */
    public Context getContext(@Nullable Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return this.context;
    }

    /** The guard dialogs' stored answers, loaded for the guard's context. */
    public PermissionStateManager getInitConfig() {
        return PermissionStateManager.getInstance(getContext(null));
    }

    @Nullable
    public AbstractPermission getPermission(String name) {
        return name == null ? null : permissions.get(name);
    }

    public Sys getSys() {
        return sys.get(getContext(null), this);
    }

    public void putTaskTopActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    public void removeTaskTopActivity(Activity activity) {
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }

    public boolean topActivityIsCurrent(Activity activity) {
        return activity != null && topActivity.get() == activity;
    }

    public synchronized void registerGrantListener(String permission, PermissionResultCallback callback) {
        List<PermissionResultCallback> list = grantListeners.get(permission);
        if (list == null) {
            list = new ArrayList<>();
            grantListeners.put(permission, list);
        }
        list.add(callback);
    }

    public void dispatchGrant(String permission, int resultCode) {
        List<PermissionResultCallback> list;
        synchronized (this) {
            list = grantListeners.containsKey(permission) ? new ArrayList<>(grantListeners.get(permission)) : null;
        }
        if (list != null) {
            for (PermissionResultCallback callback : list) {
                callback.onResult(permission, resultCode);
            }
        }
    }

    public volatile PermissionService service;

    public PermissionService service() {
        if (service == null) {
            try {
                service = (PermissionService) Class.forName(
                        "com.meituan.android.privacy.interfaces.def.permission.SysPermissionManager")
                        .getMethod("getInstance").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return service;
    }

    @Override
    public int checkPermission(@Nullable Context context, String permission, String businessId) {
        return service().checkPermission(context, permission, businessId);
    }

    @Override
    public void checkPermissionAsync(@Nullable Context context, String permission, String businessId, @NonNull PermissionResultCallback callback) {
        service().checkPermissionAsync(context, permission, businessId, callback);
    }

    @Override
    public int computeResultCode(@Nullable Context context, String permission, String businessId) {
        return service().computeResultCode(context, permission, businessId);
    }

    @Override
    public void requestPermission(@NonNull Activity activity, String permission, String businessId, PermissionResultCallback callback) {
        service().requestPermission(activity, permission, businessId, callback);
    }

    /**
     * A request from any context: it is made on the given activity or else on the top one; with no
     * activity to ask on, the callback gets the result of a check.
     */
    public void requestPermission(@NonNull Context context, String permission, String businessId, PermissionResultCallback callback) {
        Activity activity = context instanceof Activity ? (Activity) context : topActivity.get();
        if (activity != null) {
            requestPermission(activity, permission, businessId, callback);
        } else if (callback != null) {
            callback.onResult(permission, checkPermission(context, permission, businessId));
        }
    }

    @Override
    public boolean isPermissionDisabled(@NonNull Context context) {
        return service().isPermissionDisabled(context);
    }

    @Override
    public boolean isPermissionRestricted(@NonNull Context context, @NonNull PermissionOptions permissionOptions) {
        return service().isPermissionRestricted(context, permissionOptions);
    }

    @Override
    public void registerPhoneReadListener(@NonNull PermissionResultCallback callback) {
        service().registerPhoneReadListener(callback);
    }
}

/*
 * One class serves three unrelated roles through two untyped fields, target and host, whose
 * meaning depends on how the instance was built. It holds an upload task and listener for the HTTP
 * Callback path, a TteClient and key for onVerifyResult, or a YodaConfirmActivity and Toolbar from
 * create for the toolbar styling methods. Each method casts the fields to the types its role
 * expects, so calling a method on an instance built for another role throws ClassCastException.
 * Upload results reach the listener's onSuccess or onFailure.
 */
package com.meituan.android.yoda.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.Toolbar;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.activity.YodaConfirmActivity;
import com.meituan.android.yoda.config.ui.UiConfig2;
import com.meituan.android.yoda.widget.drawable.ArrowDrawable;
import com.meituan.shadowsong.mss.UploadListener;
import com.meituan.shadowsong.mss.UploadTask;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.tracing.TteClient;
import com.sankuai.meituan.tracing.TteKey;
import com.sankuai.meituan.tracing.TteUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadCallback implements Callback {

    public Object target;
    public Object host;

    public UploadCallback() {
    }

    public UploadCallback(UploadTask target, UploadListener host) {
        this.target = target;
        this.host = host;
    }

    public UploadCallback(TteClient host, TteKey target) {
        this.host = host;
        this.target = target;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Only 200, 204, 205 and 206 count as success. Any other code, e.g. 201 or 404, goes to
        // notifyFailure with the code as the exception message, such as "404".
        if (response.code() == 200
            || response.code() == 204
            || response.code() == 205
            || response.code() == 206) {
            System.out.println("UploadManager:upload success");
            ((UploadTask) target).getClass();
            UploadListener listener = (UploadListener) host;
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            notifyFailure(new Exception("" + response.code()));
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        notifyFailure(t);
    }

    /**
     * A null listener is tolerated. The throwable is printed but not passed on, since onFailure
     * takes no argument.
     */
    public void notifyFailure(Throwable t) {
        System.out.println("UploadManager:" + t);
        UploadListener listener = (UploadListener) host;
        if (listener != null) {
            listener.onFailure();
        }
    }

    public void onVerifyResult(Object result) {
        // result must be a non-null Boolean, because a null throws on unboxing at the !verified
        // test. A rejected key is marked invalid and written back to the key store before
        // onKeyVerified runs, which happens for both outcomes.
        Boolean verified = (Boolean) result;
        TteClient client = (TteClient) host;
        TteKey key = (TteKey) target;
        client.logger.log("verify result: " + verified + ", " + TteUtils.describe(key.data));
        if (!verified) {
            key.invalid = true;
            client.keyStore.update(key);
        }
        client.onKeyVerified(key);
    }

    public static UploadCallback create(YodaConfirmActivity activity, Toolbar toolbar) {
        UploadCallback callback = new UploadCallback();
        callback.target = activity;
        callback.host = toolbar;
        return callback;
    }

    /**
     * 外层设置的toolbar背景颜色
     */
    public void applyToolbarBackground() {
        // The UiConfig2 background is applied only when no custom toolbar is configured; otherwise
        // this method leaves the toolbar untouched.
        if (!UiConfig2.getInstance().hasCustomToolbar()) {
            Drawable drawable = UiConfig2.getInstance().getToolbarBackground();
            ((Toolbar) host).setBackground(drawable);
        }
    }

    /**
     * 外层设置的toolbar返回键icon大小&color
     */
    public void applyNavigationIcon() {
        Drawable drawable;

        // Without a custom toolbar, the icon is a size-20 arrow in the configured arrow color,
        // overridden by naviBarItemColor when that value parses. A '#' is prefixed if missing, so
        // "FE8C00" becomes "#FE8C00", and an unparsable value keeps the earlier color.
        if (!UiConfig2.getInstance().hasCustomToolbar()) {
            ArrowDrawable arrow = new ArrowDrawable();
            drawable = arrow;
            arrow.setColor(UiConfig2.getInstance().getArrowColor());
            arrow.setArrowSize(20.0F);
            JSONObject naviBarConfig = UiConfig2.getInstance().getNaviBarConfig();
            if (naviBarConfig.has("naviBarItemColor")) {
                String string = "#";
                try {
                    string = naviBarConfig.getString("naviBarItemColor");
                    string = string.startsWith("#") ? string : ("#" + string);
                    arrow.setColor(Color.parseColor(string));
                } catch (JSONException | IllegalArgumentException ignore) {
                }
            }
        } else {
            YodaConfirmActivity activity = (YodaConfirmActivity) target;
            // The theme's navigationIcon wins. The TypedArray is recycled right after the drawable
            // is read and is not touched again.
            StyledAttributes toolbarAttributes = StyledAttributes.obtainFromConfirmActivity(activity, R.styleable.Toolbar);
            drawable = toolbarAttributes.getDrawable(R.styleable.Toolbar_navigationIcon);

            toolbarAttributes.recycle();

            // With no theme icon, the arrow is chosen in this order: a parsable naviBarItemColor
            // at size 20, else the theme's yodaToolbarNavigationIconColor at size 16, else the
            // default arrow color at size 16. getInt returns -1 both for an unset attribute and
            // for opaque white, so a white theme color also falls to the default.
            if (drawable == null) {
                StyledAttributes baseAttributes = StyledAttributes.obtainFromConfirmActivity(activity, R.styleable.YodaBase);
                int iconColor = baseAttributes.getInt(R.styleable.YodaBase_yodaToolbarNavigationIconColor);
                baseAttributes.recycle();
                ArrowDrawable arrow = new ArrowDrawable();
                drawable = arrow;
                arrow.setColor(UiConfig2.getInstance().getArrowColor());
                arrow.setArrowSize(20.0F);
                // set once the configured item color has been applied
                boolean colorApplied = false;
                JSONObject naviBarConfig = UiConfig2.getInstance().getNaviBarConfig();
                if (null != naviBarConfig && naviBarConfig.has("naviBarItemColor")) {
                    String string = "#";
                    try {
                        string = naviBarConfig.getString("naviBarItemColor");
                        string = string.startsWith("#") ? string : ("#" + string);
                        arrow.setColor(Color.parseColor(string));
                        colorApplied = true;
                    } catch (JSONException | IllegalArgumentException ignore) {
                    }
                }
                if (!colorApplied) {
                    if (-1 != iconColor) {
                        arrow = new ArrowDrawable();
                        drawable = arrow;
                        arrow.setColor(iconColor);
                        arrow.setArrowSize(16.0F);
                    } else {
                        arrow = new ArrowDrawable();
                        drawable = arrow;
                        arrow.setColor(UiConfig2.getInstance().getDefaultArrowColor());
                        arrow.setArrowSize(16.0F);
                    }
                }
            }
        }
        ((Toolbar) host).setNavigationIcon(drawable);
    }
}

/*
 * Runs one action on an untyped target chosen by kind: closing a DeferrableSurface, an AudioSource
 * helper, stopping local video push for any kind other than 0, 1 and 2, or building the face-scan
 * theme. The theme path starts from defaults and overrides them with resource colours and, when
 * enabled, config colours. It then applies the request's language and applies the theme to the
 * fragment's context. The f task posts this kind-2 task on the UI thread once SDK start-up
 * succeeds and a theme is pending.
 */
package androidx.camera.core.processing;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.video.internal.audio.AudioSource;
import androidx.lifecycle.Lifecycle;

import com.meituan.android.yoda.YodaColors;
import com.meituan.android.yoda.config.ui.UiConfig2;
import com.meituan.android.yoda.data.RequestStore;
import com.meituan.android.yoda.facetec.FaceTecTheme;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.util.ResourceUtil;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineJni;

public final class u implements Runnable {
    public final Object target;
    public final int kind;

    public u(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((DeferrableSurface) this.target).close();
                return;
            case 1:
                AudioSource.l((AudioSource) this.target);
                return;
            case 2:
                FaceDetectionSubFragment2 fragment = (FaceDetectionSubFragment2) this.target;
                YodaLogger.logInfo("FaceSubFrag2", "initFacetecTheme, requestCode = " + fragment.requestCode);
                // A destroyed fragment returns before any theme work, so nothing is applied to it.
                if (fragment.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    YodaLogger.logInfo("FaceSubFrag2", "initFacetecTheme, lifecycle is destroyed");
                    return;
                }

                FaceTecTheme.ThemeConfig theme = FaceTecTheme.createDefaultTheme();
                // Colours, language and apply sit in separate try blocks, so a failure in one is
                // logged and the later steps still run. A failure partway through the colours
                // keeps the ones already set.
                try {
                    theme.setPrimaryColor(fragment.getResources().getColor(YodaColors.yoda_colorPrimary));
                    theme.setForegroundColor(fragment.getResources().getColor(YodaColors.yoda_textColorPrimary));
                    theme.setTextColor(fragment.getResources().getColor(YodaColors.yoda_textColorPrimary));
                    theme.useDefaultCornerRadius();
                    theme.useDefaultCornerRadius();

                    // Custom colours apply only when the config enables them and the fragment has
                    // a host; they override the resource colours set above.
                    if (UiConfig2.getInstance().isCustomColorEnabled() && fragment.hostFragment != null) {
                        int primaryColor = ResourceUtil.parseColor(1, UiConfig2.getInstance().getPrimaryColor());
                        // A result of -1 is treated as a failed parse, so the resource colour set
                        // above stays in place.
                        if (primaryColor != -1) {
                            theme.setPrimaryColor(primaryColor);
                        }

                        int textColor = ResourceUtil.parseColor(1, UiConfig2.getInstance().getTextColor());
                        if (textColor != -1) {
                            theme.setTextColor(textColor);
                        }
                    }
                } catch (Exception e) {
                    YodaLogger.logInfo("FaceSubFrag2", "initFacetecTheme failed");
                }

                try {
                    // The language is read from the stored request's result data under
                    // yodaLanguage; any exception here, such as a missing entry, is caught and
                    // logged, and the theme is still applied.
                    FaceTecTheme.applyLanguage((String) RequestStore.get(fragment.requestCode).result.data.get("yodaLanguage"));
                } catch (Exception e) {
                    YodaLogger.logInfo("FaceSubFrag2", "initFacetecTheme, createCustomLanguage failed");
                }

                try {
                    theme.apply(fragment.getContext());
                } catch (Exception e) {
                    YodaLogger.logInfo("FaceSubFrag2", "initFacetecTheme, apply failed");
                }
                return;
            default:
                ((TUIRoomEngineJni) this.target).stopPushLocalVideo();
        }
    }
}

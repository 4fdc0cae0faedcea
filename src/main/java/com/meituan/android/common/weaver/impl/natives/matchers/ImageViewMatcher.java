/*
 * Decides whether an ImageView on screen shows real image content or only a placeholder. match
 * picks between two rule sets: the newer isMatch chain when the PagePathHelper turns on both
 * correctFfp and detectImage, and otherwise the older size-based isMatchOld. The size limits are
 * worked out from the GridsChecker on the first match call. One-colour bitmap results are cached
 * per instance until clear(). shouldIgnoreImage is a separate check that builds a grid bitmask and
 * the view's size ratios and passes them to RemoteConfig.
 */
package com.meituan.android.common.weaver.impl.natives.matchers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.request.a_2;
import com.bumptech.glide.request.b;
import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.natives.GridsChecker;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.impl.natives.ViewInfoManager;
import com.meituan.android.common.weaver.impl.utils.DisplayUtil;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.Constants;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.squareup.picasso.BitmapAnimatableDrawable;
import com.squareup.picasso.AnimatableDrawable;

import java.util.Map;
import java.util.WeakHashMap;

public class ImageViewMatcher extends AbstractViewMatcher {

    private final Context context;
    private final GridsChecker checker;
    /**
     * 50dp in pixels, used as the minimum length of the other side in isBigImage.
     */
    private int dp50;
    /**
     * Set to a third of the checker's height on the first match call; zero means it has not been
     * set yet.
     */
    private int maxImageHeight;
    private int maxImageWidth;
    /**
     * Looked up by resource name, so it is 0 when the app has no such id, and the tag lookup in
     * isMatch is then skipped.
     */
    private int viewTagId;

    /**
     * These WeakHashMaps are used as sets (values are always null), so a cached bitmap can still
     * be garbage-collected.
     */
    private Map<Bitmap, Void> pureBitmaps = new WeakHashMap<>();
    private Map<Bitmap, Void> nonPureBitmaps = new WeakHashMap<>();

    /**
     * Left empty unless the context is an Activity; it is the key for the image src info in
     * isPlaceHolderBySrc.
     */
    private String activityId = "";

    public ImageViewMatcher(@NonNull Context context, @NonNull GridsChecker checker) {
        this.checker = checker;
        this.context = context;
        if (context instanceof Activity) {
            activityId = FFPUtil.idOfObj(context);
        }
        dp50 = DisplayUtil.dp2Px(context, 50F);
        viewTagId = context.getResources().getIdentifier("mtpicasso_view_target", "id", context.getPackageName());
        Logger.getLogger().d("viewTagId:", viewTagId);
    }

    @Override
    public String getViewType() {
        return "I";
    }

    @Override
    public boolean match(View view, @Nullable PagePathHelper eyeableHelper) {
        if (!(view instanceof ImageView)) {
            return false;
        }
        ImageView currentView = (ImageView) view;
        Drawable drawable = currentView.getDrawable();
        if (drawable == null) {
            return false;
        }
        boolean match = false;
        // The limits are filled in lazily because the checker's size may not be known at
        // construction. If the height divided by 3 is 0, they are recomputed on every call.
        if (maxImageHeight == 0) {
            maxImageWidth = checker.getCurrentWidth() / 3;
            maxImageHeight = checker.getCurrentHeight() / 3;
        }
        // The newer rules run only when a helper exists and both of its flags equal 1; a null
        // helper always takes the old path.
        if (eyeableHelper != null && 1 == eyeableHelper.correctFfp() && 1 == eyeableHelper.detectImage()) {
            match = isMatch(drawable, currentView);
        } else {
            match = isMatchOld(drawable, currentView);
        }
        Logger.getLogger().d("ImageView:", view,
                ", Drawable:", drawable,
                ", Drawable Bounds:", drawable.getBounds(),
                ", Drawable IntrinsicWidth:", drawable.getIntrinsicWidth(),
                ", Drawable IntrinsicHeight:", drawable.getIntrinsicHeight(),
                ", match:", match);
        return match;
    }

    /**
     * Runs rejection checks from cheapest to most specific, and the first decisive check wins.
     * These are: not eyeable, a placeholder tag, the "_invalidView" tag, a full-screen view still
     * showing its layout src, Lottie (accepted), the image-load tag, a one-colour animatable
     * bitmap, an animatable drawable (accepted), a one-colour BitmapDrawable, and a big non-bitmap
     * drawable.
     */
    private boolean isMatch(Drawable drawable, ImageView currentView) {
        Logger.getLogger().d("isMatch");
        if (!FFPUtil.eyeable(currentView)) {
            return false;
        }
        if ("ffp_placeholder_view".equals(currentView.getTag(Constants.PLACEHOLDER_VIEW_KEY))) {
            return false;
        }
        if ("_invalidView".equals(currentView.getTag())) {
            return false;
        }
        if (isPlaceHolderBySrc(currentView, drawable)) {
            return false;
        }
        // Any Throwable here, including a class-loading error for the Lottie types, is logged, and
        // evaluation falls through to the next checks.
        try {
            if (currentView instanceof LottieAnimationView &&
                    drawable instanceof LottieDrawable) {
                // Lottie
                return true;
            }
        } catch (Throwable throwable) {
            logThrowable(throwable);
        }
        try {
            if (viewTagId != 0) {
                Object tag = currentView.getTag(viewTagId);
                Logger.getLogger().d("tag:", tag);
                if (tag instanceof a_2) {
                }
                // A tag of this type decides the result by itself; none of the later checks run.
                if (tag instanceof b) {
                    boolean result = ((b) tag).c();
                    Logger.getLogger().d("complete:", result);
                    return result;
                }
            }
            // A single-colour bitmap here is rejected before the AnimatableDrawable check below can accept the
            // view.
            if (drawable instanceof BitmapAnimatableDrawable) {
                if (isPureBitmap(((BitmapAnimatableDrawable) drawable).getBitmap())) {
                    // 纯色图片
                    return false;
                }
            }
            if (drawable instanceof AnimatableDrawable) {
                return true;
            }
        } catch (Throwable throwable) {
            logThrowable(throwable);
        }
        // Outside the try so that a BitmapDrawable is still tested even if the checks above threw.
        if (drawable instanceof BitmapDrawable) {
            if (isPureBitmap(((BitmapDrawable) drawable).getBitmap())) {
                // 纯色图片
                return false;
            }
        }
        // Reached only by drawables that are not one-colour bitmaps. A non-bitmap drawable counts
        // as a placeholder only when the view is big.
        if (isOtherPlaceholder(currentView, drawable)) {
            return false;
        }
        return true;
    }

    /**
     * Treats a big view whose drawable is neither a BitmapDrawable nor an AnimatableDrawable as a
     * placeholder, and otherwise accepts any eyeable view.
     */
    private boolean isMatchOld(Drawable drawable, ImageView currentView) {
        Logger.getLogger().d("isMatchOld");
        if (isPlaceholderOld(drawable, currentView)) {
            return false;
        }
        if (FFPUtil.eyeable(currentView)) {
            return true;
        }
        return false;
    }

    private boolean isDPPlaceHolder(View currentView) {
        return false;
    }

    private void logThrowable(Throwable throwable) {
        Logger.getLogger().d(throwable.getClass().getSimpleName(), " ", throwable.getMessage());
    }

    private boolean isOtherPlaceholder(ImageView currentView, Drawable drawable) {
        return !(drawable instanceof BitmapDrawable)
                && isBigImage(currentView);
    }

    /**
     * Compares up to nine sample pixels with the top-left pixel. On each axis it uses 0, the
     * midpoint and the last index when the length is 3 or more, both ends when it is 2, and only 0
     * when it is 1. A null bitmap, a zero size or an exception returns false without caching.
     * Decided bitmaps are cached in one of the two maps.
     */
    private boolean isPureBitmap(Bitmap bitmap) {
        int sampleNum = 3;
        try {
            Logger.getLogger().d("isPureBitmap:", bitmap);
            if (bitmap == null) {
                return false;
            }
            if (pureBitmaps.containsKey(bitmap)) {
                Logger.getLogger().d("in pure bitmap cache, pureBitmaps:", pureBitmaps);
                return true;
            }
            if (nonPureBitmaps.containsKey(bitmap)) {
                Logger.getLogger().d("in non pure bitmap cache, nonPureBitmaps:", nonPureBitmaps);
                return false;
            }
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                return false;
            }
            int pureColor = bitmap.getPixel(0, 0);
            // Example: a 100x1 bitmap gives 3 width samples at x=0, 49 and 99 and 1 height sample
            // at y=0, so three pixels are compared.
            int heightSampleNum = bitmapHeight >= sampleNum ? sampleNum : (bitmapHeight == 2 ? 2 : 1);
            int widthSampleNum = bitmapWidth >= sampleNum ? sampleNum : (bitmapWidth == 2 ? 2 : 1);
            for (int i = 0; i < widthSampleNum; i++) {
                for (int j = 0; j < heightSampleNum; j++) {
                    int currentX = 0;
                    int currentY = 0;
                    if (widthSampleNum == 3) {
                        if (i == 1) {
                            currentX = (bitmapWidth - 1) / 2;
                        }
                        if (i == 2) {
                            currentX = bitmapWidth - 1;
                        }
                    }
                    if (widthSampleNum == 2 && i == 1) {
                        currentX = bitmapWidth - 1;
                    }
                    if (heightSampleNum == 3) {
                        if (j == 1) {
                            currentY = (bitmapHeight - 1) / 2;
                        }
                        if (j == 2) {
                            currentY = bitmapHeight - 1;
                        }
                    }
                    if (heightSampleNum == 2 && j == 1) {
                        currentY = bitmapHeight - 1;
                    }
                    // The first sample that differs ends the scan and records the bitmap as not
                    // one-colour.
                    if (pureColor != bitmap.getPixel(currentX, currentY)) {
                        // not pure bitmap
                        Logger.getLogger().d("not pure bitmap x:", currentX, ", y:", currentY);
                        nonPureBitmaps.put(bitmap, null);
                        Logger.getLogger().d("add non pure bitmap, nonPureBitmaps:", nonPureBitmaps);
                        return false;
                    }
                }
            }
            pureBitmaps.put(bitmap, null);
            Logger.getLogger().d("add pure bitmap, pureBitmaps:", pureBitmaps);
            return true;
        } catch (Throwable throwable) {
            Logger.getLogger().d("isPureBitmap:", throwable.getClass().getSimpleName(), " ", throwable.getMessage());
        }
        return false;
    }

    /**
     * Only applies when the remote feature is on, the view covers more than 80% of the root on
     * both axes, it has an id (-1 means none), and the recorded image info for this activity maps
     * that id to a drawable resource.
     */
    private boolean isPlaceHolderBySrc(ImageView currentView, Drawable drawable) {
        if (!RemoteConfig.sConfig.featureFullScreenSrcImage()) {
            return false;
        }
        if (!fullScreenImage(currentView)) {
            return false;
        }
        int id = currentView.getId();
        Drawable.ConstantState currentState = drawable.getConstantState();
        Logger.getLogger().d("isPlaceHolderBySrc id:", id, ", drawable:", drawable, ", state:", currentState);
        if (-1 == id) {
            return false;
        }

        Map<Integer, Integer> imageInfo = ViewInfoManager.getInstance().getImageInfo(activityId);
        Logger.getLogger().d("imageInfo:", imageInfo);
        if (imageInfo == null || imageInfo.size() == 0) {
            return false;
        }
        if (imageInfo.containsKey(id)) {
            int srcValue = imageInfo.get(id);
            Logger.getLogger().d("srcValue:", srcValue);
            try {
                // The src resource is loaded again only so that its ConstantState can be compared.
                Drawable drawableSrc = currentView.getContext().getDrawable(srcValue);
                Drawable.ConstantState stateSrc = drawableSrc.getConstantState();
                Logger.getLogger().d("srcDrawable:", drawableSrc, ", srcState:", stateSrc);
                // This is a reference comparison, so a match means the current drawable shares its
                // ConstantState with the one loaded from the recorded src resource.
                return currentState == stateSrc;
            } catch (Throwable t) {
                Logger.getLogger().d("catch throwable from getDrawable ", t.getMessage());
                return false;
            }
        }
        return false;
    }

    private boolean isPlaceHolderByName(ImageView currentView) {
        int id = currentView.getId();
        Logger.getLogger().d("isPlaceHolderByName view id:", id);
        if (-1 == id) {
            return false;
        }
        Resources resources = currentView.getResources();
        Logger.getLogger().d("isPlaceHolderByName resources:", resources);
        if (resources == null) {
            return false;
        }
        try {
            String typeName = resources.getResourceTypeName(id);
            String entryName = resources.getResourceEntryName(id);
            Logger.getLogger().d("typeName:", typeName, ", entryName:", entryName);
        } catch (Throwable t) {
            Logger.getLogger().d("catch throwable from get resource type and name");
        }
        return false;
    }

    /**
     * Both ratios must be strictly above 0.8. Example: a 900x1700 view on a 1080x1920 root gives
     * 0.833 and 0.885, so it counts as full screen.
     */
    private boolean fullScreenImage(ImageView currentView) {
        int viewWidth = currentView.getMeasuredWidth();
        int viewHeight = currentView.getMeasuredHeight();
        int rootWidth = checker.getCurrentWidth();
        int rootHeight = checker.getCurrentHeight();
        Logger.getLogger().d("imageViewWidth:", viewWidth, ", imageViewHeight:", viewHeight);
        Logger.getLogger().d("rootViewWidth:", rootWidth, ", rootViewHeight:", rootHeight);
        if (viewWidth <= 0 || viewHeight <= 0 || rootWidth <= 0 || rootHeight <= 0) {
            return false;
        }
        float widthRatio = viewWidth * 1.0f / rootWidth;
        float heightRatio = viewHeight * 1.0f / rootHeight;
        Logger.getLogger().d("widthRatio:", widthRatio, ", heightRatio:", heightRatio);
        return widthRatio > 0.8 && heightRatio > 0.8;
    }

    private boolean isPlaceholderOld(Drawable drawable, ImageView currentView) {
        // A drawable is suspect when it is neither a BitmapDrawable nor an AnimatableDrawable. It counts as a
        // placeholder only on a big view.
        return isPlaceholderDrawableOld(drawable) && isBigImage(currentView);
    }

    /**
     * If the type check throws, the drawable is treated as a placeholder type.
     */
    private boolean isPlaceholderDrawableOld(Drawable drawable) {
        try {
            return !(drawable instanceof BitmapDrawable) && !(drawable instanceof AnimatableDrawable);
        } catch (Throwable throwable) {
            Logger.getLogger().d(throwable.getClass().getSimpleName(), " ", throwable.getMessage());
            return true;
        }
    }

    /**
     * Since && binds tighter than ||, a view is big when it is wider than a third of the root and
     * taller than 50dp, or taller than a third and wider than 50dp. Example: on a 1080x1920 root
     * at density 3 the limits are 360, 640 and 150. A 400x160 view is big, but a 400x100 view is
     * not.
     */
    private boolean isBigImage(ImageView currentView) {
        return currentView.getMeasuredWidth() > maxImageWidth && currentView.getMeasuredHeight() > dp50
                || currentView.getMeasuredHeight() > maxImageHeight && currentView.getMeasuredWidth() > dp50;
    }

    public boolean shouldIgnoreImage(@NonNull GridsChecker checker, PagePathHelper helper, @NonNull View view, @NonNull Rect offset) {

        Rect hitRect = GridsChecker.newRect();
        // The hit rect is relative to the view's parent, so it is shifted by offset before being
        // tested against the grids.
        view.getHitRect(hitRect);
        hitRect.set(offset.left + hitRect.left, offset.top + hitRect.top, offset.left + hitRect.right, offset.top + hitRect.bottom);
        int mask = 0;
        for (int i = 0; i < checker.mGrids.length; i++) {
            if (checker.mGrids[i].isViewInGrid(hitRect)) {
                // Sets bit i for each grid the view falls in; for example, grids 0 and 2 give a
                // mask of 5.
                mask = mask | 1 << i;
            }
        }

        // 添加所在长宽占页面的比例
        int imageViewWidth = view.getMeasuredWidth();
        int imageViewHeight = view.getMeasuredHeight();
        int rootViewWidth = checker.getCurrentWidth();
        int rootViewHeight = checker.getCurrentHeight();
        // If any size is not positive, no ratio is computed and the image is never ignored.
        if (imageViewWidth > 0 && imageViewHeight > 0 &&
                rootViewWidth > 0 && rootViewHeight > 0) {
            float widthRatio = imageViewWidth * 1.0f / rootViewWidth;
            float heightRatio = imageViewHeight * 1.0f / rootViewHeight;
            boolean ignoreImage = RemoteConfig.sConfig.ignoreImage(helper, mask, widthRatio, heightRatio);
            if (ignoreImage) {
                Logger.getLogger().d("ignoreImage ", view, " Grids:", mask,
                        " widthRatio: ", widthRatio, " heightRatio:", heightRatio);
                return true;
            }
        }
        return false;
    }

    @Override
    public void clear() {
        // Empties both one-colour caches so that the next isPureBitmap call samples pixels again.
        pureBitmaps.clear();
        nonPureBitmaps.clear();
    }
}

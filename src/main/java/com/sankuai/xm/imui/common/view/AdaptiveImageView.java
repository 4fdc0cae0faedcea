/*
 * Shows one image in one of three child views. Two are filled through the image loader: a static
 * view and a GIF view. The third, a status view, shows a local drawable. The constructor inflates
 * the layout and, when XML attributes exist, takes the layout size, max size, scale type and
 * android:src from them, then loads that source. Each load first picks which child is visible:
 * showDrawable hides the other two, and setImageResource hides the status view. Size, placeholder,
 * error image, scale type and autoplay are read from the fields when a request is built, so
 * setters must run before a load to affect it.
 */
package com.sankuai.xm.imui.common.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;

import com.sankuai.xm.base.util.UriUtils;
import com.sankuai.xm.imui.common.util.ResourceUtils;
import com.sankuai.xm.imui.common.util.ViewUtils2;
import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.integration.imageloader.ImageLoader;
import com.sankuai.xm.integration.imageloader.ImageRequest;
import com.sankuai.xm.integration.imageloader.ImageRequest2;
import com.sankuai.xm.integration.imageloader.ImageScaleType;
import com.sankuai.xm.integration.imageloader.utils.ImageUtils2;

public class AdaptiveImageView extends RelativeLayout {
    public final View staticImageView;
    public final View gifView;
    public final ImageView statusImageView;
    /**
     * Upper bounds used by applySize and onMeasure; they come from the ImageView maxWidth and
     * maxHeight attributes and stay 0 when the view is built without attributes.
     */
    public int maxImageWidth;
    public int maxImageHeight;
    /**
     * Requested image size, passed to the loader as the resize target; it may still hold layout
     * constants such as -1 or -2 from XML until applySize replaces them.
     */
    public int imageWidth;
    public int imageHeight;
    public int scaleType;

    public boolean autoPlay = true;
    /**
     * -1 stands for no resource set; placeHolderRes and errorRes are passed to the loader
     * unchanged.
     */
    public int placeHolderRes = -1;
    public int errorRes = -1;

    public AdaptiveImageView(Context context) {
        this(context, null);
    }

    public AdaptiveImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptiveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, LayoutResources.xm_sdk_view_adaptive_image, this);
        staticImageView = findViewById(ViewIdRes.xm_sdk_chat_img_view);
        gifView = findViewById(ViewIdRes.xm_sdk_chat_gif_view);
        statusImageView = findViewById(ViewIdRes.xm_sdk_image_status);

        if (attrs != null && attrs.getAttributeCount() > 0) {
            // generateLayoutParams parses layout_width and layout_height from the same attributes,
            // so match_parent and wrap_content arrive here as -1 and -2.
            ViewGroup.LayoutParams params = generateLayoutParams(attrs);
            imageWidth = params.width;
            imageHeight = params.height;

            // A throwaway ImageView parses maxWidth, maxHeight and scaleType the way a real
            // ImageView would, so those attributes work on this layout without custom styleables.
            ImageView mTempImageView = new ImageView(context, attrs);
            maxImageWidth = mTempImageView.getMaxWidth();
            maxImageHeight = mTempImageView.getMaxHeight();
            scaleType = ImageScaleType.fromScaleType(mTempImageView.getScaleType());

            // 获取显示图片
            int drawableId = 0;
            // If android:src appears more than once, the last one wins; with no src the id stays
            // 0, which setImageResource ignores.
            for (int i = 0; i < attrs.getAttributeCount(); i++){
                if (attrs.getAttributeNameResource(i) == android.R.attr.src) {
                    drawableId = attrs.getAttributeResourceValue(i, 0);
                }
            }
            // This runs after the size and scale fields are set, so the first load already uses
            // the XML values.
            setImageResource(drawableId);
        }
    }

    public final void disableAutoPlay() {
        autoPlay = false;
    }

    public void setPlaceHolderRes(@DrawableRes int placeHolderRes) {
        this.placeHolderRes = placeHolderRes;
    }

    public void setErrorRes(@DrawableRes int errorRes) {
        this.errorRes = errorRes;
    }

    public final void loadDrawable(@DrawableRes int id, int loadWidth, int loadHeight) {
        showDrawable(AppCompatResources.getDrawable(getContext(), id), loadWidth, loadHeight);
    }

    public final void showDrawable(Drawable drawable, int loadWidth, int loadHeight) {
        // Writes the stored size back through applySize, so the container keeps its clamped size
        // while the status drawable is shown.
        applySize(imageWidth, imageHeight);
        ViewGroup.LayoutParams layoutParams = statusImageView.getLayoutParams();
        // Non-positive load sizes leave the status view's existing layout size unchanged.
        if (loadWidth > 0) {
            layoutParams.width = loadWidth;
        }
        if (loadHeight > 0) {
            layoutParams.height = loadHeight;
        }

        // Animated drawables, such as a spinner, are started before being shown; setImageResource
        // stops them again.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
        statusImageView.setImageDrawable(drawable);
        statusImageView.setVisibility(VISIBLE);
        ViewUtils2.setVisibility(GONE, staticImageView, gifView);
    }

    public void setImageResource(@DrawableRes int resId) {
        // 0 and -1 both mean no image, matching the unset result of the src lookup and the
        // placeHolderRes default.
        if (resId != -1 && resId != 0) {
            // GIF detection here uses the resource's file path, while the Uri overload falls back
            // to inspecting the Uri itself.
            boolean isGif = UriUtils.isGifPath(ResourceUtils.getResourcePath(resId, getContext()));
            setImageResource(ImageUtils2.getResourceUri(resId, getContext()), isGif);
        }
    }

    public void setImageResource(Uri uri) {
        setImageResource(uri, null);
    }

    public final void setImageResource(Uri uri, Boolean isGif) {
        if (isGif ==  null) {
            isGif = UriUtils.isGif(uri);
        }
        // The status drawable is stopped before it is hidden, so its animation does not keep
        // running out of view.
        Drawable ani = statusImageView.getDrawable();
        if (ani instanceof Animatable) {
            ((Animatable) ani).stop();
        }
        statusImageView.setVisibility(GONE);
        if (isGif) {
            staticImageView.setVisibility(GONE);
            gifView.setVisibility(VISIBLE);

            ImageRequest2 request1 = ImageLoader.load(uri);
            request1.placeholder(placeHolderRes);
            request1.error(errorRes);
            request1.resize(imageWidth, imageHeight);
            request1.scaleType(scaleType);
            // GIF loads go through asGif so the autoplay flag applies, and prepare is called
            // before into.
            ImageRequest request = request1.asGif();
            request.autoPlay(autoPlay);

            request.prepare();
            request.into(gifView);
        } else {
            gifView.setVisibility(GONE);
            staticImageView.setVisibility(VISIBLE);

            ImageRequest2 request1 = ImageLoader.load(uri);
            request1.placeholder(placeHolderRes);
            request1.error(errorRes);
            request1.resize(imageWidth, imageHeight);
            request1.scaleType(scaleType);
            request1.into(staticImageView);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size in each spec is lowered to the max and the mode is kept, so an EXACTLY
        // spec of 500 with a max of 300 becomes EXACTLY 300.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width > maxImageWidth) {
            width = maxImageWidth;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, widthMode);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height > maxImageHeight) {
            height = maxImageHeight;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, heightMode);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public final void applySize(int width, int height) {
        // A max of 0 or less means no limit. With a max width of 200, widths of 300 and -1
        // (match_parent) both become 200, while -2 (wrap_content) stays.
        if (maxImageWidth > 0) {
            if (width > maxImageWidth || width == -1) {
                width = maxImageWidth;
            }
        }
        if (maxImageHeight > 0) {
            if (height > maxImageHeight || height == -1) {
                height = maxImageHeight;
            }
        }
        imageWidth = width;
        imageHeight = height;
        // Only positive sizes are copied into the layout params, so wrap_content stays in effect;
        // the params are changed in place without a requestLayout call here.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            if (width > 0) {
                layoutParams.width = width;
            }
            if (height > 0) {
                layoutParams.height = height;
            }
        }
    }
}

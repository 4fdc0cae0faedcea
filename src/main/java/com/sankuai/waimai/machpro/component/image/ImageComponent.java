package com.sankuai.waimai.machpro.component.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sankuai.waimai.daltavo.adapter.ImageAdapter;
import com.sankuai.waimai.daltavo.component.image.GifImageSource;
import com.sankuai.waimai.daltavo.component.image.MPImageView;
import com.sankuai.waimai.daltavo.view.ViewMeasureFunction;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

/**
 * The "image" tag: loads "src" through the engine's image adapter into an MPImageView, fitted by
 * "mode" (ImageAdapter's scale types; widthFix/heightFix keep the image's aspect on one side).
 * Sends "load" or "error" to JS when the load ends.
 */
public class ImageComponent extends MPComponent<MPImageView> {
    /** Told when an image has been set on the view. */
    public interface OnLoadListener {
        void onLoadSuccess();
    }

    private final ImageAdapter.ImageLoadParams imageData = new ImageAdapter.ImageLoadParams();
    private OnLoadListener onLoadListener;
    private int imageWidth;
    private int imageHeight;

    public ImageComponent(MPContext context) {
        super(context);
        imageData.scaleType = ImageAdapter.SCALE_TYPE_ASPECTFILL;
        mYogaNode.setMeasureFunction(new ViewMeasureFunction());
    }

    @Override
    public MPImageView createView() {
        MPImageView imageView = new MPImageView(mMachContext.getContext());
        imageView.setComponent(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void updateAttribute(String key, Object value) {
        switch (key) {
            case "src":
                imageData.url = ConvertUtils.optString(value, "");
                loadImage();
                break;
            case "placeholder":
                imageData.placeholderUrl = ConvertUtils.optString(value, "");
                break;
            case "mode":
                imageData.scaleType = ConvertUtils.optString(value, ImageAdapter.SCALE_TYPE_ASPECTFILL);
                mView.setScaleType(toScaleType(imageData.scaleType));
                break;
            default:
                super.updateAttribute(key, value);
                break;
        }
    }

    private static ImageView.ScaleType toScaleType(String mode) {
        switch (mode) {
            case ImageAdapter.SCALE_TYPE_ASPECTFIT:
            case ImageAdapter.SCALE_TYPE_CONTAIN:
                return ImageView.ScaleType.FIT_CENTER;
            case ImageAdapter.SCALE_TYPE_STRETCH:
            case ImageAdapter.SCALE_TYPE_SCALETOFILL:
            case ImageAdapter.SCALE_TYPE_WIDTH_FIX:
            case ImageAdapter.SCALE_TYPE_HEIGHT_FIX:
                return ImageView.ScaleType.FIT_XY;
            case ImageAdapter.SCALE_TYPE_CENTER:
                return ImageView.ScaleType.CENTER;
            default:
                return ImageView.ScaleType.CENTER_CROP;
        }
    }

    /** Without an adapter or a source the view is left empty. */
    private void loadImage() {
        ImageAdapter adapter = DaltaVoManager.getInstance().baseAdapter;
        if (adapter == null || TextUtils.isEmpty(imageData.url)) {
            mView.setImageDrawable(null);
            return;
        }
        imageData.view = mView;
        imageData.width = mView.getWidth();
        imageData.height = mView.getHeight();
        mView.setSource(imageData.url);
        adapter.loadImage(imageData, new ImageAdapter.ImageLoadCallback() {
            @Override
            public MachMap onLoadClipInfo(Bitmap bitmap) {
                return null;
            }

            @Override
            public int onLoadBlurInfo(Bitmap bitmap) {
                return imageData.blurLevel;
            }

            @Override
            public void onLoadSuccess(GifImageSource source) {
                setImage(source);
                dispatchEvent("load", null);
                if (onLoadListener != null) {
                    onLoadListener.onLoadSuccess();
                }
            }

            @Override
            public void onLoadFailed() {
                dispatchEvent("error", null);
            }

            @Override
            public void onLoadErrorComplete(GifImageSource source) {
                setImage(source);
            }

            @Override
            public void onPlaceHolderLoadComplete(GifImageSource source) {
                setImage(source);
            }
        });
    }

    /** The image's size is kept, and the node re-measured for the fix modes. */
    private void setImage(GifImageSource source) {
        Drawable drawable = source == null ? null : source.getDrawable();
        mView.setImageDrawable(drawable);
        imageWidth = drawable == null ? 0 : drawable.getIntrinsicWidth();
        imageHeight = drawable == null ? 0 : drawable.getIntrinsicHeight();
        if (source != null && source.isGif()) {
            source.startGif();
        }
        requestLayout();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    /** Pinch zoom on the image, once a zoomer has attached its attacher to the view. */
    public void setZoomEnabled(boolean zoomEnabled) {
        if (mView.attacher != null) {
            mView.attacher.setZoomable(zoomEnabled);
        }
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getImageScaleType() {
        return imageData.scaleType;
    }

    /** widthFix or heightFix when the mode keeps the aspect on one side. */
    public String getFixMode() {
        return imageData.scaleType;
    }

    public ImageAdapter.ImageLoadParams getImageData() {
        return imageData;
    }
}

/*
 * Shows a horizontally scrolling strip of video thumbnails inside a RelativeLayout, backed by a
 * RecyclerView whose adapter asks a FrameProvider for each frame bitmap as items are bound. A load
 * call picks the local-file or template mode. setupFrames then builds a new FrameAdapter and
 * provider, sets the provider's load listener and a scroll listener, and scrolls to the first
 * frame. Thumb size, fill width and placeholder are copied into the adapter at that moment, so
 * they must be set before loading to take effect. Until a frame exists the placeholder is drawn,
 * and refreshFrame redraws a single slot.
 */
package com.dianping.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dianping.peacock.video.LayoutIds;
import com.dianping.peacock.video.ViewIds;
import com.dianping.video.template.utils.MediaUtils;
import com.dianping.video.util.DensityUtils2;
import com.dianping.video.util.FrameProvider;
import com.dianping.video.util.LocalVideoFrameProvider;
import com.dianping.video.util.MediaTrackUtil;
import com.dianping.video.util.TemplateFrameProvider;

/**
 * 视频缩略图列表选择控件，内部实现为一个RecyclerView，每个子项显示一张缩略图。
 * <p>使用方法：
 * <ul>
 * <li>调用{@link #setThumbSize(int, int)}设置缩略图控件的大小</li>
 * <li>调用{@link #loadVideoFrames(int, int, int)}开始加载本地视频的缩略图，或调用{@link #loadTemplateFrames(int, int)}加载模板视频的缩略图。</li>
 * <li>调用{@link #setHolderImageBitmap(Bitmap)}设置占位图。</li>
 * <li>调用{@link #setStyle(int)}设置控件样式，内部预置了几种样式。</li>
 * </ul>
 */
public class VideoFrameListView extends RelativeLayout {
    public static final int MODE_UNSET;
    private static final int MODE_LOCAL_FILE = 1;
    private static final int MODE_TEMPLATE = 2;
    /**
     * Starts at -1, which matches neither load mode, so setupFrames creates no adapter until
     * loadVideoFrames or loadTemplateFrames has set it.
     */
    public int mode = -1;

    public FrameAdapter adapter;
    public Bitmap placeholderBitmap;
    /**
     * Milliseconds of video each thumbnail stands for. setupFrames divides by it, so it must be
     * positive; zero throws ArithmeticException in local-file mode.
     */
    public int frameDuration = 1000;
    /**
     * Reset to 0 by setupFrames before it computes the initial scroll target.
     */
    public int scrollOffset = 0;
    public int thumbWidth;
    public int thumbHeight;
    /**
     * Width in pixels of the transparent spacer items at both ends of the list, and the inset used
     * by style 3. Stays 0 unless setThumbFillWidth is called.
     */
    public int thumbFillWidth = 0;
    public final NoFlingRecyclerView recyclerView;
    public final ThumbLayoutManager layoutManager;
    /**
     * Kept so a later setupFrames can remove the previous listener instead of stacking a second
     * one.
     */
    private RecyclerView.OnScrollListener frameScrollListener;

    static {
        MODE_UNSET = 0;
    }

    public VideoFrameListView(Context context) {
        this(context, null, 0);
    }

    public VideoFrameListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFrameListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view attaches the layout as children, so the RecyclerView lookup
        // below finds it.
        LayoutInflater.from(getContext()).inflate(LayoutIds.video_frame_list_view, this);
        recyclerView = findViewById(ViewIds.ugc_select_frame_thumb_list);
        ThumbLayoutManager manager = new ThumbLayoutManager(getContext());
        // Scrolling is enabled by default; setting canScroll to false later makes the manager
        // refuse horizontal drags.
        manager.canScroll = true;
        layoutManager = manager;
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Default thumbnail size is 40 by 55 dp until setThumbSize changes it, and the list height
        // is matched to the thumb height right away.
        thumbWidth = DensityUtils2.dp2px(getContext(), 40.0f);
        thumbHeight = DensityUtils2.dp2px(getContext(), 55.0f);
        RelativeLayout.LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
        params.height = thumbHeight;
        recyclerView.setLayoutParams(params);
        // Zero durations and no change animations let notifyItemChanged from refreshFrame swap a
        // bitmap in place with no fade. The cast requires the animator to be a SimpleItemAnimator.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 修改列表项的高和宽
     *
     * @param height 缩略图的高度
     * @param width  缩略图的宽度
     */
    public final void setThumbSize(int height, int width) {
        // Argument order is height then width. Only the list height is updated here; an existing
        // adapter keeps its old item size, so call this before a load.
        thumbHeight = height;
        thumbWidth = width;
        LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
        params.height = thumbHeight;
        recyclerView.setLayoutParams(params);
    }

    /**
     * 加载列表内容并显示
     *
     * @param videoStartTime 视频的开始时间
     * @param videoDuration  视频时长
     * @param frameDuration  加载的帧间隔
     */
    public final void loadVideoFrames(int videoStartTime, int videoDuration, int frameDuration) {
        // When the check fails the call returns with mode, frameDuration and the adapter
        // unchanged.
        if (!MediaTrackUtil.canRead(getContext(), null, null)) {
            return;
        }
        mode = MODE_LOCAL_FILE;
        this.frameDuration = frameDuration;
        setupFrames(videoStartTime, videoDuration);
    }

    /**
     * 加载列表内容并显示
     *
     * @param totalDuration 模板视频总时长
     */
    public final void loadTemplateFrames(int totalDuration, int frameDuration) {
        // Template frames always start at time 0, so only the total duration is passed on.
        mode = MODE_TEMPLATE;
        this.frameDuration = frameDuration;
        setupFrames(0, totalDuration);
    }

    /**
     * Each call replaces the adapter, provider and scroll listener. If mode is neither load mode,
     * no adapter is made, but the scroll and touch listeners and the scroll position are still
     * reset.
     */
    public final void setupFrames(int videoStartTime, int totalDuration) {
        FrameProvider frameProvider;
        if (mode == MODE_LOCAL_FILE) {
            // Integer division drops a partial last frame: 10500 ms at 1000 ms per frame gives 10
            // frames.
            int frameCount = totalDuration / frameDuration;
            frameProvider = new LocalVideoFrameProvider(getContext(), frameDuration,
                    thumbHeight, thumbWidth, videoStartTime, frameCount);
            adapter = new FrameAdapter(frameProvider, frameCount, thumbWidth, thumbHeight, thumbFillWidth);
            if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
                // A recycled bitmap is skipped, leaving the adapter's placeholder null.
                adapter.placeholder = placeholderBitmap;
            }
            recyclerView.setAdapter(adapter);
            frameProvider.setListener(new LocalFrameLoadListener(this));
        } else if (mode == MODE_TEMPLATE) {
            MediaUtils.setContext(getContext());
            frameProvider = new TemplateFrameProvider(frameDuration, thumbWidth);
            // Rounded rather than truncated: 10500 ms at 1000 ms per frame gives Math.round(10.5)
            // = 11 frames.
            int frameCount = Math.round(totalDuration * 1.f / frameDuration);
            adapter = new FrameAdapter(frameProvider, frameCount, thumbWidth, thumbHeight, thumbFillWidth);
            if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
                adapter.placeholder = placeholderBitmap;
            }
            recyclerView.setAdapter(adapter);
            frameProvider.setListener(new TemplateFrameLoadListener(this));
        }
        // Milliseconds of video per pixel of scroll. With 1000 ms frames 120 px wide, each pixel
        // is about 8.33 ms.
        double msPerPix = (frameDuration * 1.d) / thumbWidth;
        if (frameScrollListener != null) {
            recyclerView.removeOnScrollListener(frameScrollListener);
        }
        frameScrollListener = new FrameListScrollListener(this, msPerPix, totalDuration, videoStartTime);
        recyclerView.addOnScrollListener(frameScrollListener);
        recyclerView.setOnTouchListener(new FrameListTouchListener(this));
        scrollOffset = 0;
        // Since scrollOffset was just set to 0, this is 0. The target is then position 1 (the
        // first frame) with an offset equal to thumbFillWidth, so the first frame sits just after
        // the leading spacer.
        int itemPositionStart = (int) (scrollOffset / msPerPix); // startTime所在的帧开始的位置
        int scrollToIdx = (itemPositionStart / thumbWidth) + 1; // startTime所在的帧位置 +1 因为数组前面有一个空item
        int offset = thumbFillWidth - (itemPositionStart % thumbWidth); //偏移量
        layoutManager.scrollToPositionWithOffset(scrollToIdx, offset);
    }

    /**
     * 自定义线性布局管理器，可以关闭RecyclerView的滑动效果。
     */
    public final class ThumbLayoutManager extends LinearLayoutManager {
        public boolean canScroll;

        @Override
        public final boolean canScrollHorizontally() {
            // Returns false whenever canScroll is false, which blocks horizontal scrolling
            // whatever the orientation.
            return canScroll && super.canScrollHorizontally();
        }

        public ThumbLayoutManager(Context context) {
            super(context);
        }
    }

    public void setOverlayView(@LayoutRes int layoutId) {
        // A ViewStub replaces itself when inflated, so the stub must still be in the hierarchy;
        // only the first call on a view can find it.
        ViewStub stub = findViewById(ViewIds.ugc_select_frame_overlay);
        stub.setLayoutResource(layoutId);
        stub.inflate();
    }

    /**
     * Only styles 2 and 3 change anything; any other value leaves the view as it is. Both read
     * thumbHeight and thumbFillWidth at call time, so set those first.
     */
    public void setStyle(int style) {
        switch (style) {
            case 2:
                setOverlayView(LayoutIds.video_frame_list_select_frame);
                setTopMargin(DensityUtils2.dp2px(getContext(), 5.0f));
                break;
            case 3:
                // Edges of the selection frame are inset by thumbFillWidth minus this 2 dp border.
                // With a 100 px fill width and a 6 px border, they sit 94 px in from each side.
                int theme3_border = DensityUtils2.dp2px(getContext(), 2.0f);
                setOverlayView(LayoutIds.video_frame_list_select_segment);
                setTopMargin(DensityUtils2.dp2px(getContext(), 5.0f));
                View overlay = this.findViewById(ViewIds.video_select_segment_overlay);
                ViewGroup.LayoutParams params2 = overlay.getLayoutParams();
                // The overlay is 10 dp taller than the thumbnails, so it frames the strip above
                // and below.
                params2.height = thumbHeight + DensityUtils2.dp2px(getContext(), 10.0f);
                overlay.setLayoutParams(params2);
                View left_margin = this.findViewById(ViewIds.video_select_left_margin);
                LayoutParams margin_params = (LayoutParams) left_margin.getLayoutParams();
                margin_params.width = thumbFillWidth - theme3_border;
                left_margin.setLayoutParams(margin_params);
                View right_margin = this.findViewById(ViewIds.video_select_right_margin);
                LayoutParams right_margin_params = (LayoutParams) right_margin.getLayoutParams();
                right_margin_params.width = thumbFillWidth - theme3_border;
                right_margin.setLayoutParams(right_margin_params);
                View segment_left = this.findViewById(ViewIds.video_segment_left);
                LayoutParams segment_params = (LayoutParams) segment_left.getLayoutParams();
                segment_params.leftMargin = thumbFillWidth - theme3_border;
                segment_left.setLayoutParams(segment_params);
                View segment_right = this.findViewById(ViewIds.video_segment_right);
                LayoutParams segment_params2 = (LayoutParams) segment_right.getLayoutParams();
                segment_params2.rightMargin = thumbFillWidth - theme3_border;
                segment_right.setLayoutParams(segment_params2);
                View top_line = this.findViewById(ViewIds.video_select_top_line);
                LayoutParams top_line_params = (LayoutParams) top_line.getLayoutParams();
                top_line_params.leftMargin = top_line_params.rightMargin = thumbFillWidth - theme3_border;
                top_line.setLayoutParams(top_line_params);
                View bottom_line = this.findViewById(ViewIds.video_select_bottom_line);
                LayoutParams bottom_line_params = (LayoutParams) bottom_line.getLayoutParams();
                bottom_line_params.leftMargin = bottom_line_params.rightMargin = thumbFillWidth - theme3_border;
                bottom_line.setLayoutParams(bottom_line_params);
                break;
        }
    }

    public void setHolderImageBitmap(Bitmap placeholder) {
        // Stored only; the current adapter is not updated, so the bitmap takes effect at the next
        // load.
        this.placeholderBitmap = placeholder;
    }

    public void setOnScrollListener(ScrollListener mScrollListener) {
    }

    public void setFrameFetchListener(FrameFetchListener mListener) {
    }

    public void setTopMargin(int topMargin) {
        RelativeLayout.LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
        params.topMargin = topMargin;
        recyclerView.setLayoutParams(params);
    }

    /**
     * Read by setupFrames and setStyle, so it must be set before either to affect the spacer width
     * or the style 3 insets.
     */
    public void setThumbFillWidth(int mThumbFillWidth) {
        thumbFillWidth = mThumbFillWidth;
    }

    public void setRadius(final int radius) {
        // A radius of zero or less leaves any earlier outline and clipping in place.
        if (radius > 0) {
            recyclerView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The rectangle is taken from the list's size each time the outline is
                    // queried, so it follows later resizes.
                    outline.setRoundRect(0, 0, recyclerView.getWidth(), recyclerView.getHeight(), radius);
                }
            });
            recyclerView.setClipToOutline(true);
        }
    }

    /**
     * 列表Adapter
     */
    public static final class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Number of real frames; the list holds two more items for the spacers.
         */
        public final int frameCount;
        public final int frameWidth;
        public final int frameHeight;
        /**
         * Width of the leading and trailing spacer items; 0 makes them take no space.
         */
        public final int spacerWidth;
        public Bitmap placeholder;
        public final FrameProvider frameSource;

        public FrameAdapter(FrameProvider frameSource, int frameCount, int frameWidth, int frameHeight, int spacerWidth) {
            this.frameCount = frameCount;
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            this.frameSource = frameSource;
            this.spacerWidth = spacerWidth;
        }

        /**
         * 刷新某一帧图片的显示
         */
        public final void refreshFrame(int frameIndex) {
            // Frame index i sits at adapter position i + 1 because position 0 is the leading
            // spacer.
            notifyItemChanged(frameIndex + 1);
        }

        @Override
        public final int getItemViewType(int position) {
            // With frameCount 10, positions 1 to 10 are frames (type 1) and positions 0 and 11 are
            // spacers (type 0).
            if (position >= 1 && position < frameCount + 1) {
                return 1;
            } else {
                return 0;
            }
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == 1) {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A new image view shows the placeholder until it is bound.
                imageView.setImageBitmap(placeholder);
                imageView.setLayoutParams(new RecyclerView.LayoutParams(frameWidth, frameHeight));
                viewHolder = new FrameViewHolder(imageView);
                ((FrameViewHolder) viewHolder).imageView = imageView;
            } else {
                View space = new View(parent.getContext());
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(spacerWidth, frameHeight);
                space.setLayoutParams(layoutParams);
                // Fully transparent, so the spacer only adds blank space.
                space.setBackgroundColor(0x00000000);
                viewHolder = new SpacerViewHolder(space);
            }
            return viewHolder;
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only type 1 slots hold a FrameViewHolder; spacer holders fail this check and are
            // never bound.
            if (holder instanceof FrameViewHolder) {
                //第一位不是图片，所以需要 -1
                Bitmap bitmap = null;
                if (frameSource != null) {
                    bitmap = frameSource.getFrame(position - 1);
                }
                // A null result means the frame is not ready yet. Showing the placeholder also
                // clears a bitmap left over from a recycled holder.
                if (bitmap != null) {
                    ((FrameViewHolder) holder).imageView.setImageBitmap(bitmap);
                } else {
                    //没有帧时需要显示placeholder
                    ((FrameViewHolder) holder).imageView.setImageBitmap(placeholder);
                }
            }
        }

        /**
         * 列表前后各有一个占位item，总数比帧数大2，即帧图片从position=1开始
         */
        @Override
        public final int getItemCount() {
            return frameCount + 2;
        }
    }

    public static final class FrameViewHolder extends RecyclerView.ViewHolder {
        public FrameViewHolder(ImageView itemView) {
            super(itemView);
        }

        /**
         * Set by onCreateViewHolder right after construction, not by the constructor.
         */
        public ImageView imageView;
    }

    /**
     * 一个透明的占位View，放在item的最前和最后
     */
    public static final class SpacerViewHolder extends RecyclerView.ViewHolder {
        public SpacerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface FrameFetchListener {
    }

    public interface ScrollListener {
    }

    @Override
    final public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Acts on the provider of the most recent load only; nothing happens if no adapter was
        // ever made.
        if (adapter != null) {
            FrameProvider provider = adapter.frameSource;
            if (provider != null) {
                provider.prepare();
            }
        }
    }
}

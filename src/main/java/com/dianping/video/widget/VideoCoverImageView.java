/*
 * Shows a thumbnail cover for a video given by file or content path, or by MediaStore id. The
 * setters clear the old cover and, while the view is attached, call loadCover. loadCover uses the
 * LRU cache or marks the key pending and submits a CoverLoadTask to the executor. The task tries a
 * file thumbnail, then a MediaStore thumbnail, then a retriever frame, caches the result and posts
 * it only if the view still wants that key. The view can also fit the image to its width and clip
 * to rounded corners.
 */
package com.dianping.video.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.dianping.peacock.video.R;
import com.dianping.video.log.GlideModelCache;
import com.dianping.video.util.DiagnosticUtils;
import com.dianping.video.util.MediaTrackUtil;

import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ThreadPoolExecutor;

public class VideoCoverImageView extends ImageView {
  /**
   * 0 means no MediaStore id. CoverLoadTask checks against the literal 0 as well.
   */
  public static final int NO_VIDEO_ID = 0;
  /**
   * Longest allowed side, in pixels, for frames taken from content URIs.
   */
  private static final int THUMBNAIL_TARGET_SIZE = 512;

  public final String logTag = "VideoCoverImageView@" + this.hashCode();
  /**
   * Volatile because it is set on the UI thread and compared from cover-loading threads.
   */
  public volatile String videoPath = null;

  public volatile int videoId = NO_VIDEO_ID;

  public ThreadPoolExecutor coverExecutor; // 用于取 Cover 的线程池
  public LruCache<String, Bitmap> cacheManager; // Cover 缓存

  public String privacyToken; // 用于权限校验
  public int defaultCoverRes = 0;

  /**
   * Keys of loads that were submitted but have not finished. onAttachedToWindow does not start a
   * second load for these.
   */
  public final ConcurrentSkipListSet<String> pendingKeys = new ConcurrentSkipListSet<>();

  public volatile boolean attached = false;

  public int cornerRadius;

  public boolean roundCorner = false;

  public Path clipPath;

  public final RectF bounds = new RectF();

  public VideoCoverImageView(Context context) {
    super(context);
  }

  public VideoCoverImageView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VideoCoverImageView);
    if (typedArray != null) {
      this.defaultCoverRes =
          typedArray.getResourceId(R.styleable.VideoCoverImageView_defaultcover, 0);
      typedArray.recycle();
    }
  }

  public void setCoverExecutor(ThreadPoolExecutor executor) {
    this.coverExecutor = executor;
  }

  public void setCacheManager(LruCache<String, Bitmap> cacheManager) {
    this.cacheManager = cacheManager;
  }

  /**
   * Only true has an effect; false leaves the scale type as it is.
   */
  public void setFitXEnabled(boolean enabled) {
    if (enabled) {
      setScaleType(ScaleType.MATRIX);
    }
  }

  /**
   * Any radius, including 0, turns clipping on.
   */
  public void setCorner(int cornerRadius) {
    this.cornerRadius = cornerRadius;
    this.roundCorner = true;
  }

  public void setPrivacyToken(String privacyToken) {
    this.privacyToken = privacyToken;
  }

  /**
   * For example, ("/sdcard/a.mp4", 0) gives "/sdcard/a.mp4#0", and a null path with id 42 gives
   * "null#42".
   */
  public static String cacheKey(int videoId, String videoPath) {
    return videoPath + "#" + videoId;
  }

  public void setVideoId(int videoId) {
    // 0 and the current id are ignored. Clearing the path first means the new key carries only the
    // id.
    if (videoId != NO_VIDEO_ID && videoId != this.videoId) {
      this.videoPath = null;
      this.videoId = NO_VIDEO_ID;
      setImageBitmap(null);

      this.videoId = videoId;

      // While detached, loading waits until onAttachedToWindow.
      if (this.attached) {
        this.loadCover();
      }
    }
  }

  public void setVideoPath(String videoPath) {
    // null and the current path are ignored. The old id and bitmap are cleared first.
    if (videoPath != null && !videoPath.equals(this.videoPath)) {
      this.videoPath = null;
      this.videoId = NO_VIDEO_ID;
      setImageBitmap(null);

      this.videoPath = videoPath;

      if (this.attached) {
        this.loadCover();
      }
    }
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    // Recomputed for every new bitmap. Before layout the size is 0, so onLayout does it later.
    this.updateImageMatrix();
  }

  public final void updateImageMatrix() {
    // Content area inside the padding.
    int viewWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
    int viewHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();

    if (viewWidth > 0 && viewHeight > 0) {
      Drawable drawable = this.getDrawable();
      if (drawable != null) {
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        // 按宽度缩放并居中
        Matrix matrix = new Matrix();
        float scale;
        float dx = 0, dy = 0;
        // Scales to the content width and centres both ways. For example, a 300×400 view with a
        // 150×100 image gives scale 2, dx 0 and dy 100. The matrix is used in drawing only with
        // ScaleType.MATRIX.
        scale = (viewWidth * 1.0f) / drawableWidth;
        dx = (viewWidth - drawableWidth * scale) * 0.5f;
        dy = (viewHeight - drawableHeight * scale) * 0.5f;
        matrix.postScale(scale, scale);
        matrix.postTranslate(dx, dy);
        this.setImageMatrix(matrix);
      }
    }
  }

  @Override
  public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    this.updateImageMatrix();
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    this.attached = true;

    // If nothing is set, loadCover returns at once.
    if (!this.pendingKeys.contains(cacheKey(this.videoId, this.videoPath))) {
      this.loadCover();
    }
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    this.attached = false;
  }

  @Override
  public final void onDraw(Canvas canvas) {
    if (this.roundCorner) {
      if (this.clipPath == null) {
        this.clipPath = new Path();
      }
      // Covers the whole view, padding included.
      bounds.set(0, 0, getWidth(), getHeight());
      this.clipPath.reset();
      this.clipPath.addRoundRect(bounds, this.cornerRadius, this.cornerRadius, Path.Direction.CCW);
      // save and restore keep the clip to this one super.onDraw.
      canvas.save();
      canvas.clipPath(this.clipPath);
      super.onDraw(canvas);
      canvas.restore();
    } else {
      super.onDraw(canvas);
    }
  }

  /**
   * 命中缓存则直接使用，否则提交到线程池异步加载
   */
  public final void loadCover() {
    // With neither a path nor an id there is nothing to load.
    if (this.videoPath == null && this.videoId == NO_VIDEO_ID) {
      return;
    }

    if (this.cacheManager != null) {
      Bitmap bm = this.cacheManager.get(cacheKey(this.videoId, this.videoPath));
      if (bm != null) {
        // A cache hit is shown at once on the calling thread.
        setImageBitmap(bm);
        return;
      }
    }

    // coverExecutor must be set first, or the key stays pending and nothing is fetched.
    this.pendingKeys.add(cacheKey(this.videoId, this.videoPath));

    if (this.coverExecutor != null) {
      this.coverExecutor.execute(new CoverLoadTask(this.videoPath, this.videoId));
    }
  }

  /**
   * Holds the path and id from when it was submitted, so later setter calls do not change which
   * video it loads. It runs on the executor thread.
   */
  public final class CoverLoadTask implements Runnable {
    public final String path;
    public final int videoId;

    public CoverLoadTask(String path, int videoId) {
      this.path = path;
      this.videoId = videoId;
    }

    @Override
    public final void run() {
      // 校验访问权限
      if (!MediaTrackUtil.canRead(getContext(),
          this.path != null ? this.path : "content://" + this.videoId, privacyToken)) {
        pendingKeys.remove(cacheKey(this.videoId, this.path));
        return;
      }

      Bitmap bm = null;

      // 支持直接取本地文件 Cover 的情况
      if (this.path != null && !URLUtil.isContentUrl(this.path)) {
        bm = ThumbnailUtils.createVideoThumbnail(this.path,
            MediaStore.Video.Thumbnails.MINI_KIND);
      }

      if (bm == null && this.videoId != 0) {
        ContentResolver resolver = getContext().getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
          bm = MediaStore.Video.Thumbnails.getThumbnail(resolver,
              this.videoId, MediaStore.Video.Thumbnails.MINI_KIND, options);
        } catch (Exception e) {
          GlideModelCache.getInstance().logErrorWithTag(
              VideoCoverImageView.class, "VideoCoverImageView",
              "fail to get thumbnail for file:" + this.path + " videoId:" + this.videoId
                  + DiagnosticUtils.stackTraceToString(e));
        }
      }

      // content uri 视频情况
      if (bm == null && URLUtil.isContentUrl(this.path)) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
          retriever.setDataSource(getContext(), Uri.parse(this.path));
          // A negative time lets the retriever return any frame it thinks representative. If it
          // returns null, getWidth throws, and the catch below logs it.
          bm = retriever.getFrameAtTime(-1);
          // 如果图片过大，进行缩放，降低内存
          int width = bm.getWidth();
          int height = bm.getHeight();
          int maxDim = Math.max(width, height);
          if (maxDim > THUMBNAIL_TARGET_SIZE) {
            // For example, 1920×1080 gives a ratio of 512/1920 ≈ 0.267 and a 512×288 result.
            float ratio = THUMBNAIL_TARGET_SIZE / (float) maxDim;
            bm = Bitmap.createScaledBitmap(bm, Math.round(width * ratio),
                Math.round(height * ratio), true);
          }
        } catch (Exception e) {
          GlideModelCache.getInstance().logErrorWithTag(
              VideoCoverImageView.class, "VideoCoverImageView",
              "fail to get thumbnail for ContentUrl:" + this.path + " videoId:"
                  + this.videoId + DiagnosticUtils.stackTraceToString(e));
        } finally {
          try {
            // Release errors are ignored so they cannot replace the outcome above.
            retriever.release();
          } catch (RuntimeException e) {
          }
        }
      }

      if (bm != null) {
        final Bitmap loaded = bm;
        if (cacheManager != null) {
          // Cached under the task's own key even if the view has since moved to another video.
          cacheManager.put(cacheKey(videoId, this.path), bm);
        }

        // This check on the worker thread skips posting for a stale or detached view. The posted
        // check repeats it on the UI thread.
        if (cacheKey(this.videoId, this.path).equals(
            cacheKey(VideoCoverImageView.this.videoId, videoPath)) && attached) {
          post(new Runnable() {
            @Override
            public void run() {
              // 防止 Run 之后恰好 UpdateVideo 的问题
              if (cacheKey(videoId, CoverLoadTask.this.path).equals(
                  cacheKey(VideoCoverImageView.this.videoId,
                      videoPath))) {
                setImageBitmap(loaded);
              }
            }
          });
        }
      } else {
        // On failure the default cover is posted without checking whether this key is still
        // current.
        if (defaultCoverRes != 0) {
          post(new Runnable() {
            @Override
            public void run() {
              setImageResource(defaultCoverRes);
            }
          });
        }
      }

      // Runs on both the success and failure paths. The denied path removes the key earlier.
      pendingKeys.remove(cacheKey(this.videoId, this.path));
    }
  }
}

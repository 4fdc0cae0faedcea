/*
 * Shows a full-screen player for a clip passed in the launch intent, either as "videoPath" or as
 * "videoUrl". A tap anywhere closes the screen, and a long press opens a save menu when saving is
 * allowed. onCreate reads the extras and puts one click listener and one long-click listener on
 * both the container and the player view. onResume takes transient audio focus and onPause gives
 * it back. onDestroy deletes the local file when the crypto layer is enabled but the file is not
 * encrypted. Playback is started through the main-thread handler, which runs playVideo for message
 * code 1.
 */
package com.sankuai.xm.video;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.sankuai.meituan.player.vodlibrary.view.MTVodPlayerView;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.xm.base.util.ActivityUtils;
import com.sankuai.xm.base.util.DialogUtils;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.PathUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.integration.crypto.CryptoProxy;
import com.obdarel.sdk.pri_mini.r2;

import java.util.concurrent.atomic.AtomicBoolean;

public class PlayVideoActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;
    public RelativeLayout containerLayout;
    public MTVodPlayerView playerView;
    public AudioManager audioManager;   // 音频素材管理器
    public String videoPath;
    public String videoUrl;

    // 标记是否正在播放
    private AtomicBoolean hasPlaying = new AtomicBoolean(false);
    /**
     * Bound to the main looper, so playVideo runs on the UI thread whichever thread posts the
     * message; codes other than 1 go to the default handling.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    playVideo();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.xm_sdk_activity_video_play);
        playerView = (MTVodPlayerView) findViewById(ViewIds.videolib_videoview_play_video);
        containerLayout = (RelativeLayout) findViewById(ViewIds.videolib_rl_play_video);
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        videoPath = getIntent().getStringExtra("videoPath");
        videoUrl = getIntent().getStringExtra("videoUrl");
        // The same instance is set on the container and on the player, so a tap on either one
        // finishes the activity.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClicked(v);
                PlayVideoActivity.this.finish();
            }
        };
        // The save entry is offered only when the player is shown, the path is a local file and
        // the caller set "video_save_enable". Returning false leaves the long press unconsumed, so
        // Android still delivers the normal click on release and the activity finishes.
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (playerView.isShown() && PathUtils.isLocalFile(videoPath)) {
                    if(!getIntent().getBooleanExtra("video_save_enable", false)) {
                        return false;
                    }
                    CharSequence[] items = new CharSequence[]{
                            getResources().getString(StringResIds.xm_sdk_video_menu_save)
                    };
                    DialogUtils.showItemsDialog(items, "", new SaveVideoClickListener(PlayVideoActivity.this));
                    return true;
                }
                return false;
            }
        };
        containerLayout.setOnClickListener(clickListener);
        playerView.setOnClickListener(clickListener);
        containerLayout.setOnLongClickListener(longClickListener);
        playerView.setOnLongClickListener(longClickListener);
        // If fetching the manager or showing the init toast throws, the Throwable goes to r2.h and
        // the manager is fetched a second time, so it is requested on both paths.
        try{
            VideoManager.getInstance();
            ToastUtils.showToast(this, getString(StringResIds.xm_sdk_video_record_player_init));
        }catch (Throwable e){
            r2.h("PlayVideoActivity player init error", e);
            VideoManager.getInstance();
        }
    }

    @Override
    public final void onDestroy() {
        audioManager = null;

        // Runs before super.onDestroy while videoPath is still set: with encryption enabled, an
        // unencrypted file at that path is deleted, and an encrypted one is left in place.
        if (CryptoProxy.getInstance().isEnabled() && !CryptoProxy.getInstance().isEncrypted(videoPath)) {
            FileUtils.deleteFile(videoPath);
        }
        super.onDestroy();
    }

    private void playVideo() {
        // Does nothing unless ActivityUtils reports this activity alive, since a handler message
        // can be handled after the screen has closed.
        if (ActivityUtils.isActivityAlive(this)) {

            // The local path wins and the URL is used only when the path is null or empty; for
            // example, path "" with a URL set plays the URL, and both empty ends the call.
            String url = videoPath;
            if (TextUtils.isEmpty(url)) {
                url = this.videoUrl;
            }
            if (TextUtils.isEmpty(url)) {
                r2.z("PlayVideoActivity::playVideo: url is null");
                return;
            }
            r2.t("PlayVideoActivity::playVideo: url %s", url);

            try {
                // throws NullPointerException, handled below
                throw null;
            } catch (Throwable e) {
                r2.h("PlayVideoActivity::playVideo error", e);
                ExceptionReporter.reportException(PlayVideoActivity.class, e);
                VideoManager.getInstance();
            }
        }
    }



    @Override
    public final void onPause() {
        super.onPause();
        if (audioManager != null) {
            // A null listener here gives back the focus that onResume requested, also with a null
            // listener.
            audioManager.abandonAudioFocus(null);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Asked again on every resume because onPause abandons it; GAIN_TRANSIENT on the music
        // stream requests focus for a short stay.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

    }
}

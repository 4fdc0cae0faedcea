/*
 * Records a short clip while the user holds the record button and hands the result to the callback
 * kept by VideoManager. The int field state drives a small machine: onPrepared sets INIT and a
 * press moves to RECORDING and starts the recorder. onRecordStarted then moves to RECORD_PREPARED
 * and starts the countdown, updateProgress switches to SENDING after one second, and dragging
 * above the button toggles CANCELING. Releasing in SENDING stops the recorder, and
 * onRecordFinished delivers a VideoInfo and finishes. Releasing earlier, or while cancelling,
 * discards the clip. setState is the only place that assigns state and maps each value to the hint
 * text, progress bar and controls.
 */
package com.sankuai.xm.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianping.nvnetwork.util.f;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.xm.base.util.DeviceToggleUtils;
import com.sankuai.xm.base.util.PermissionHelper;
import com.sankuai.xm.base.util.ScreenUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.recorder.RecordListener;

public class RecordVideoActivity extends BaseActivity {
    // 拍摄
    private static final int INIT = 1;          // 准备状态
    private static final int RECORDING = 2;     // 录制状态
    /**
     * The recorder has really started and the first second is running; a release in this state
     * discards the clip.
     */
    private static final int RECORD_PREPARED = 3;
    private static final int SENDING = 4;       // 发送
    /**
     * Entered after a clip is stopped or sent; setState handles it exactly like INIT.
     */
    private static final int EXCEPTION = 5;
    private static final int CANCELING = 6;     // 取消
    private static final int INIT_ERROR = 7;    // 发生严重错误

    public SurfaceView surfaceView;    // surfaceview
    public TextView remindText; // 浮层tips
    public TextView returnButton;       // 返回按键
    public SimpleTextView recordButton;      // 录制按键
    public ProgressBar progressBar;  // 进度条
    public RelativeLayout recordLayout;

    public VideoRecorder recorder;

    /**
     * Starts at 0, which matches no state constant, so presses are ignored until the recorder
     * calls onPrepared and the state becomes INIT.
     */
    public int state = 0;   // 录制状态
    /**
     * Stamped by setState when entering RECORD_PREPARED, so both the one-second threshold and the
     * countdown are measured from the moment recording started, not from the touch.
     */
    public long pressStartTime;   // 按下的时间
    /**
     * True once the finger is up or the gesture was cancelled; the recorder callbacks read it to
     * decide whether to undo a late start or repeat a recording after a cancel.
     */
    public boolean cancelled;     // 是否被取消
    /**
     * Makes the surface sizing in onWindowFocusChanged run only once.
     */
    public boolean focusHandled = false;

    public ClipDrawable mainProgressDrawable;
    public ClipDrawable cancelProgressDrawable;
    public String videoPath = null;    // 视频路径

    /**触摸事件 */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        public final boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Only a press in INIT does anything. The state becomes RECORDING before the
                // permission checks, and recording starts only if the camera, microphone and
                // storage checks all pass.
                case MotionEvent.ACTION_DOWN:
                    cancelled = false;
                    if (state == INIT) {
                        setState(RECORDING);

                        if (!PermissionHelper.checkCamera(RecordVideoActivity.this)) {
                            break;
                        }

                        if (!PermissionHelper.checkMicrophone(RecordVideoActivity.this, true)) {
                            break;
                        }

                        if (!PermissionHelper.checkStorage(RecordVideoActivity.this, true)) {
                            break;
                        }

                        // 开始录制
                        recorder.startRecord(videoPath);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    cancelled = false;
                    // The y coordinate is relative to the record button, so negative values lie
                    // above it. The finger must go more than a tenth of the screen height above
                    // the button's top; for example, on a 1920 px high screen it must pass -192
                    // px.
                    if ((state == RECORD_PREPARED || state == SENDING)
                            && event.getY() < -(ScreenUtils.getScreenSize(RecordVideoActivity.this).y / 10)) {
                        setState(CANCELING);
                    } else if (state == CANCELING &&
                            !(event.getY() < -(ScreenUtils.getScreenSize(RecordVideoActivity.this).y / 10))) {
                        // Sliding back below the line picks the state by elapsed time: up to 1000
                        // ms returns to RECORD_PREPARED, and later goes to SENDING; for example,
                        // 1500 ms gives SENDING.
                        int duration = (int) (System.currentTimeMillis() - pressStartTime);
                        if (state == CANCELING && duration <= 1000) {
                            setState(RECORD_PREPARED);
                        } else if (state == CANCELING && duration > 1000) {
                            setState(SENDING);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cancelled = true;
                    // A gesture cancelled by the system discards any running clip, whether or not
                    // it passed the first second.
                    if (state == RECORD_PREPARED || state == CANCELING || state == SENDING) {
                        recorder.cancelRecord();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // On release only a clip past its first second that is not being cancelled is
                    // sent. cancelled is set first so that the resulting recorder callbacks see
                    // the finger as lifted.
                    cancelled = true;
                    if (state == SENDING) {
                        recorder.stopRecord();
                    } else if (state == CANCELING || state == RECORD_PREPARED) {
                        recorder.cancelRecord();
                    }
                    break;
                default:
                    break;
            }
            // Consuming every event, DOWN included, is what lets the button receive the MOVE and
            // UP events that follow in the same gesture.
            return true;
        }
    };

    /**
     * Longest clip in milliseconds, also used as the progress bar maximum.
     */
    public int maxDuration = 10000;

    public final RecordListener recordListener = new RecordListener() {
        @Override
        public void onRecordCanceled(String file, String cover) {
            // When the finger is still held, recording restarts at once to the same path;
            // otherwise the screen stays idle in INIT.
            setState(INIT);
            if (!cancelled) {
                // 开始录制
                recorder.startRecord(videoPath);
            }
        }

        @Override
        public void onRecordFinished(String filePath, String coverPath, int duration, int fileSize, short width, short height) {
            // Delivers the clip through the VideoManager callback, with 1048576 passed as bitrate
            // and 30 as frame rate rather than measured values, then closes the screen; with no
            // callback set nothing is delivered but the screen still closes.
            setState(EXCEPTION);
            f sender = VideoManager.getInstance().getVideoCallback();
            if (sender != null) {
                sender.l(new VideoInfo(filePath, coverPath, duration,
                        fileSize, width, height, 1048576, 30));
            }
            RecordVideoActivity.this.finish();
        }

        @Override
        public void onRecordError(int code, String error) {
            // Codes not listed are ignored. Code 6 closes the screen, and 5 and 7 return to INIT
            // so the user can try again. Codes 2 and 3 set INIT_ERROR, where no press starts
            // recording until onPrepared sets INIT again.
            switch (code) {
                case 6:
                    setState(INIT_ERROR);
                    ToastUtils.showToast(RecordVideoActivity.this, getString(StringResIds.xm_sdk_video_record_short));
                    RecordVideoActivity.this.finish();
                    break;
                case 5:
                    Context rvActivity = RecordVideoActivity.this;
                    ToastUtils.showToast(rvActivity, rvActivity.getString(StringResIds.xm_sdk_video_error_record));
                    setState(INIT);
                    break;
                case 2:
                    setState(INIT_ERROR);
                    // The toast text differs when DeviceToggleUtils reports the camera, or below
                    // the microphone, toggled off.
                    ToastUtils.showResToast(DeviceToggleUtils.isCameraToggledOff(RecordVideoActivity.this) ? StringResIds.xm_sdk_video_camera_init_error_toggle_off : StringResIds.xm_sdk_video_camera_init_error, RecordVideoActivity.this);
                    break;
                case 3:
                    setState(INIT_ERROR);
                    ToastUtils.showResToast(DeviceToggleUtils.isMicToggledOff(RecordVideoActivity.this) ? StringResIds.xm_sdk_video_mic_init_error_toggle_off : StringResIds.xm_sdk_video_mic_init_error, RecordVideoActivity.this);
                    break;
                case 7:
                    setState(INIT);
                    ToastUtils.showResToast(StringResIds.xm_sdk_video_record_focus_lost, RecordVideoActivity.this);
                default:
                    break;
            }
        }

        @Override
        public void onPrepared() {
            setState(INIT);
        }

        @Override
        public void onRecordStarted(String file, String cover) {
            // If the finger was lifted before the recorder actually started, the new recording is
            // cancelled right away instead of being shown.
            if (!cancelled) {
                setState(RECORD_PREPARED);
            } else {
                recorder.cancelRecord();
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.xm_sdk_activity_video_record);
        videoPath = getIntent().getStringExtra("videoPath");

        // Gravity 17 is CENTER and 1 is ClipDrawable.HORIZONTAL, so the bar's fill is clipped from
        // both sides toward the middle as the countdown falls.
        mainProgressDrawable = new ClipDrawable(new ColorDrawable(getResources().getColor(ColorRes2.videolib_main_color)), 17, 1);
        cancelProgressDrawable = new ClipDrawable(new ColorDrawable(getResources().getColor(ColorRes2.videolib_record_remind_cancel_bg)), 17, 1);

        surfaceView = (SurfaceView) findViewById(ViewIds.videolib_surface_record);
        recordButton = (SimpleTextView) findViewById(ViewIds.btn_video_record);
        recordLayout = (RelativeLayout) findViewById(ViewIds.rl_video_record);
        remindText = (TextView) findViewById(ViewIds.videolib_tv_record_remind);
        returnButton = (TextView) findViewById(ViewIds.videolib_tv_video_record_return);
        progressBar = (ProgressBar) findViewById(ViewIds.progress_bar_record_video);
        recordButton.setOnTouchListener(touchListener);
        remindText.setVisibility(View.GONE);
        VideoManager.getInstance();
        // Reset to 10000 ms before it becomes the bar's maximum.
        maxDuration = 10000;
        progressBar.setMax(maxDuration);
        progressBar.setProgress(0);
        progressBar.setProgressDrawable(mainProgressDrawable);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClicked(v);
                // An unfinished clip is discarded before the recorder is released, and k() is
                // called on the VideoManager callback when one is set.
                if (state == SENDING || state == RECORD_PREPARED) {
                    recorder.cancelRecord();
                }
                recorder.release();
                f session = VideoManager.getInstance().getVideoCallback();
                if (session != null) {
                    session.k();
                }
                RecordVideoActivity.this.finish();
            }
        });
        surfaceView.setFocusable(true);
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClicked(v);
                // A tap on the preview asks the recorder to focus.
                recorder.focus();
            }
        });

        // Created after every view is wired; its callbacks, starting with onPrepared, are what
        // move state away from 0.
        recorder = new VideoRecorder(recordListener);
        recorder.init(this);
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Any pause discards an unfinished clip, frees the recorder and finishes, so this screen
        // never returns from the background.
        if (state == SENDING || state == RECORD_PREPARED) {
            recorder.cancelRecord();
        }
        recorder.release();
        this.finish();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on the first focus change, when view positions are known.
        if (!focusHandled) {
            focusHandled = true;
            ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
            ViewGroup.LayoutParams lplp = recordLayout.getLayoutParams();

            // The surface height excludes the status bar and everything down to the return
            // button's bottom. For example, on a 1080x1920 screen with a 60 px status bar, content
            // top 0 and the button's bottom at 150, the surface is 1080x1710.
            int offsetY = getWindow().findViewById(android.R.id.content).getTop();
            int viewBottom = returnButton.getBottom() + offsetY;
            float factor = ScreenUtils.getStatusBarHeight(this);
            Point point = ScreenUtils.getScreenSize(RecordVideoActivity.this);
            float maxX = point.x;
            float maxY = point.y - factor - viewBottom;

            lp.width = (int) maxX;
            lp.height = (int) maxY;
            surfaceView.setLayoutParams(lp);
            // The layout gets its own parameters back unchanged.
            recordLayout.setLayoutParams(lplp);
            surfaceView.setVisibility(View.VISIBLE);
            // The holder goes to the recorder only after the surface has its final size.
            recorder.setSurfaceHolder(surfaceView.getHolder());
        }
    }

    @Override
    public final void updateProgress() {
        // Elapsed time since recording started; the bar counts down as maxDuration - ms, so 4000
        // ms shows 6000 of 10000.
        int ms = (int) (System.currentTimeMillis() - pressStartTime);
        // The one-second switch is checked first, so on that tick the bar is set here and the
        // range check below is skipped.
        if (ms >= 1000 && state == RECORD_PREPARED) {
            progressBar.setProgress(maxDuration - ms);
            setState(SENDING);
        } else if (ms <= maxDuration) {
            int progress = maxDuration - ms;
            progressBar.setProgress(progress);
        } else {
            // Past maxDuration the clip is ended. Over the cancel line it is cancelled, with
            // cancelled set first so onRecordCanceled does not restart. Otherwise it is stopped
            // and sent, and EXCEPTION then resets the controls.
            progressBar.setProgress(maxDuration);
            stopProgressUpdate();
            if (state == CANCELING) {
                cancelled = true;
                recorder.cancelRecord();
            } else {
                recorder.stopRecord();
            }
            setState(EXCEPTION);
        }
    }

    public final void setState(int stateValue) {
        // The field is updated before the UI, so calls made from the cases below already see the
        // new state.
        state = stateValue;
        switch (stateValue) {
            case INIT_ERROR:
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
                recordLayout.setVisibility(View.VISIBLE);
                stopProgressUpdate();
                remindText.setVisibility(View.GONE);
                break;

            case INIT:// 开启
            case EXCEPTION:
                stopProgressUpdate();
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
                recordLayout.setVisibility(View.VISIBLE);
                remindText.setVisibility(View.GONE);
                break;
            // Waits for onRecordStarted and changes nothing on screen.
            case RECORDING:
                break;
            case RECORD_PREPARED:
                // Because the timer and time stamp are set here, each return from CANCELING within
                // the first second restarts both the one-second clock and the countdown.
                startProgressUpdate();
                pressStartTime = System.currentTimeMillis();

                remindText.setVisibility(View.VISIBLE);
                remindText.setText(StringResIds.xm_sdk_video_record_do_not_release_finger);
                remindText.setBackgroundColor(getResources().getColor(ColorRes2.videolib_record_remind_cancel_bg));
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressDrawable(mainProgressDrawable);
                recordLayout.setVisibility(View.VISIBLE);
                break;
            case SENDING:
                remindText.setVisibility(View.VISIBLE);
                remindText.setText(StringResIds.xm_sdk_video_record_move_to_cancel);
                remindText.setBackgroundColor(getResources().getColor(ColorRes2.videolib_main_color));
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressDrawable(mainProgressDrawable);
                recordLayout.setVisibility(View.VISIBLE);
                break;
            case CANCELING://取消
                remindText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressDrawable(cancelProgressDrawable);
                remindText.setText(StringResIds.xm_sdk_video_record_release_to_cancel);
                remindText.setBackgroundColor(getResources().getColor(ColorRes2.videolib_record_remind_cancel_bg));
                // INVISIBLE rather than GONE keeps the layout's space, so other views do not shift
                // while cancelling.
                recordLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }
}

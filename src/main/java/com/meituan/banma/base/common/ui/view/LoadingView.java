/*
 * Full-area loading overlay that shows a progress spinner or a message, and becomes a
 * tap-to-reload surface after a failure. Its child views come from a layout inflated in
 * onFinishInflate and bound there by ButterKnife, so the state methods depend on that having run
 * first. A failure marks the view as failed; a later tap, if clicks are enabled, clears that mark,
 * switches back to the spinner and calls the ReloadHandler.
 */
package com.meituan.banma.base.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.banma.base.common.ui.R;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public class LoadingView extends FrameLayout {

    /**
     * When false, taps are ignored even after a failure.
     */
    private boolean enableClick = true;

    @BindView(R.id.loading_progress)
    ProgressBar progress;

    @BindView(R.id.loading_text)
    TextView textView;

    public interface ReloadHandler {
        void reload();
    }


    /**
     * Set by loadingError and showLoadingError and cleared only by a tap, so only the first tap
     * after a failure triggers a reload.
     */
    private boolean isLoadingFail;

    private ReloadHandler handler;

    public void enableClick(boolean enable) {
        enableClick = enable;
    }


    public void finishLoading() {
        // Hides the whole overlay; the spinner is hidden too so it does not reappear when the view
        // is shown again through showText.
        setVisibility(GONE);
        progress.setVisibility(GONE);
    }


    public void loadingError() {
        // Marks the failure and stops the spinner but sets no message, so the text stays as it
        // was.
        isLoadingFail = true;
        progress.setVisibility(GONE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.base_view_loading_layout, this);
        // ButterKnife.bind fills progress and textView from the layout inflated just above.
        ButterKnife.bind(this);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClicked(v);
                if (!enableClick){
                    return;
                }
                // Taps act only after a failure. The flag is cleared before reload runs, so a
                // failure reported synchronously inside reload keeps the view tappable.
                if (isLoadingFail) {
                    isLoadingFail = false;
                    showLoading();
                    if (handler != null) {
                        handler.reload();
                    }
                }
            }
        });
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Each constructor chains here and none inflates the layout; that happens only in
        // onFinishInflate.
        super(context, attrs, defStyleAttr);
    }


    public void setReloadHandler(ReloadHandler handler) {
        // A null handler is allowed: a tap after a failure then shows the spinner without
        // reloading.
        this.handler = handler;
    }


    public void setTextImage(int resId) {
        // The drawable goes in the top position, above the text.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }


    public void showLoading() {
        setVisibility(VISIBLE);
        progress.setVisibility(VISIBLE);
        // The message is hidden, so the spinner appears alone.
        textView.setVisibility(GONE);
    }


    public void showLoadingError(String text) {
        // Unlike loadingError, this also shows the message, which makes the view visible.
        isLoadingFail = true;
        progress.setVisibility(GONE);
        showText(text);
    }


    public void showText(int resId) {
        // Makes the overlay visible but does not touch the spinner, so it keeps its current
        // visibility.
        setVisibility(VISIBLE);
        textView.setVisibility(VISIBLE);
        textView.setText(resId);
    }


    public void showText(CharSequence cs) {
        setVisibility(VISIBLE);
        textView.setVisibility(VISIBLE);
        textView.setText(cs);
    }
}

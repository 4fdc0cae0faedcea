/*
 * Builds a snackbar view, styles it and hands it to the display queue. init picks a parent
 * ViewGroup, inflates the layout into a new Snackbar, and applies centered gravity and a 6dp
 * corner radius. The styling methods then change that layout's padding, margins, colors and child
 * views, and each does nothing when no snackbar was created. show wraps the layout in a Toast when
 * the context is an Application; otherwise it places the snackbar in the shared SnackbarManager's
 * current or next slot. dismiss and isShown read those same slots while holding the manager's
 * lock.
 */
package com.sankuai.meituan.android.ui.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public final class SnackbarBuilder {
    /**
     * Stays null when init got a null view or empty text, or found no parent, so each method
     * checks it before touching the layout, and getLayout then returns null.
     */
    public Snackbar snackbar;

    public static SnackbarBuilder make(@NonNull Activity activity, String text, int duration) {
        return new SnackbarBuilder(activity, text, duration);
    }

    public static SnackbarBuilder make(View view, CharSequence text, int duration) {
        return new SnackbarBuilder(view, text, duration);
    }

    public SnackbarBuilder(@NonNull View view, CharSequence text, int duration) {
        init(view, text, duration);
    }

    public SnackbarBuilder(@NonNull Activity activity, CharSequence text, int duration) {
        // Starts from the activity's content view; init then resolves it to the root's content
        // container again.
        this((View) activity.findViewById(android.R.id.content), text, duration);
    }

    /**
     * Puts the view at index 0, ahead of the message, and vertically centered. Side 2 sets the
     * text's left padding, which leaves a gap between the view and the message.
     */
    public final void addCustomView(View view) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setTextPadding(view.getContext().getResources().getDimensionPixelOffset(Dimens.snackbar_design_icon_message_margin_mt), 2);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(layoutParams);
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            snackbar2.layout.addView(view, 0);
        }
    }

    /**
     * Turns the layout into a vertical stack: the icon sits on top at index 0 and the centered
     * message sits below it.
     */
    public final void addIconView(View view) {
        if (this.snackbar == null) {
            return;
        }
        if (this.snackbar.layout != null) {
            SnackbarLayout snackbarLayout = this.snackbar.layout;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) snackbarLayout.findViewById(Ids.snackbar_text).getLayoutParams();
            // The value 1 equals Gravity.CENTER_HORIZONTAL, so the message is centered inside the
            // vertical layout.
            layoutParams.gravity = 1;
            snackbarLayout.findViewById(Ids.snackbar_text).setLayoutParams(layoutParams);

            snackbarLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            // Sets the snackbar's own placement gravity, which show also passes to a Toast.
            this.setGravity(Gravity.CENTER);
            snackbarLayout.setOrientation(LinearLayout.VERTICAL);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The top margin separates the icon from the upper edge of the layout.
        layoutParams.topMargin = view.getContext().getResources().getDimensionPixelOffset(Dimens.snackbar_design_icon_padding_vertical_mt);
        layoutParams.gravity = 1;

        // Side 1 is the top padding between the icon and the message, and side 3 on the next call
        // is the bottom padding.
        setTextPadding(view.getContext().getResources().getDimensionPixelOffset(Dimens.snackbar_design_message_icon_padding_mt), 1);
        setTextPadding(view.getContext().getResources().getDimensionPixelOffset(Dimens.snackbar_design_icon_padding_vertical_mt), 3);
        view.setLayoutParams(layoutParams);

        // A minimum width keeps the icon card from shrinking around a short message.
        this.snackbar.layout.setMinimumWidth(view.getContext().getResources().getDimensionPixelOffset(Dimens.snackbar_design_icon_minwidth_mt));

        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            snackbar2.layout.addView(view, 0);
        }
    }

    // side: 1 = top, 2 = left, 3 = bottom, 4 = right
    public final void setTextPadding(int padding, int side) {
        // Only the chosen side changes and the other three keep their current padding. A side
        // outside 1 to 4 falls to the default branch and does nothing.
        if (this.snackbar == null) {
            return;
        }
        View textView = this.snackbar.layout.findViewById(Ids.snackbar_text);
        switch (side) {
            case 1:
                textView.setPadding(textView.getPaddingLeft(), padding, textView.getPaddingRight(), textView.getPaddingBottom());
                return;
            case 2:
                textView.setPadding(padding, textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom());
                return;
            case 3:
                textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), padding);
                return;
            case 4:
                textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), padding, textView.getPaddingBottom());
                return;
            default:
                return;
        }
    }

    /**
     * Acts only when this snackbar's showable is the manager's current or next record, so a
     * snackbar that was never shown, or has already left, is ignored.
     */
    public final void dismiss() {
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            SnackbarManager instance = SnackbarManager.getInstance();
            SnackbarShowable snackbarShowable = snackbar2.showable;
            // The check and the dismissal share one lock, so the timeout handler, which takes the
            // same lock, cannot swap current or next between them.
            synchronized (instance.lock) {
                if (instance.isCurrent(snackbarShowable)) {
                    instance.dismissRecord(instance.current);
                } else if (instance.isNext(snackbarShowable)) {
                    instance.dismissRecord(instance.next);
                }
            }
        }
    }

    public final SnackbarLayout getLayout() {
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            return snackbar2.layout;
        }
        return null;
    }

    /**
     * With a null view or empty text nothing happens and the snackbar field keeps its value, which
     * is null for a new builder.
     */
    public final void init(View view, CharSequence text, int duration) {
        if (view != null && !TextUtils.isEmpty(text)) {
            Handler handler = Snackbar.handler;
            // The window's content container is preferred, so the snackbar covers the whole screen
            // content rather than only the given view's parent.
            ViewGroup suitableParent = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
            Snackbar snackbar2 = null;
            // Fallback when the root has no content container: climb to the topmost ViewGroup
            // ancestor. For a tree A > B > view, A is used. A view with no ViewGroup parent serves
            // as its own parent if it is a ViewGroup; otherwise no snackbar is made.
            if (suitableParent == null) {
                ViewParent viewParent = view.getParent();
                if (viewParent instanceof ViewGroup) {
                    suitableParent = (ViewGroup) viewParent;
                } else {
                    suitableParent = null;
                }
                // Walk up to the topmost ViewGroup ancestor, or use the view itself
                while (true) {
                    if (suitableParent == null) {
                        if (view instanceof ViewGroup) {
                            suitableParent = (ViewGroup) view;
                        }
                        break;
                    }
                    ViewParent grandParent = suitableParent.getParent();
                    ViewGroup grandParentGroup;
                    if (grandParent instanceof ViewGroup) {
                        grandParentGroup = (ViewGroup) grandParent;
                    } else {
                        grandParentGroup = null;
                    }
                    if (grandParentGroup == null) {
                        break;
                    }
                    suitableParent = grandParentGroup;
                }
            }
            Snackbar snackbar3;
            if (suitableParent == null) {
                snackbar3 = null;
            } else {
                snackbar3 = new Snackbar();
                snackbar3.parent = suitableParent;
                Context context = suitableParent.getContext();
                snackbar3.context = context;
                // Inflating against the parent gives the layout LayoutParams of the parent's type,
                // and attachToRoot false means it is not added here.
                SnackbarLayout snackbarLayout = (SnackbarLayout) LayoutInflater.from(context).inflate(Layouts.snackbar_design_layout_mt, suitableParent, false);
                snackbar3.layout = snackbarLayout;
                snackbarLayout.setSnackbar(snackbar3);
                // The manager's records hold this showable through a weak reference, and isCurrent
                // and isNext compare against it by reference.
                snackbar3.showable = new SnackbarShowable(snackbar3);
                snackbarLayout.getMessageView().setText(text);
                snackbar3.duration = duration;
            }
            if (snackbar3 != null) {
                snackbar3.setGravity(Gravity.CENTER);
                snackbar2 = snackbar3;
            }
            this.snackbar = snackbar2;
            // Converts 6dp to pixels. At density 3.0 this gives 18, and the int cast truncates any
            // fraction.
            setCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, view.getContext().getResources().getDisplayMetrics()));
        }
    }

    /**
     * True only while the manager's current record points at this snackbar; a snackbar waiting in
     * the next slot counts as not shown.
     */
    public final boolean isShown() {
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            SnackbarManager instance = SnackbarManager.getInstance();
            SnackbarShowable snackbarShowable = snackbar2.showable;
            synchronized (instance.lock) {
                return instance.isCurrent(snackbarShowable);
            }
        }
        return false;
    }

    public final void setMarginsAll(int margin) {
        if (this.snackbar != null) {
            setMargins(margin, margin, margin, margin);
        }
    }

    /**
     * Works only when the layout already has MarginLayoutParams. The margins are then stored on
     * the snackbar and applied to the layout. Otherwise nothing is stored or applied.
     */
    public final void setMargins(int newLeft, int newTop, int newRight, int newBottom) {
        if (this.snackbar != null) {
            if (this.snackbar.layout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                Snackbar snackbar2 = this.snackbar;
                snackbar2.margins = new int[]{newLeft, newTop, newRight, newBottom};
                View view = snackbar2.layout;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(newLeft, newTop, newRight, newBottom);
                    view.setLayoutParams(layoutParams);
                }
            }
        }
    }

    public final void setTextWhite() {
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            ((TextView) snackbar2.layout.findViewById(Ids.snackbar_text)).setTextColor(Color.WHITE);
        }
    }

    /**
     * View.setBackgroundColor replaces a GradientDrawable with a plain color, which loses the
     * rounded corners. The radius is therefore applied again, and that turns the color back into a
     * rounded GradientDrawable.
     */
    public final void setBackgroundColor(int color) {
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            snackbar2.layout.setBackgroundColor(color);
            setCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, this.snackbar.layout.getContext().getResources().getDisplayMetrics()));
        }
    }

    public final void setGravity(int gravity) {
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            snackbar2.setGravity(gravity);
        }
    }

    public final void setMaxTextWidth(int maxWidth) {
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            ((TextView) snackbar2.layout.findViewById(Ids.snackbar_text)).setMaxWidth(maxWidth);
        }
    }

    /**
     * An existing GradientDrawable is reused. A ColorDrawable becomes a new GradientDrawable of
     * the same color. Any other background is replaced by an uncolored GradientDrawable. A
     * negative radius is clamped to 0.
     */
    public final void setCornerRadius(float newRadius) {
        Snackbar snackbar2 = this.snackbar;
        if (snackbar2 != null) {
            Drawable background = snackbar2.layout.getBackground();
            GradientDrawable gradientDrawable = new GradientDrawable();
            if (background instanceof GradientDrawable) {
                gradientDrawable = (GradientDrawable) background;
            } else if (background instanceof ColorDrawable) {
                gradientDrawable.setColor(((ColorDrawable) background).getColor());
            }
            if (gradientDrawable != null) {
                if (newRadius <= 0.0f) {
                    newRadius = 0.0f;
                }
                gradientDrawable.setCornerRadius(newRadius);
                this.snackbar.layout.setBackground(gradientDrawable);
            }
        }
    }

    public final void show() {
        if (this.snackbar != null) {
            // An Application context has no window to attach to, so the layout is shown as a
            // Toast. A Toast bypasses the manager, so dismiss and isShown never see it.
            if (this.snackbar.context instanceof Application) {
                Toast toast = new Toast(this.snackbar.context);
                toast.setView(this.snackbar.layout);
                toast.setGravity(this.snackbar.gravity, 0, 0);
                // Duration -2 (indefinite) and 0 map to LENGTH_LONG; every other value, including
                // -1, maps to LENGTH_SHORT.
                if (this.snackbar.duration == -2 || this.snackbar.duration == 0) {
                    toast.setDuration(Toast.LENGTH_LONG);
                } else {
                    toast.setDuration(Toast.LENGTH_SHORT);
                }
                toast.show();
                return;
            }
            SnackbarManager instance = SnackbarManager.getInstance();
            int duration = this.snackbar.duration;
            SnackbarShowable snackbarShowable = this.snackbar.showable;
            synchronized (instance.lock) {
                // When this snackbar is already on screen, only its duration changes and its timer
                // restarts. For example, calling show again with 0 starts a fresh 3.5 second wait.
                if (instance.isCurrent(snackbarShowable)) {
                    SnackbarManager.Record record = instance.current;
                    record.duration = duration;
                    instance.handler.removeCallbacksAndMessages(record);
                    instance.scheduleTimeout(instance.current);
                } else {
                    // There is one next slot, so a different snackbar already waiting there is
                    // overwritten rather than queued behind.
                    if (instance.isNext(snackbarShowable)) {
                        instance.next.duration = duration;
                    } else {
                        SnackbarManager.Record record2 = new SnackbarManager.Record();
                        record2.viewRef = new WeakReference<>(snackbarShowable);
                        record2.duration = duration;
                        instance.next = record2;
                    }
                    // When nothing is current, or the current view has been garbage collected, the
                    // slot is cleared and next is shown at once. Otherwise the current view is
                    // asked to dismiss and next keeps waiting in its slot.
                    if (instance.current == null || !instance.dismissRecord(instance.current)) {
                        instance.current = null;
                        instance.showNext();
                    }
                }
            }
        }
    }
}

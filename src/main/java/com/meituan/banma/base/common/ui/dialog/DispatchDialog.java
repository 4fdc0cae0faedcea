/*
 * Builds a themed dialog from an optional title, message, custom view, list and up to two buttons,
 * and lets other code close it through the event bus. Builder collects texts, listener and
 * content; create() then reads colors from the theme, inflates each part into one content panel
 * and hands the resulting buttons to a new DispatchDialog. The dialog registers on the bus in
 * show() and unregisters in dismiss(), so only dialogs that were shown receive OnDismissEvent.
 * Button and list clicks go back through the Builder, which dismisses the dialog it created last
 * before calling the listener.
 */
package com.meituan.banma.base.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.method.MovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.ui.R;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;
import com.squareup.otto.Subscribe;

/**
 * Dialog that closes itself when a matching OnDismissEvent arrives on the bus while it is showing,
 * and that also finishes its host when the host is a TransDialogActivity.
 */
public class DispatchDialog extends Dialog implements DialogInterface {

    /**
     * Kept so dismiss() can check whether the host is a TransDialogActivity and finish it.
     */
    private Context mContext;
    /**
     * Computed once at construction and compared with OnDismissEvent.code, so an event aimed at
     * one context only reaches dialogs built on that same context.
     */
    private int mContextHashCode;
    /**
     * True only between a successful show() and the next dismiss(); it pairs each bus register
     * with exactly one unregister.
     */
    private boolean isRegistered = false;
    /**
     * Both buttons are handed over by Builder.create(); each stays null when the builder had no
     * text for that button.
     */
    private Button mNegativeButton;
    private Button mPositiveButton;

    /**
     * Uses the default dialog theme, and starts cancelable by back key and by touch outside.
     */
    public DispatchDialog(Context context) {
        super(context);

        mContext = context;
        mContextHashCode = mContext.hashCode();

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Same defaults as the one-argument constructor; Builder.create() uses this one with
     * CommonDialogStyle.
     */
    public DispatchDialog(Context context, int theme) {
        super(context, theme);

        mContext = context;
        mContextHashCode = mContext.hashCode();

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * The cancelable argument reaches Dialog, and the calls below apply it to both cancelable and
     * cancel-on-touch-outside.
     */
    public DispatchDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        mContext = context;
        mContextHashCode = mContext.hashCode();

        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Any exception from super.show() is swallowed, and the dialog then does not register on the bus.
     * The isRegistered flag keeps a repeated show() from registering twice.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            return;
        }

        if (!isRegistered) {
            isRegistered = true;
            BusProvider.getInstance().register(this);
        }
    }

    /**
     * Steps run in a fixed order: the window closes first, then the bus registration is dropped,
     * then a TransDialogActivity host is finished. Each later step sits in its own try block, so
     * an exception while unregistering still lets the host finish.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        try {
            if (isRegistered) {
                isRegistered = false;
                BusProvider.getInstance().unregister(this);
            }
        } catch (Exception e) {
        }

        try {
            //对于在TransDialog里弹出的Dialog，需要同步关闭容器
            if (mContext instanceof TransDialogActivity) {
                ((Activity) mContext).finish();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Receives OnDismissEvent while registered. For example, an event whose code equals
     * activity.hashCode() closes every showing DispatchDialog built on that activity, while
     * dialogs built on other contexts ignore it. A null event is ignored, and the isShowing()
     * check keeps a hidden dialog from running dismiss(), which would also finish a
     * TransDialogActivity host.
     */
    @Subscribe
    public void onNotifyDismiss(DialogEvents.OnDismissEvent event) {
        if (event != null && event.code == mContextHashCode) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    public Button getNegativeButton() {
        return mNegativeButton;
    }

    public void setNegativeButton(Button mNegativeButton) {
        this.mNegativeButton = mNegativeButton;
    }

    public Button getPositiveButton() {
        return mPositiveButton;
    }

    public void setPositiveButton(Button mPositiveButton) {
        this.mPositiveButton = mPositiveButton;
    }

    /**
     * Collects dialog content and is also the click handler for both buttons. It keeps only the
     * dialog from its latest create(), so button clicks dismiss and report whichever dialog
     * create() built most recently.
     */
    public static class Builder implements View.OnClickListener {
        /**
         * Result of the latest create(); null until create() is first called.
         */
        private DispatchDialog dispatchDialog;
        private final Context mContext;
        private CharSequence mTitle = null;
        private CharSequence mMessage;
        private CharSequence mPositiveButtonText;
        private CharSequence mNegativeButtonText;
        /**
         * These color fields have no setters; create() fills them from theme attributes, falling
         * back to resource colors, and overwrites them on each call.
         */
        private int mTitleTextColor;
        private int mTitleSeparatorColor;
        private int mMessageTextColor;
        private ColorStateList mPositiveButtonTextColor;
        private ColorStateList mNegativeButtonTextColor;
        private int mButtonSeparatorColor;
        private int mPositiveButtonBackgroundColorNormal;
        private int mPositiveButtonBackgroundColorPressed;
        private int mPositiveButtonBackgroundColorFocused;
        private int mNegativeButtonBackgroundColorNormal;
        private int mNegativeButtonBackgroundColorPressed;
        private int mNegativeButtonBackgroundColorFocused;
        private View mView;
        private IDialogListener mListener;
        /**
         * Stays 0 unless setRequestCode() or a setListener() overload sets it; it is passed back
         * unchanged to both listener callbacks.
         */
        private int mRequestCode;
        // 0：按钮均不加粗
        // 1：加粗确定按钮
        // 2：加粗取消按钮
        private int mBold = 0;
        /**
         * Request code that setListener(IDialogListener) uses when the caller gives none.
         */
        private int defaultRequestCode = 1;
        private final LayoutInflater mInflater;

        private ListAdapter mListAdapter;
        private AdapterView.OnItemClickListener mOnItemClickListener;
        /**
         * Index passed to ListView.setSelection(); -1 leaves the list without an initial
         * selection.
         */
        private int mListCheckedItemIdx;
        private Button mPositiveButton;
        private Button mNegativeButton;

        /**
         * Created inside create(); null before the first create() call.
         */
        private TextView tvMessage;

        public Builder(Context context) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Set the Dialog title from resource
         *
         * @param titleId
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setTitle(int titleId) {
            // Ids of 0 or less are ignored and leave any earlier title in place, so setTitle(0)
            // does not clear a title.
            if (titleId > 0) {
                this.mTitle = mContext.getText(titleId);
            }
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        /**
         * Set the Dialog message from string
         *
         * @param title
         * @return
         */
        public Builder setMessage(CharSequence title) {
            this.mMessage = title;
            return this;
        }

        /**
         * Set the Dialog message from resource
         *
         * @param message
         * @return
         */
        public Builder setMessage(int message) {
            // Unlike setTitle(int), the id is not checked, so an id that Resources cannot resolve
            // makes getText throw.
            this.mMessage = mContext.getText(message);
            return this;
        }

        /**
         * Works only on the message view built by an earlier create(); before that tvMessage is
         * null and the call has no effect. A later create() builds a new message view that does
         * not get this method.
         */
        public Builder setMessageMovementMethod(MovementMethod method) {
            if (tvMessage != null) {
                tvMessage.setMovementMethod(method);
            }
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         *
         * @param view
         * @return
         */
        public Builder setView(View view) {
            this.mView = view;
            // Clearing the flag stops padding from an earlier setView(view, ...) call being
            // applied to this view.
            mViewSpacingSpecified = false;
            return this;
        }

        /**
         * Set a custom content view for the Dialog with the given padding.
         *
         * @param view
         * @param spacingLeft
         * @param spacingTop
         * @param spacingRight
         * @param spacingBottom
         * @return
         */
        public Builder setView(View view, int spacingLeft, int spacingTop, int spacingRight,
            int spacingBottom) {
            this.mView = view;
            // The four values are passed to setPadding() on the custom frame in create(), so they
            // are pixels.
            mViewSpacingSpecified = true;
            this.mViewSpacingLeft = spacingLeft;
            this.mViewSpacingTop = spacingTop;
            this.mViewSpacingRight = spacingRight;
            this.mViewSpacingBottom = spacingBottom;
            return this;
        }

        /**
         * Returned by getCancelable(); create(boolean) takes its cancelable setting from its own
         * argument instead.
         */
        private boolean mCancelable = true;

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public boolean getCancelable() {
            return mCancelable;
        }

        /**
         * Set the positive button text
         */
        public Builder setPositiveButton(CharSequence text) {
            this.mPositiveButtonText = text;
            return this;
        }

        /**
         * Set the positive button text from resource
         */
        public Builder setPositiveButton(int textId) {
            // Ids of 0 or less are ignored, leaving any earlier positive text in place.
            if (textId > 0) {
                this.mPositiveButtonText = mContext.getText(textId);
            }
            return this;
        }

        /**
         * Set the negative button text
         */
        public Builder setNegativeButton(CharSequence text) {
            this.mNegativeButtonText = text;
            return this;
        }

        /**
         * Set the negative button text from resource
         */
        public Builder setNegativeButton(int textId) {
            // Ids of 0 or less are ignored, leaving any earlier negative text in place.
            if (textId > 0) {
                this.mNegativeButtonText = mContext.getText(textId);
            }
            return this;
        }

        /**
         * Both getters return null until create() has built the button, which happens only when
         * its text is set.
         */
        public Button getmPositiveButton() {
            return mPositiveButton;
        }

        public Button getmNegativeButton() {
            return mNegativeButton;
        }

        public IDialogListener getListener() {
            return mListener;
        }

        public Builder setListener(IDialogListener dialogListener) {
            // Uses defaultRequestCode, so the listener receives 1 unless setRequestCode() is
            // called afterwards.
            return setListener(defaultRequestCode, dialogListener);
        }

        public Builder setRequestCode(int requestCode) {
            this.mRequestCode = requestCode;
            return this;
        }

        public Builder setBoldButton(boolean bold) {
            // true maps to 2, which bolds the negative button, and false maps to 1, which bolds
            // the positive one. After any call to this method exactly one button is bold; only the
            // field's initial 0 leaves both plain.
            mBold = bold ? 2 : 1;
            return this;
        }

        public int getBoldButton() {
            return mBold;
        }

        /**
         * @param listener
         * @param requestCode 用来识别是哪个dialog返回
         * @return
         */
        public Builder setListener(int requestCode, IDialogListener listener) {
            // The request code lets one listener tell apart several dialogs that report to it.
            this.mRequestCode = requestCode;
            this.mListener = listener;
            return this;
        }

        /**
         * @param adapter
         * @param checkedItem
         * @param listener
         * @return
         */
        public Builder setItems(ListAdapter adapter, int checkedItem,
            AdapterView.OnItemClickListener listener) {
            // A checkedItem of -1 skips the initial selection. The listener runs after the dialog
            // has been dismissed, and create() calls it without a null check, so it must be
            // supplied along with the adapter.
            this.mListAdapter = adapter;
            this.mOnItemClickListener = listener;
            this.mListCheckedItemIdx = checkedItem;
            return this;
        }

        /**
         * @param cancelable 对话框是否可取消
         */
        @SuppressWarnings("ResourceType")
        public DispatchDialog create(boolean cancelable) {
            // Each call builds a new dialog and new views and replaces dispatchDialog. Parts are
            // appended to the content panel in this order: message, custom view, list, buttons.
            final Resources resources = mContext.getResources();
            // Create the dispatchDialog...
            dispatchDialog = new DispatchDialog(mContext, R.style.CommonDialogStyle);

            int defaultTitleTextColor, defaultTitleSeparatorColor, defaultMessageTextColor, defaultButtonSeparatorColor;
            int defaultPositiveButtonBgColorNormal, defaultPositiveButtonBgColorPressed, defaultPositiveButtonBgColorFocused;
            int defaultNegativeButtonBgColorNormal, defaultNegativeButtonBgColorPressed, defaultNegativeButtonBgColorFocused;
            ColorStateList defaultPositiveButtonTextColorStateList, defaultNegativeButtonTextColorStateList;
            // Resource colors used only when the theme leaves the matching attribute unset.
            defaultTitleTextColor = resources.getColor(R.color.base_black_primary);
            defaultTitleSeparatorColor = resources.getColor(R.color.base_gray_tint);
            defaultMessageTextColor = resources.getColor(R.color.base_black_primary);
            defaultNegativeButtonTextColorStateList = resources
                .getColorStateList(R.color.base_sdl_negative_button_text_dark);
            defaultPositiveButtonTextColorStateList = resources
                .getColorStateList(R.color.base_sdl_positive_button_text_dark);
            defaultButtonSeparatorColor = resources.getColor(R.color.base_gray_tint);

            defaultPositiveButtonBgColorNormal = resources.getColor(R.color.base_white);
            defaultPositiveButtonBgColorPressed = resources.getColor(R.color.base_gray_deep);
            defaultPositiveButtonBgColorFocused = resources.getColor(R.color.base_gray_deep);
            defaultNegativeButtonBgColorNormal = resources.getColor(R.color.base_white);
            defaultNegativeButtonBgColorPressed = resources.getColor(R.color.base_gray_deep);
            defaultNegativeButtonBgColorFocused = resources.getColor(R.color.base_gray_deep);

            // 把自定义属性载入
            final TypedArray a = mContext.getTheme().obtainStyledAttributes(null, R.styleable.BaseDialogStyle,
                R.attr.basesdlDialogStyle, 0);
            // Attributes come from the style referenced by basesdlDialogStyle in the current
            // theme; a theme value always wins over the default passed as the second argument.
            mTitleTextColor = a.getColor(R.styleable.BaseDialogStyle_basedialogTitleTextColor, defaultTitleTextColor);
            mTitleSeparatorColor = a
                .getColor(R.styleable.BaseDialogStyle_basetitleSeparatorColor, defaultTitleSeparatorColor);
            mMessageTextColor = a.getColor(R.styleable.BaseDialogStyle_basemessageTextColor, defaultMessageTextColor);
            // Both button text colors read the same attribute, so one theme value styles both
            // buttons; only their resource fallbacks differ.
            mNegativeButtonTextColor = a.getColorStateList(R.styleable.BaseDialogStyle_basebuttonTextColor);
            mPositiveButtonTextColor = a.getColorStateList(R.styleable.BaseDialogStyle_basebuttonTextColor);
            if (mNegativeButtonTextColor == null) {
                mNegativeButtonTextColor = defaultNegativeButtonTextColorStateList;
            }
            if (mPositiveButtonTextColor == null) {
                mPositiveButtonTextColor = defaultPositiveButtonTextColorStateList;
            }
            mButtonSeparatorColor = a
                .getColor(R.styleable.BaseDialogStyle_basebuttonSeparatorColor, defaultButtonSeparatorColor);
            // Positive and negative backgrounds read the same three attributes, so a themed value
            // applies to both buttons alike.
            mPositiveButtonBackgroundColorNormal = a
                .getColor(R.styleable.BaseDialogStyle_basebuttonBackgroundColorNormal, defaultPositiveButtonBgColorNormal);
            mPositiveButtonBackgroundColorPressed = a.getColor(R.styleable.BaseDialogStyle_basebuttonBackgroundColorPressed,
                defaultPositiveButtonBgColorPressed);
            mPositiveButtonBackgroundColorFocused = a.getColor(R.styleable.BaseDialogStyle_basebuttonBackgroundColorFocused,
                defaultPositiveButtonBgColorFocused);
            mNegativeButtonBackgroundColorNormal = a.getColor(R.styleable.BaseDialogStyle_basebuttonBackgroundColorNormal,
                defaultNegativeButtonBgColorNormal);
            mNegativeButtonBackgroundColorPressed = a.getColor(R.styleable.BaseDialogStyle_basebuttonBackgroundColorPressed,
                defaultNegativeButtonBgColorPressed);
            mNegativeButtonBackgroundColorFocused = a.getColor(R.styleable.BaseDialogStyle_basebuttonBackgroundColorFocused,
                defaultNegativeButtonBgColorFocused);
            // Every read from the array happens before this line, because a TypedArray must not be
            // used after recycle().
            a.recycle();

            // The title layout is the dialog's root view; every other part goes into its
            // sdl__content panel.
            View dialogLayout = getDialogLayoutAndInitTitle();
            LinearLayout parentPanel = (LinearLayout) dialogLayout
                .findViewById(R.id.sdl__content);

            // setup Message
            if (mMessage != null) {
                // tvMessage is built again when it is already attached to an earlier dialog's
                // layout, so each create() gets its own message view.
                if (tvMessage == null || tvMessage.getParent() != null) {
                    // The message sits inside a ScrollView from the inflated layer, so long text
                    // scrolls instead of stretching the dialog.
                    View messageLayer = mInflater
                        .inflate(R.layout.base_dialog_part_message_green, parentPanel,
                            false);
                    ScrollView contentScrollView = (ScrollView) messageLayer
                        .findViewById(R.id.sdl__contentPanel);
                    tvMessage = new TextView(parentPanel.getContext(), null,
                        R.style.SDL_TextView_Message);
                    tvMessage.setText(mMessage);
                    tvMessage.setTextColor(mMessageTextColor);
                    tvMessage.setVerticalScrollBarEnabled(true);
                    // Message text is fixed at 18sp and drawn fake-bold, whatever the theme says.
                    tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    tvMessage.getPaint().setFakeBoldText(true);

                    contentScrollView.addView(tvMessage);
                    parentPanel.addView(messageLayer);

                    // 多行时左对齐，单行时居中
                    tvMessage.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // The listener is never removed, so it runs on every layout
                                    // pass and follows text changes. For example, text wrapping to
                                    // 3 lines gets left gravity, while a single line is centered.
                                    int totalLineCount = tvMessage.getLineCount();
                                    if (totalLineCount > 1) {
                                        tvMessage.setGravity(Gravity.CENTER_HORIZONTAL
                                                | Gravity.LEFT);
                                    } else {
                                        tvMessage.setGravity(Gravity.CENTER_HORIZONTAL
                                                | Gravity.CENTER_VERTICAL);
                                    }
                                }
                            });
                }
                tvMessage.setText(mMessage);
            }

            // setup Custom view
            if (mView != null) {
                // mView is added to a new frame on each call; ViewGroup.addView throws
                // IllegalStateException if the view still has a parent, so a view already placed
                // by an earlier create() must be detached first.
                FrameLayout customPanel = (FrameLayout) mInflater
                    .inflate(R.layout.base_dialog_part_custom, parentPanel, false);
                FrameLayout custom = (FrameLayout) customPanel
                    .findViewById(R.id.sdl__custom);
                custom.addView(mView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
                // Padding applies only after setView(view, left, top, right, bottom); plain
                // setView() leaves the frame's layout padding.
                if (mViewSpacingSpecified) {
                    custom.setPadding(mViewSpacingLeft, mViewSpacingTop, mViewSpacingRight,
                        mViewSpacingBottom);
                }
                parentPanel.addView(customPanel, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // setup List Adapter
            if (mListAdapter != null) {
                // The list is a plain child of the content panel, placed below any message or
                // custom view.
                final ListView listView = (ListView) mInflater
                    .inflate(R.layout.base_dialog_part_list, parentPanel, false);
                listView.setAdapter(mListAdapter);
                listView.setSelector(R.drawable.base_item_bg_selector);
                // The dialog is dismissed before the caller's listener runs, so that listener sees
                // a closed dialog and may open another one.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (dispatchDialog != null && dispatchDialog.isShowing()) {
                            dispatchDialog.dismiss();
                        }
                        mOnItemClickListener.onItemClick(adapterView, view, i, l);
                    }
                });
                if (mListCheckedItemIdx != -1) {
                    listView.setSelection(mListCheckedItemIdx);
                }
                parentPanel.addView(listView);
            }

            // addButtons() stores the built buttons in mPositiveButton and mNegativeButton, which
            // the lines below hand to the dialog.
            addButtons(parentPanel);

            if (dispatchDialog == null) {
                dispatchDialog = new DispatchDialog(mContext, R.style.CommonDialogStyle);
            }

            WindowInsetsHelper.setDialogViewWithInsets(dispatchDialog, dialogLayout);
            // create() with no argument passes true here.
            dispatchDialog.setCancelable(cancelable);
            dispatchDialog.setPositiveButton(this.mPositiveButton);
            dispatchDialog.setNegativeButton(this.mNegativeButton);

            return dispatchDialog;
        }

        public DispatchDialog create() {
            return create(true);
        }

        /**
         * Inflated with a null root, so this view carries no parent layout params and is used as
         * the whole dialog content. Without a title, both the title text and its divider are GONE.
         */
        private View getDialogLayoutAndInitTitle() {
            View layout = mInflater.inflate(R.layout.base_dialog_part_title, null);
            TextView mTitleTextView = (TextView) layout.findViewById(R.id.sdl__title);
            View mTitleDivider = layout.findViewById(R.id.sdl__titleDivider);
            if (mTitle != null) {
                mTitleTextView.setText(mTitle);
                mTitleTextView.setTextColor(mTitleTextColor);
                mTitleDivider.setBackgroundDrawable(new ColorDrawable(mTitleSeparatorColor));
            } else {
                // Hide title and divider
                mTitleTextView.setVisibility(View.GONE);
                mTitleDivider.setVisibility(View.GONE);
            }
            return layout;
        }

        public View getExtraView() {
            return mView;
        }

        public CharSequence getTitle() {
            return mTitle;
        }

        public CharSequence getMessage() {
            return mMessage;
        }

        public CharSequence getPositiveButtonText() {
            return mPositiveButtonText;
        }

        public CharSequence getNegativeButtonText() {
            return mNegativeButtonText;
        }

        public DispatchDialog getDispatchDialog() {
            return dispatchDialog;
        }

        public LayoutInflater getLayoutInflater() {
            return mInflater;
        }

        /**
         * Add buttons for dialog
         */
        private void addButtons(LinearLayout parentPanel) {
            // No button panel is inflated when neither text is set.
            if (mNegativeButtonText != null || mPositiveButtonText != null) {

                View buttonPanelLayout = mInflater
                    .inflate(R.layout.base_dialog_part_button_panel, parentPanel,
                        false);
                LinearLayout buttonPanel = (LinearLayout) buttonPanelLayout
                    .findViewById(R.id.dialog_button_panel);

                View buttonSeparator = buttonPanelLayout
                    .findViewById(R.id.dialog_horizontal_separator);
                buttonSeparator
                    .setBackgroundDrawable(new ColorDrawable(mButtonSeparatorColor));

                boolean hasButtons = false;

                // hasButtons threads through both calls so a divider goes only between two
                // buttons. For example, with both texts set the order is negative, divider,
                // positive; with only a positive text there is no divider.
                hasButtons = addNegativeButton(buttonPanel, hasButtons);
                hasButtons = addPositiveButton(buttonPanel, hasButtons);

                // The panel is attached only after at least one button was actually added to it.
                if (hasButtons) {
                    parentPanel.addView(buttonPanelLayout);
                }
            }
        }

        /**
         * Called before addPositiveButton(), so the negative button comes first in the panel. It
         * is bold only when mBold is 2. The fixed id lets onClick() recognise it.
         */
        private boolean addNegativeButton(ViewGroup viewGroup, boolean hasButtons) {
            if (mNegativeButtonText != null) {
                if (hasButtons) {
                    addDivider(viewGroup);
                }
                mNegativeButton = (Button) mInflater
                    .inflate(R.layout.base_dialog_part_button, viewGroup, false);
                mNegativeButton.setId(R.id.base_sdl__negative_button);
                mNegativeButton.setText(mNegativeButtonText);
                mNegativeButton.setTextColor(mNegativeButtonTextColor);
                mNegativeButton.setBackgroundDrawable(getNegativeButtonBackground());
                if (mBold == 2) {
                    mNegativeButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                mNegativeButton.setOnClickListener(this);
                AutoRefreshBlock.setBlockView(mNegativeButton, true);
                viewGroup.addView(mNegativeButton);

                return true;
            }

            return hasButtons;
        }

        /**
         * Adds a leading divider when a negative button already precedes it. It is bold only when
         * mBold is 1.
         */
        private boolean addPositiveButton(ViewGroup viewGroup, boolean hasButtons) {
            if (mPositiveButtonText != null) {
                if (hasButtons) {
                    addDivider(viewGroup);
                }
                mPositiveButton = (Button) mInflater
                    .inflate(R.layout.base_dialog_part_button, viewGroup, false);
                mPositiveButton.setId(R.id.base_sdl__positive_button);
                mPositiveButton.setText(mPositiveButtonText);
                mPositiveButton.setTextColor(mPositiveButtonTextColor);
                mPositiveButton.setBackgroundDrawable(getPositiveButtonBackground());
                if (mBold == 1) {
                    mPositiveButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                mPositiveButton.setOnClickListener(this);
                AutoRefreshBlock.setBlockView(mPositiveButton, true);
                viewGroup.addView(mPositiveButton);
                return true;
            }

            return hasButtons;
        }

        /**
         * The separator layout is inflated without attaching, and its inner view is tinted with
         * the same color as the horizontal separator above the buttons.
         */
        private void addDivider(ViewGroup v) {
            View divider = (View) mInflater
                .inflate(R.layout.base_dialog_part_button_separator, v, false);
            View dividerImp = (View) divider.findViewById(R.id.dialog_button_separator);
            dividerImp.setBackgroundDrawable(new ColorDrawable(mButtonSeparatorColor));
            v.addView(divider);
        }

        /**
         * StateListDrawable uses the first state set that matches, so pressed wins over focused,
         * and focused wins over plain enabled. A disabled button matches none of the three and
         * gets no background color.
         */
        private StateListDrawable getPositiveButtonBackground() {
            final int[] STATE_PRESSED = { android.R.attr.state_pressed };
            final int[] STATE_FOCUS = { android.R.attr.state_focused };
            final int[] STATE_DEFAULT = { android.R.attr.state_enabled };
            ColorDrawable clNormal, clPressed, clFoucs;
            clNormal = new ColorDrawable(mPositiveButtonBackgroundColorNormal);
            clPressed = new ColorDrawable(mPositiveButtonBackgroundColorPressed);
            clFoucs = new ColorDrawable(mPositiveButtonBackgroundColorFocused);
            StateListDrawable slDrawable = new StateListDrawable();
            slDrawable.addState(STATE_PRESSED, clPressed);
            slDrawable.addState(STATE_FOCUS, clFoucs);
            slDrawable.addState(STATE_DEFAULT, clNormal);
            return slDrawable;
        }

        /**
         * Same state order as the positive background, built from the negative button colors.
         */
        private StateListDrawable getNegativeButtonBackground() {
            final int[] STATE_PRESSED = { android.R.attr.state_pressed };
            final int[] STATE_FOCUS = { android.R.attr.state_focused };
            final int[] STATE_DEFAULT = { android.R.attr.state_enabled };
            ColorDrawable clNormal, clPressed, clFoucs;
            clNormal = new ColorDrawable(mNegativeButtonBackgroundColorNormal);
            clPressed = new ColorDrawable(mNegativeButtonBackgroundColorPressed);
            clFoucs = new ColorDrawable(mNegativeButtonBackgroundColorFocused);
            StateListDrawable slDrawable = new StateListDrawable();
            slDrawable.addState(STATE_PRESSED, clPressed);
            slDrawable.addState(STATE_FOCUS, clFoucs);
            slDrawable.addState(STATE_DEFAULT, clNormal);
            return slDrawable;
        }

        /**
         * for PositiveButton and NegativeButton Click
         *
         * @param v
         */
        @Override
        public void onClick(View v) {
            // Only the two ids assigned in addNegativeButton() and addPositiveButton() are
            // handled, and any other view is ignored. In both branches the dialog is dismissed
            // first, and only then is the listener told, together with mRequestCode.
            AopHelper.onViewClicked(v);
            if (v.getId() == R.id.base_sdl__positive_button) {
                if (this.dispatchDialog != null && this.dispatchDialog.isShowing()) {
                    this.dispatchDialog.dismiss();
                }
                if (mListener != null) {
                    mListener.onPositiveButtonClicked(this.dispatchDialog, mRequestCode);
                }
            } else if (v.getId() == R.id.base_sdl__negative_button) {
                if (this.dispatchDialog != null && this.dispatchDialog.isShowing()) {
                    this.dispatchDialog.dismiss();
                }
                if (mListener != null) {
                    mListener.onNegativeButtonClicked(this.dispatchDialog, mRequestCode);
                }
            }
        }

        /**
         * Set only by setView(view, left, top, right, bottom); mViewSpacingSpecified starts false,
         * so padding is skipped by default.
         */
        private int mViewSpacingLeft, mViewSpacingTop, mViewSpacingRight, mViewSpacingBottom;
        private boolean mViewSpacingSpecified;
    }

}

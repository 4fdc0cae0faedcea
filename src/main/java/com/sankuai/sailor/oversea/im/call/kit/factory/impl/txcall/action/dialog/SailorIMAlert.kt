/*
 * Shows a full-screen alert whose card slides up from the bottom over a dimmed backdrop. The alert
 * offers a primary button and a close button. The Launcher companion builds the strings from
 * SailorIMAlertConfig.ConfigProvider, sets both callbacks and calls show(). show() runs onCreate
 * synchronously, binding every lateinit view and filling the labels from config. After that,
 * Launcher starts the entry animations. Either button reverses the slide through
 * dismissWithAnimation, and its callback runs only once the dialog has been dismissed.
 */
package com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.dialog

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil
import com.sankuai.sailor.oversea.im.ImViewIdResources
import com.sankuai.sailor.oversea.im.LayoutIds
import com.sankuai.sailor.shell.aop.WindowInsetsHelper

/**
 * config is fixed at construction; the texts are copied into the labels only once, in onCreate.
 */
class SailorIMAlert(context: Context, val config: SailorIMAlertConfig) : Dialog(context) {

    /**
     * Both callbacks may stay null; the matching button then still dismisses the dialog but runs
     * nothing.
     */
    var primaryAction: (() -> Unit)? = null
    var closeAction: (() -> Unit)? = null

    /**
     * These views are assigned in onCreate, so reading them before show() throws
     * UninitializedPropertyAccessException; Launcher touches them only after show().
     */
    lateinit var backgroundView: View
    lateinit var closeButton: ImageButton
    lateinit var containerView: ConstraintLayout
    lateinit var titleLabel: TextView
    lateinit var contentLabel: TextView
    lateinit var separatorLine: View
    lateinit var tipsLabel: TextView
    lateinit var primaryButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before content is attached, so this precedes handing
        // the view to WindowInsetsHelper.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = LayoutInflater.from(context).inflate(LayoutIds.dialog_sailor_im_alert, null)
        WindowInsetsHelper.setDialogViewWithInsets(this, view)

        // The !! makes a missing id in the layout fail here with a NullPointerException rather
        // than later on first use.
        backgroundView = view.findViewById<View>(ImViewIdResources.background_view)!!
        closeButton = view.findViewById<ImageButton>(ImViewIdResources.close_button)!!
        containerView = view.findViewById<ConstraintLayout>(ImViewIdResources.container_view)!!
        titleLabel = view.findViewById<TextView>(ImViewIdResources.title_label)!!
        contentLabel = view.findViewById<TextView>(ImViewIdResources.content_label)!!
        separatorLine = view.findViewById<View>(ImViewIdResources.separator_line)!!
        tipsLabel = view.findViewById<TextView>(ImViewIdResources.tips_label)!!
        primaryButton = view.findViewById<Button>(ImViewIdResources.primary_button)!!

        // A transparent, match-parent window replaces the default dialog frame, so only
        // backgroundView's own dimming and the card are visible.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }

        titleLabel.text = config.title
        titleLabel.typeface = TypefaceUtil.getTypeface("KeeTa-Regular")

        contentLabel.text = config.content
        contentLabel.typeface = TypefaceUtil.getTypeface("KeeTa-Regular")

        tipsLabel.text = config.tips
        tipsLabel.typeface = TypefaceUtil.getTypeface("KeeTa-Regular")

        primaryButton.text = config.primaryButtonText
        primaryButton.typeface = TypefaceUtil.getTypeface("KeeTa-Regular")

        closeButton.setOnClickListener {
            dismissWithAnimation {
                closeAction?.invoke()
            }
        }

        primaryButton.setOnClickListener {
            // Disabling the button before the 300 ms animation stops repeated taps from starting
            // more dismissals and running primaryAction more than once.
            primaryButton.isEnabled = false
            dismissWithAnimation {
                primaryAction?.invoke()
            }
        }

        // Giving the card a click listener makes it consume taps, so they are not passed to views
        // behind it.
        containerView.setOnClickListener { /* 忽略点击事件 */ }
    }

    override fun onBackPressed() {
        // 不允许点击返回按钮
    }

    /**
     * Moves the card down by exactly its own height, for example 0 to 480 px for a 480 px card. On
     * animation end it calls dismiss() and then action, so the callback always runs after the
     * dialog is gone.
     */
    fun dismissWithAnimation(action: () -> Unit) {
        ObjectAnimator.ofFloat(containerView, "translationY", 0f, containerView.height.toFloat())
            .apply {
                duration = 300L
                addListener(object : android.animation.AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: android.animation.Animator) {
                        dismiss()
                        action()
                    }
                })
                start()
            }
    }

    companion object Launcher {
        /**
         * onPositive is bound to the primary button and onNegative to the close button; both are
         * set before show().
         */
        fun show(context: Context, onPositive: () -> Unit, onNegative: () -> Unit) {
            val config = SailorIMAlertConfig.ConfigProvider.create()
            val alert = SailorIMAlert(context, config).apply {
                this.closeAction = onNegative
                this.primaryAction = onPositive
                show()
            }

            // 背景淡入，内容从底部滑入
            alert.backgroundView.alpha = 0f
            // The backdrop fades from 0 to 0.6 alpha, so the screen underneath stays partly
            // visible.
            ObjectAnimator.ofFloat(alert.backgroundView, "alpha", 0f, 0.6f).apply {
                duration = 300L
                start()
            }
            // Runs after the first layout, so the card height is known.
            alert.containerView.post {
                // The card is offset before the first animation frame, so it is not drawn at its
                // resting position first.
                alert.containerView.translationY = alert.containerView.height.toFloat()

                // This slide and the backdrop fade both last 300 ms, but the slide starts one
                // layout pass later.
                ObjectAnimator.ofFloat(
                    alert.containerView,
                    "translationY",
                    alert.containerView.height.toFloat(),
                    0f
                ).apply {
                    duration = 300L
                    start()
                }
            }
        }
    }
}

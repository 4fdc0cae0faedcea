/*
 * Supplies the four alert strings (title, content, tips and button label). ConfigProvider.create()
 * chooses the rider or the customer text package from ImChannelConfig.bizType. It passes each key
 * together with a built-in default to translateOrDefault. Both text packages live in the companion
 * and are shared by every create() call.
 */
package com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.dialog

import com.sankuai.sailor.oversea.im.constant.ImChannelConfig
import com.rallavik.android.i18n.I18nFacade
import com.rallavik.android.i18n.client.TextPackageManager

data class SailorIMAlertConfig(
    val title: String,
    val content: String,
    val tips: String,
    val primaryButtonText: String
) {

    /**
     * This no-arg form leaves title, content and tips empty and fixes only the button label;
     * create() does not use it.
     */
    constructor() : this("", "", "", "确认")

    object ConfigProvider {

        fun create(): SailorIMAlertConfig {
            // bizType is read separately for each field. 517 selects riderTexts and every other
            // value selects customerTexts.
            val title = if (ImChannelConfig.bizType == 517) {
                riderTexts.translateOrDefault("privacy_number_call_rider", "联系骑手")
            } else {
                customerTexts.translateOrDefault("Keeta_D_Calling_rider_4LJV", "联系顾客")
            }

            val content = if (ImChannelConfig.bizType == 517) {
                riderTexts.translateOrDefault(
                    "Keeta_C_app_call_text_7qXp",
                    "为保证您的隐私安全，您可以使用app内语音通话联系骑手。"
                )
            } else {
                customerTexts.translateOrDefault(
                    "Keeta_D_Calls_privacy_RieS",
                    "为保障顾客的隐私与安全，我们将通过应用内的语音通话功能联系顾客。"
                )
            }

            val tips = if (ImChannelConfig.bizType == 517) {
                riderTexts.translateOrDefault("privacy_number_recorded", "为保证服务质量，您的通话可能会被录音")
            } else {
                customerTexts.translateOrDefault("Keeta_D_Make_sure_call_k4MD", "您的通话可能会被录音，以确保服务质量")
            }

            val primaryButtonText = if (ImChannelConfig.bizType == 517) {
                riderTexts.translateOrDefault("Keeta_C_app_call_button_PfGi", "通过App拨打")
            } else {
                customerTexts.translateOrDefault("Keeta_D_Dial_keeta_P91Q", "通过Nimbo应用拨打")
            }

            // The strings are passed by name, so reordering the constructor parameters cannot swap
            // them.
            return SailorIMAlertConfig(
                title = title,
                content = content,
                tips = tips,
                primaryButtonText = primaryButtonText
            )
        }
    }

    /**
     * Both clients are created once, when the class is initialised, not on each create() call.
     */
    companion object {
        val riderTexts: TextPackageManager =
            I18nFacade.getProductClient("3", "YOUR_RIDER_I18N_PROJECT_KEY")
        val customerTexts: TextPackageManager =
            I18nFacade.getProductClient("7", "YOUR_CUSTOMER_I18N_PROJECT_KEY")
    }
}

/*
 * Sends a view click to one of two handlers, chosen by the integer type given at construction, and
 * casts the stored target to the class that handler expects.
 */
package com.sankuai.sailor.baseadapter.extension.courier.mach.container

import android.view.View
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.dialog.ConfirmAction
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.dialog.SailorIMAlert

class ClickListener(target: Any, type: Int) : View.OnClickListener {

    @JvmField
    val target: Any
    @JvmField
    val type: Int

    init {
        this.target = target
        this.type = type
    }

    // type 0 handles a QRScanActivity click, any other type a SailorIMAlert click
    override fun onClick(view: View?) {
        when (type) {
            // Precondition: target must be a QRScanActivity here and a SailorIMAlert in the other
            // branch, otherwise the cast throws ClassCastException when the click arrives.
            0 -> QRScanActivity.onBackButtonClick(target as QRScanActivity, view)
            else -> (target as SailorIMAlert).dismissWithAnimation(ConfirmAction(target))
        }
    }
}

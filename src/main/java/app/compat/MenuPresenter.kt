package app.compat

import menu.MenuPopupHelper

class MenuPresenter {
    @JvmField
    var overflowPopup: MenuPopupHelper? = null

    @JvmField
    var actionButtonPopup: MenuPopupHelper? = null

    /** Closes the overflow popup if it is shown; returns whether it did. */
    fun hideOverflowMenu(): Boolean {
        val helper = overflowPopup
        if (helper == null || !helper.isShowing()) return false
        helper.popup.dismiss()
        return true
    }
}

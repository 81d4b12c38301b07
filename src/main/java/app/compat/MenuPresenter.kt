package app.compat

import menu.MenuPopupHelper

class MenuPresenter {
    var overflowPopup: MenuPopupHelper? = null
    @JvmField var actionButtonPopup: MenuPopupHelper? = null

    fun hideOverflowMenu(): Boolean {
        val helper = overflowPopup
        if (helper == null || !helper.isShowing()) return false
        helper.popup.dismiss()
        return true
    }
}

/*
 * Holds two optional popup helpers; hiding the overflow menu returns true only when its popup's
 * dismiss reports true.
 */
package app.compat

import menu.MenuPopupHelper

class MenuPresenter {
    var overflowPopup: MenuPopupHelper? = null
    @JvmField var actionButtonPopup: MenuPopupHelper? = null

    fun hideOverflowMenu() = overflowPopup?.popup?.dismiss() == true
}

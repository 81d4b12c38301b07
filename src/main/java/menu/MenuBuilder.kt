/*
 * Minimal menu plumbing. MenuBuilder borrows the Menu of a PopupMenu anchored to a new, unattached
 * View, and MenuPopup only tracks a showing flag. MenuPopupHelper routes dismissal to
 * PanelCallback.onCloseMenu with allMenusAreClosing true.
 */
package menu

import android.content.Context
import android.view.Menu
import android.view.View
import android.widget.PopupMenu

class MenuBuilder(context: Context) : Menu by PopupMenu(context, View(context)).menu

interface PanelCallback {
    fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean)
    fun onOpenSubMenu(menu: MenuBuilder): Boolean
}

class MenuPopup(private val onDismiss: Runnable) {
    private var showing = false

    fun isShowing() = showing

    fun show() {
        showing = true
    }

    /** Returns whether it was showing. */
    fun dismiss(): Boolean {
        // A repeated dismiss does nothing, so onDismiss runs at most once per show.
        if (!showing) return false
        showing = false
        onDismiss.run()
        return true
    }
}

class MenuPopupHelper(menu: MenuBuilder, callback: PanelCallback) {
    @JvmField
    val popup = MenuPopup { callback.onCloseMenu(menu, true) }

    fun isShowing() = popup.isShowing()
}

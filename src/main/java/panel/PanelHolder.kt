/*
 * Plain holders linking a window callback to a decor, that decor's toolbar, and the toolbar's
 * optional ActionMenuView.
 */
package panel

import android.view.Window
import androidx.appcompat.widget.ActionMenuView

class PanelHolder(@JvmField val decor: PanelDecor, @JvmField val callback: Window.Callback)

class PanelDecor(@JvmField val toolbar: PanelToolbar)

class PanelToolbar(@JvmField val menuView: ActionMenuView?)

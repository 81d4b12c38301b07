// Stand-in for the appcompat toolbar menu view: a LinearLayout holding the presenter of its overflow popup.
package androidx.appcompat.widget

import android.content.Context
import android.widget.LinearLayout
import app.compat.MenuPresenter

/**
 * Lays out no menu items and extends LinearLayout, not LinearLayoutCompat as appcompat's class
 * does.
 */
open class ActionMenuView(context: Context) : LinearLayout(context) {
    @JvmField var mPresenter: MenuPresenter? = null
}

package media

import android.widget.EditText

/** Holds the EditText whose typed text is processed. */
class TextInputHelper(@JvmField val editText: EditText)

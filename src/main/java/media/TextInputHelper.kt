/*
 * Holds an EditText for callers to reach and adds no behaviour.
 */
package media

import android.widget.EditText

class TextInputHelper(val editText: EditText)

/*
 * Pairs an Android context with a name, both fixed at construction.
 */
package firebaseapp

import android.content.Context

class AppInstance(val context: Context, val name: String)

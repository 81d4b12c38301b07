/*
 * Holds one Context, fixed at construction.
 */
package holder

import android.content.Context

class ContextHolder(val context: Context)

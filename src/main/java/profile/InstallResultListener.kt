/*
 * Callback for an install result code with optional data, plus a notice that diagnostics were
 * compressed.
 */
package profile

import java.io.Serializable

interface InstallResultListener {
    fun onResultReceived(code: Int, data: Serializable?)
    fun onDiagnosticCompressed()
}

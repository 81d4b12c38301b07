// Stand-in for the performance library's session manager: one session with a random id.
package com.google.firebase.perf.session

import java.util.UUID

class SessionManager private constructor() {
    val sessionId: String = UUID.randomUUID().toString()

    companion object {
        private val INSTANCE = SessionManager()

        @JvmStatic fun getInstance() = INSTANCE
    }
}

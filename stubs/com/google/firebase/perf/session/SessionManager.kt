// Stand-in for the performance library's session manager: one instance.
package com.google.firebase.perf.session

class SessionManager private constructor() {
    companion object {
        private val INSTANCE = SessionManager()

        fun getInstance() = INSTANCE
    }
}

// Stand-in for the performance library's remote-config manager: no server here; values are the system properties "remote_config.<key>".
package com.google.firebase.perf.config

class RemoteConfigManager private constructor() {
    fun getBoolean(key: String) = System.getProperty("remote_config.$key")?.toBoolean()

    companion object {
        private val INSTANCE = RemoteConfigManager()

        fun getInstance() = INSTANCE
    }
}

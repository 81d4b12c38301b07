// Stand-in for the transport library's upload job: no server is reached; it records the upload its extras ask for and finishes the job.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Handler
import dispatch.TargetedRunnable

class JobInfoSchedulerService : JobService() {
    override fun onStartJob(params: JobParameters): Boolean {
        synchronized(uploads) { uploads.add("${params.extras.getString("backendName")}/${params.extras.getInt("priority")}") }
        Handler(mainLooper).post(TargetedRunnable(24, this, params))
        return true
    }

    override fun onStopJob(params: JobParameters) = true

    companion object {
        @JvmField val uploads = ArrayList<String>()
    }
}

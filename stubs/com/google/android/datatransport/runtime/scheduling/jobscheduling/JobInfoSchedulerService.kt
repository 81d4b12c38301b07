// Stand-in for the transport upload job: records the upload asked for (no server here) and finishes.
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
        val uploads = ArrayList<String>()
    }
}

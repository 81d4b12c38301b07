// Stand-in for the measurement client and its service: the client keeps listeners, a worker and a
// service proxy; the service's far side is a Binder that records each transaction it receives.
package com.google.android.gms.internal.measurement

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.util.Pair
import listener.EventListener
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The service as the client sees it: each call is one transaction on [remote]. */
class i0(private val remote: IBinder) {
    @Throws(RemoteException::class)
    fun registerOnMeasurementEventListener(listener: h0) {
        val data = Parcel.obtain()
        try {
            data.writeInterfaceToken(DESCRIPTOR)
            data.writeStrongBinder(listener)
            remote.transact(REGISTER_LISTENER, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            data.recycle()
        }
    }

    companion object {
        const val DESCRIPTOR = "measurement.IMeasurementService"
        const val REGISTER_LISTENER = IBinder.FIRST_CALL_TRANSACTION
    }
}

/** Stand-in for the service process: records the code of each transaction. */
class ServiceRecorder : Binder() {
    @JvmField val transactions = ArrayList<Int>()

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        data.enforceInterface(i0.DESCRIPTOR)
        synchronized(transactions) { transactions.add(code) }
        return true
    }
}

/** Measurement client: listener registry [e], service [h] (null until connected) and a worker. */
class k0_2 @JvmOverloads constructor(private val service: IBinder = ServiceRecorder()) {
    @JvmField val a = "FA"
    @JvmField val e = ArrayList<Pair<EventListener, h0>>()
    @JvmField @Volatile var h: i0? = null
    @JvmField val worker: ExecutorService = Executors.newSingleThreadExecutor()

    /** Runs [task] on the worker, connecting to the service first. */
    fun b(task: W_2) {
        worker.execute {
            if (h == null) h = i0(service)
            task.run()
        }
    }
}

/** Listener handed to the service: forwards each event to [listener]. */
class h0(@JvmField val listener: EventListener) : Binder() {
    fun onEvent(origin: String?, name: String?, params: Bundle?, timestamp: Long) =
        listener.onEvent(origin, name, params, timestamp)
}

/** Kind 3: registers [wrapper] with the client's service, on the client's worker. */
class W_2(private val client: k0_2, private val wrapper: h0, private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 3) return
        try {
            client.h?.registerOnMeasurementEventListener(wrapper)
        } catch (e: RemoteException) {
            Log.e(client.a, "Failed to register event listener", e)
        }
    }
}

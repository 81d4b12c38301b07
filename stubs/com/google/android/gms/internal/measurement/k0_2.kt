// Stand-in for the measurement client and service; the service's far side is a Binder that records each transaction.
package com.google.android.gms.internal.measurement

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.util.Pair
import listener.EventListener
import java.util.concurrent.Executors

class i0(private val remote: IBinder) {
    @Throws(RemoteException::class)
    fun registerOnMeasurementEventListener(listener: h0) {
        val data = Parcel.obtain()
        try {
            data.writeInterfaceToken(DESCRIPTOR)
            data.writeStrongBinder(listener)
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            data.recycle()
        }
    }

    companion object {
        const val DESCRIPTOR = "measurement.IMeasurementService"
    }
}

class ServiceRecorder : Binder() {
    val transactions = ArrayList<Int>()

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        data.enforceInterface(i0.DESCRIPTOR)
        synchronized(transactions) { transactions.add(code) }
        return true
    }
}

/** Measurement client: listeners [e], service [h] (null until connected by the worker). */
class k0_2 @JvmOverloads constructor(private val service: IBinder = ServiceRecorder()) {
    @JvmField val a = "FA"
    @JvmField val e = ArrayList<Pair<EventListener, h0>>()
    @JvmField @Volatile var h: i0? = null
    @JvmField val worker = Executors.newSingleThreadExecutor()

    fun b(task: W_2) = worker.execute {
        if (h == null) h = i0(service)
        task.run()
    }
}

class h0(@JvmField val listener: EventListener) : Binder()

/** Kind 3: registers [wrapper] with the client's service. */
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

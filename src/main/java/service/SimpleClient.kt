/*
 * One-way binder client. SimpleServiceProxy sends parcels without waiting for a reply, and
 * SimpleClient hands each ClientCall itself plus a new completion holder, then returns that
 * holder's task.
 */
package service

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import shared.ClientCall
import tasks.TaskCompletionHolder

class SimpleServiceProxy(val remote: IBinder) : IInterface {
    val descriptor = remote.interfaceDescriptor!!

    override fun asBinder() = remote

    fun send(data: Parcel, code: Int) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            // The parcel is recycled even when transact throws, so callers must not reuse it after
            // send.
            data.recycle()
        }
    }
}

class SimpleClient(private val proxy: SimpleServiceProxy) {
    fun service(): Any? = proxy

    fun run(call: ClientCall) = TaskCompletionHolder().also { call.accept(this, it) }.task
}

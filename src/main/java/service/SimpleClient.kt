package service

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import shared.ClientCall
import tasks.TaskCompletionHolder
import tasks.TaskImpl

class SimpleServiceProxy(val remote: IBinder) : IInterface {
    val descriptor: String = remote.interfaceDescriptor!!

    override fun asBinder() = remote

    /** A one-way call; data is recycled once sent. */
    fun send(data: Parcel, code: Int) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            data.recycle()
        }
    }
}

class SimpleClient(private val proxy: SimpleServiceProxy) {
    fun service(): Any? = proxy

    fun run(call: ClientCall): TaskImpl {
        val completion = TaskCompletionHolder()
        call.accept(this, completion)
        return completion.task
    }
}

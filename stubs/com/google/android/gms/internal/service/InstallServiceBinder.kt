// Stand-in for the far sides of the module-install and one-way client services: Binders that keep what was sent.
package com.google.android.gms.internal.service

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import client.RequestData
import install.InstallRequest

/** Code 2: token, callback, request, a null binder; it answers the callback: 0 and a session id, or -2 for no modules. */
class InstallServiceBinder : Binder() {
    val requests = ArrayList<InstallRequest?>()

    init {
        attachInterface(null, "install.IInstallService")
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != 2) return super.onTransact(code, data, reply, flags)
        data.enforceInterface(interfaceDescriptor!!)
        val callback = data.readStrongBinder()
        val request = if (data.readInt() != 0) InstallRequest.CREATOR.createFromParcel(data) else null
        data.readStrongBinder()
        requests.add(request)
        val answer = Parcel.obtain()
        answer.writeInterfaceToken(callback.interfaceDescriptor!!)
        if (request == null || request.modules.isEmpty()) {
            answer.writeInt(-2)
        } else {
            answer.writeInt(0)
            answer.writeInt(requests.size)
        }
        try {
            callback.transact(1, answer, null, IBinder.FLAG_ONEWAY)
        } finally {
            answer.recycle()
        }
        return true
    }
}

/** Code 1: token, then the request data, which it keeps. */
class ClientServiceBinder : Binder() {
    val received = ArrayList<RequestData?>()

    init {
        attachInterface(null, "client.IClientService")
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != 1) return super.onTransact(code, data, reply, flags)
        data.enforceInterface(interfaceDescriptor!!)
        received.add(if (data.readInt() != 0) RequestData.CREATOR.createFromParcel(data) else null)
        return true
    }
}

/*
 * Requests installation of named modules through a client and receives the outcome over a binder
 * callback. InstallRequest parcels only its module list, and CREATOR reads it back in the same
 * order. InstallCallback handles only transaction code 1, completing its task with the session id
 * or failing it with the status.
 */
package install

import android.os.Binder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import app.compat.TaggedHolder
import service.SimpleClient
import service.SimpleServiceProxy
import tasks.TaskCompletionHolder

typealias InstallClient = SimpleClient

typealias InstallServiceProxy = SimpleServiceProxy

class InstallRequest(val modules: ArrayList<String>) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeStringList(modules)
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InstallRequest> {
            // The list must be present in the parcel, or the non-null assertion throws.
            override fun createFromParcel(source: Parcel) = InstallRequest(source.createStringArrayList()!!)
            override fun newArray(size: Int) = arrayOfNulls<InstallRequest>(size)
        }
    }
}

class InstallApi(private val client: InstallClient) {
    fun install(request: InstallRequest) = client.run(TaggedHolder(this, request))
}

/** The far side's answer: a status (0 for success), then the install session's id. */
class InstallCallback(private val completion: TaskCompletionHolder, val tag: Int) : Binder(), IInterface {
    init {
        attachInterface(this, "install.InstallCallback")
    }

    override fun asBinder() = this

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != 1) return super.onTransact(code, data, reply, flags)
        // Rejects a parcel whose interface token differs from this callback's descriptor.
        data.enforceInterface(interfaceDescriptor!!)
        val status = data.readInt()
        // E.g. status 0 then 42 completes with 42, while status 5 fails with "Install failed with
        // status 5" and reads no id.
        if (status == 0) completion.task.setResult(data.readInt()) else completion.task.setException(IllegalStateException("Install failed with status $status"))
        return true
    }
}

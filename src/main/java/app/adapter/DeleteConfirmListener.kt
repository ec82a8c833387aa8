/*
 * On confirm, dismisses the dialog, removes the address at the adapter's lastPosition, and
 * refreshes the whole address list.
 */
package app.adapter

import android.content.DialogInterface

class DeleteConfirmListener(
    private val adapter: AddressAdapter2
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        adapter.addressList.removeAt(adapter.lastPosition)
        adapter.notifyDataSetChanged()
    }
}

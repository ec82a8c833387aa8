/*
 * Shows the saved addresses in a RecyclerView and handles editing and deleting them. In each bound
 * row, the edit icon opens the edit screen. The remove icon asks for confirmation, then
 * deleteAddress calls the service off the main thread. The result comes back on the main thread
 * through DeleteResponseHandler into handleResponse. lastPosition carries the confirmed row's
 * position from the confirm dialog to the later removal, and any failed call ends in a
 * no-connection dialog.
 */
package app.adapter

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.api.ServiceApi
import app.util.inflate
import com.gardemex.app.R
import com.gardemex.app.model.AddressModel
import com.gardemex.app.model.Response.DeleteAddressResponse
import com.gardemex.app.view.address.AddressListActivity
import com.gardemex.app.view.address.EditAddressActivity
import app.util.Translator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddressAdapter2(context: Context, private val application: Application) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * When true, the last position gets view type 0, so a LoadingViewHolder is built there instead
   * of an address row. getItemCount adds no extra row for it.
   */
  var showFooter = false
  var addressList: ArrayList<AddressModel> = ArrayList()
  /**
   * Position chosen in the confirm dialog, read later by handleResponse to know which row to
   * remove.
   */
  var lastPosition = 0
  private val ADDRESS_VIEW_TYPE = 1;
  private val typeface: Typeface

  var context: Context

  init {
    this.context = context
    typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!
  }

  override fun getItemCount(): Int {
    return addressList.size
  }

  /**
   * Example with three addresses: position 2 returns 0 when showFooter is true and 1 otherwise,
   * while positions 0 and 1 always return 1.
   */
  override fun getItemViewType(position: Int): Int {
    return when (position) {
      addressList.size - 1 -> if (showFooter) 0 else ADDRESS_VIEW_TYPE
      else -> ADDRESS_VIEW_TYPE
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (getItemViewType(position) == ADDRESS_VIEW_TYPE) {
      val viewHolder = holder as AddressViewHolder
      // Vector drawables need the compat loader before API 21
      val locationIcon = if (Build.VERSION.SDK_INT < 21) {
        VectorDrawableCompat.create(context.resources, R.drawable.ic_location_on_map, context.theme)
      } else {
        // Resources.getDrawable with a theme needs API 21, which this branch guarantees.
        context.resources.getDrawable(R.drawable.ic_location_on_map, context.theme)
      }
      viewHolder.addressCount.setCompoundDrawablesWithIntrinsicBounds(locationIcon, null, null, null)
      val addressModel = addressList.get(position)
      // City is preferred, and state is used only when city is an empty string.
      val address = if (addressModel.city.isEmpty()) {
        addressModel.state
      } else {
        addressModel.city;
      }
      // Example: 12, 3, A, Main, North with an empty city and state West give "12, 3, A, Main,
      // North, West"; empty parts still keep their commas.
      val addressDetail = addressModel.homeNo + ", " + addressModel.floor +
              ", " + addressModel.side + ", " + addressModel.street +
              ", " + addressModel.township + ", " + address

      if (Translator.isUnicode()) {
        viewHolder.addressCount.typeface = typeface
        viewHolder.addressDetail.typeface = typeface
        viewHolder.defaultAddressLabel.typeface = typeface
      }
      viewHolder.addressCount.text = addressList.get(position).address
      viewHolder.addressDetail.text = Translator.translate(addressDetail)
      // A use value of 1 marks the default address: it shows the default label and hides the
      // remove icon, so it has no delete action here.
      if (addressModel.use == 1) {
        viewHolder.imgRemove.visibility = View.GONE
        viewHolder.defaultAddressLabel.visibility = View.VISIBLE
      } else {
        viewHolder.imgRemove.visibility = View.VISIBLE
        viewHolder.defaultAddressLabel.visibility = View.GONE
      }
      // The context must be an AddressListActivity. The click logs an event with the session's
      // user id, then opens the edit screen with the address id.
      viewHolder.imgEdit.setOnClickListener({ view: View? ->
        val activity = context as AddressListActivity
        val params = Bundle()
        params.putString("app_version", "7.2.8")
        params.putString("rgo_user_id", activity.userSession.getStringOrEmpty("user"))
        activity.appEventsLogger.logEvent("Edit Address Click Event", params)
        val intent = Intent(context, EditAddressActivity::class.java)
        intent.putExtra("address", addressModel.addressId)
        // setFlags replaces any flags on the intent, then addFlags adds NEW_TASK, so both flags
        // end up set.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent)
      })
      viewHolder.imgRemove.setOnClickListener { v: View? ->
        val viewHolder = holder as AddressViewHolder
        // The position is read at click time from adapterPosition, not from the bind-time
        // position, so it follows rows that moved after earlier removals.
        val position: Int = viewHolder.adapterPosition
        val messageText = Translator.translate(context.getString(R.string.lbl_confirm_delete))
        val okText = Translator.translate(context.getString(R.string.lbl_delete))
        val cancelText = Translator.translate(context.getString(R.string.lbl_no_delete))
        val builder = AlertDialog.Builder(context)
        builder.setMessage(messageText)
        builder.setCancelable(false);
        // Only the delete button records the position and starts the service call; cancelling
        // leaves the list and lastPosition unchanged.
        builder.setPositiveButton(okText) { _, _ ->
          lastPosition = position
          deleteAddress(addressModel.addressId)
        }
        builder.setNegativeButton(cancelText) { dialog, _ -> dialog.dismiss() }
        val alert: AlertDialog = builder.create();

        alert.show()
      }

    }
  }

  /**
   * Runs the request on the io scheduler and delivers the result on the main thread, where the
   * handlers show dialogs and change the list.
   */
  fun deleteAddress(addressId: Int) {
    ServiceApi(application, false).apiService.deleteAddress(addressId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DeleteResponseHandler(this), this::handleError)
  }

  fun handleResponse(response: DeleteAddressResponse) {
    val code = response.response.code
    // Only a code of 200 shows the success dialog; a null or other code shows nothing and leaves
    // the list unchanged.
    if (code != null && code == 200) {
      val message: String = Translator.translate(response.response.message!!)
      val okText = Translator.translate(context.getString(R.string.lbl_ok))
      val builder = AlertDialog.Builder(context)
      builder.setMessage(message)
      builder.setPositiveButton(okText) { dialog, _ ->
        dialog.dismiss()
        // The row is removed only when the user taps OK, at the position saved on confirmation.
        // notifyDataSetChanged then rebinds every row.
        addressList.removeAt(lastPosition)
        notifyDataSetChanged()
      }
      val alert: AlertDialog = builder.create()
      alert.show()
    }
  }

  private fun handleError(error: Throwable) {
    showNoInternetConnectionDialog()
  }

  fun showNoInternetConnectionDialog() {
    val messageText = Translator.translate(context.getString(R.string.str_no_internet_connection))
    val okText = Translator.translate(context.getString(R.string.lbl_ok))
    val builder = AlertDialog.Builder(context)
    builder.setMessage(messageText)
    builder.setPositiveButton(okText) { dialog, _ -> dialog.dismiss() }
    val alert: AlertDialog = builder.create()
    alert.show()
  }

  override fun onCreateViewHolder(parent: ViewGroup, p1: Int): RecyclerView.ViewHolder {
    var viewHolder = if (p1 == ADDRESS_VIEW_TYPE) {
      AddressViewHolder(parent.inflate(R.layout.layout_address_item))
    } else {
      LoadingViewHolder(parent.inflate(R.layout.lay_loading))
    }
    return viewHolder
  }


  inner class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val addressCount = itemView.findViewById(R.id.lbl_address) as TextView
    val addressDetail = itemView.findViewById(R.id.txt_address) as TextView
    val imgRemove = itemView.findViewById(R.id.img_remove) as ImageView
    val imgEdit = itemView.findViewById(R.id.img_edit) as ImageView
    val defaultAddressLabel = itemView.findViewById(R.id.lbl_default_address) as TextView
    val addressItemLayout = itemView.findViewById(R.id.cardView) as CardView
    val constraintLayout = itemView.findViewById(R.id.address_layout) as ViewGroup

  }

  inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val progressBar = itemView.findViewById(R.id.loading_progress) as ProgressBar
  }
}

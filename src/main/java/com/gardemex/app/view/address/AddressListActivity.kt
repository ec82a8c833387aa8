/*
 * Shows the user's saved addresses in a list. onCreate sets up the title, the layout, a vertical
 * RecyclerView backed by AddressAdapter2 and the add-address button. Every onResume asks the
 * lazily built presenter to reload when there is a connection, so coming back from the add screen
 * refreshes the list. The presenter answers through AddressCallback: showAddress swaps the
 * adapter's contents, onError shows the error layout, and onFinished shows the session timeout
 * dialog.
 */
package com.gardemex.app.view.address

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AddressAdapter2
import app.callback.profile.AddressCallback
import app.callback.profile.SubmitCallback
import app.account.AddressPresenter
import com.gardemex.app.base.BaseActivity
import app.ui.address.AddAddressClickListener
import app.ui.dialog.BoldTypefaceSpan
import app.ui.dialog.SpacingItemDecoration
import app.util.bundleWithString
import app.util.forceGc
import com.gardemex.app.R
import com.gardemex.app.model.AddressModel
import com.gardemex.app.model.Response.AddressResponse
import kotlinx.android.synthetic.main.activity_address.*
import app.util.Translator
class AddressListActivity : BaseActivity(), AddressCallback {

    lateinit var addressRecycler: RecyclerView
    var addressAdapter: AddressAdapter2? = null
    /**
     * Built on first use in onResume rather than in onCreate, and then reused for the rest of the
     * activity's life.
     */
    private val presenterLazy: SubmitCallback by lazy { AddressPresenter(application, this) }
    private lateinit var linearLayoutManager : LinearLayoutManager
    /**
     * Holds the list from the last successful response.
     */
    private var addresses: ArrayList<AddressModel> = ArrayList<AddressModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = bundleWithString("""app_version""", "7.2.8")
        params.putString("rgo_user_id", userSession.getString("user"))
        appEventsLogger.logEvent("Address Activity", params)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        val title = SpannableStringBuilder(Translator.translate(getString(R.string.lbl_address_book)))
        if (Translator.shouldApplyTypeface()) {
            val tf = unicodeTypeface
            title.setSpan(BoldTypefaceSpan("", tf), 0, title.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        supportActionBar?.setTitle(title)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)

        setContentView(R.layout.activity_address)

        // Placed after setContentView, because the synthetic view references need the inflated
        // layout.
        if (Translator.shouldApplyTypeface()) {
            tvErrorMessage.setTypeface(unicodeTypeface)
            txt_error.setTypeface(unicodeTypeface)
        }

        addressRecycler= findViewById(R.id.address_recycler)
        linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        addressRecycler.layoutManager = linearLayoutManager
        val spaceDecoration = SpacingItemDecoration(8)
        addressRecycler.addItemDecoration(spaceDecoration)
        addressAdapter = AddressAdapter2(this, application)
        addressRecycler.adapter = addressAdapter
        // Tells the RecyclerView that changes to its items do not change its own size.
        addressRecycler.setHasFixedSize(true)

        add_new_address.setOnClickListener(AddAddressClickListener(this))
    }

    override fun onDestroy() {
        forceGc()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The !! throws if the tracker returns null; false shows the no-internet dialog unless the
        // activity is finishing.
        val hasConn = tracker.isConnected(this)!!
        if (hasConn) {
            presenterLazy.onSubmitted()
        } else {
            if (!isFinishing) callbacks.showInfoDialog(this, getString(R.string.lbl_no_internet))
        }
    }

    override fun showAddress(addressResponse: AddressResponse) {
        // Whatever the code, the progress and error views are hidden and the list is shown first;
        // a non-200 reply therefore keeps the old entries visible.
        progress_address.visibility = View.GONE
        llErrorLayout.visibility = View.GONE
        address_recycler.visibility = View.VISIBLE
        txt_error.visibility = View.GONE

        val code = addressResponse.response.code
        if (code != null && code == 200) {

            addressAdapter!!.showFooter = false
            // Old entries are removed from the front, with each removal notified; three old
            // addresses are removed at index 0 three times. The footer is cleared first, and the
            // loop ends when the adapter reports no items.
            while (addressAdapter!!.itemCount > 0) {
                val questionToDelete = addressAdapter!!.addressList[0]
                val questionIndex = addressAdapter!!.addressList.indexOf(questionToDelete)
                if (questionIndex > -1) {
                    addressAdapter!!.addressList.removeAt(questionIndex)
                    addressAdapter!!.notifyItemRemoved(questionIndex)
                }
            }
            addressAdapter!!.notifyDataSetChanged()

            addresses = addressResponse.data as ArrayList<AddressModel>
            // Each address is appended and notified at the last index. Starting from empty, the
            // second address is reported as inserted at 1. An empty list hides the recycler and
            // shows txt_error instead.
            if (addresses.size > 0) {
                for (addressModel in addresses) {
                    addressAdapter!!.addressList.add(addressModel)
                    addressAdapter!!.notifyItemInserted(addressAdapter!!.addressList.size - 1)
                }

            } else {
                address_recycler.visibility = View.GONE
                txt_error.visibility = View.VISIBLE
            }

        }
    }

    /**
     * The response text is not shown; only the error layout replaces the list.
     */
    override fun onError(response: String) {

        progress_address.visibility = View.GONE
        progress_address.visibility = View.GONE
        llErrorLayout.visibility = View.VISIBLE
        addressRecycler.visibility = View.GONE
    }

    /**
     * The presenter signals an expired session here; the dialog is skipped while the activity is
     * finishing.
     */
    override fun onFinished() {
        if (!isFinishing) callbacks.showSessionTimeoutDialog(this)
    }

    override fun setPresenter(presenter: SubmitCallback) {
    }
}

// Names this screen calls, served by the members that carry them.
private fun Translator.shouldApplyTypeface() = isUnicode()

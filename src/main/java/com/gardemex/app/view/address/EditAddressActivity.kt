/*
 * Lets the user edit one saved delivery address. onCreate reads the address id from the intent and
 * asks the presenter for it. The presenter then calls back into showUpdateAddress, showRegions,
 * showTownships, onAddressSaved or onSelect. showUpdateAddress fills the form and keeps the saved
 * region and township ids in fields, then requests the region and township lists. When those lists
 * arrive, the two spinners are built and the saved rows are preselected, while spinner selections
 * write the chosen ids into selectedRegion and selectedTownship.
 */
package com.gardemex.app.view.address

import app.util.forceGc
import timber.log.Timber
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import app.util.bundleWithString
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import app.callback.profile.AddressFormContract
import app.callback.profile.RegionCallback
import app.account.AddressFormPresenter
import com.gardemex.app.base.BaseActivity
import app.ui.address.DefaultAddressCheckListener
import app.ui.address.SaveAddressClickListener2
import app.ui.dialog.BoldTypefaceSpan
import com.gardemex.app.R
import com.gardemex.app.model.RegionModel
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.Response.RegionResponse
import com.gardemex.app.model.Response.TownshipResponse
import com.gardemex.app.model.Response.UpdateAddressResponse
import com.gardemex.app.model.TownshipModel
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_add_address.*
import app.util.Translator
class EditAddressActivity : BaseActivity(), RegionCallback {

    /**
     * Built on first use, so setPresenter does not replace it; the presenter receives this
     * activity as its RegionCallback.
     */
    val presenter : AddressFormContract by lazy {
        AddressFormPresenter(application, this) }
    /**
     * Holds 1 or 0 from the loaded address's use flag; showUpdateAddress sets it.
     */
    var checkboxUse = 0

    // Shows the soft keyboard once the view has taken focus
    fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    override fun showUpdateAddress(loginResponse: UpdateAddressResponse) {
        if (loginResponse.response.statusCode == 200) {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
            // Always requests the list for the fixed value 151, whatever the loaded address
            // contains.
            presenter.loadRegions(151)
            if(loginResponse.data.city!= null && loginResponse.data.city.isNotEmpty()) {
                // City is treated as a numeric id when it parses: "12" requests townships for 12,
                // while "abc" throws, the exception is swallowed and no township request is made.
                try {
                    presenter.loadTownships(loginResponse.data.city.toInt())
                } catch (e: NumberFormatException) {
                }
            }
            val homeNum = loginResponse.data.homeNo
            val floor = loginResponse.data.floor
            val side = loginResponse.data.side
            val street = loginResponse.data.street
            savedRegion = loginResponse.data.city
            savedTownship = loginResponse.data.township
            // Both ids are force-unwrapped, so a response without them throws here before the form
            // is filled.
            savedRegionId = loginResponse.data.regionId!!
            savedTownshipId = loginResponse.data.townshipId!!
            val delivery = loginResponse.data.delivery
            val comments = loginResponse.data.comments
            // Only ticks the box for use == 1; any other value leaves the checkbox as it already
            // is and just records 0.
            if (loginResponse.data.use == 1) {
                checkbox_use.isChecked = true
                checkboxUse = 1
            } else {
                checkboxUse = 0
            }

            // Falls back to the state when city is empty, e.g. city "" and state "S" gives "S" as
            // the last part of the summary line.
            val addressName = if(loginResponse.data.city.isEmpty()) {
                loginResponse.data.state
            } else {
                loginResponse.data.city
            }

            edt_address_name.setText(Translator.AppUtils.translate("${loginResponse.data.homeNo} , ${loginResponse.data.floor} , ${loginResponse.data.side} , ${loginResponse.data.street} , ${loginResponse.data.township} , $addressName"))
            edt_home_num.setText(Translator.AppUtils.translate(homeNum))
            edt_floor.setText(Translator.AppUtils.translate(floor))
            edt_side.setText(Translator.AppUtils.translate(side))
            edt_street.setText(Translator.AppUtils.translate(street))
            edt_delivery.setText(Translator.AppUtils.translate(delivery))
            edt_comments.setText(Translator.AppUtils.translate(comments))
        }
    }

    /**
     * Callback after a save request; the screen closes only on status 200, and any other code
     * leaves the form open with the progress dialog hidden.
     */
    override fun onAddressSaved(response: UpdateAddressResponse) {
        if(progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        val statusCode = response.response.statusCode
        if(statusCode == 200) {
            this.finish()
        }
    }

    /**
     * Id of the address being edited, taken from the "address" extra; it defaults to 0 when the
     * extra is absent.
     */
    var addressId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Analytics event for opening this screen, tagged with the user id stored in the session.
        val fBundle = bundleWithString("app_version", "7.2.8")
        fBundle.putString("rgo_user_id", this.userSession.getString("user"))
        appEventsLogger.logEvent("Edit Address Activity", fBundle)
        setContentView(R.layout.activity_add_address)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val t = SpannableStringBuilder(Translator.AppUtils.translate(getString(R.string.lbl_edit_address)))
        // The bold span covers the whole title and is applied only when unicode rendering is
        // active.
        if (Translator.AppUtils.isUnicode() ) {
            t.setSpan(BoldTypefaceSpan("", unicodeTypeface), 0, t.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        supportActionBar?.title = t
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)
        checkbox_use.setOnCheckedChangeListener(DefaultAddressCheckListener(this))
        // Empty mutable boxes handed to the save listener; nothing else in this class reads or
        // writes them.
        val homeNumber = Ref.ObjectRef<String?>()
        val floor = Ref.ObjectRef<String?>()
        val side = Ref.ObjectRef<String?>()
        val street = Ref.ObjectRef<String?>()
        val delivery = Ref.ObjectRef<String?>()
        val comments = Ref.ObjectRef<String?>()
        val township = Ref.ObjectRef<String?>()
        btn_save.setOnClickListener(
                SaveAddressClickListener2(this, homeNumber,
                        floor, side, street, delivery, comments, township)
        )
        btn_save.text = Translator.AppUtils.translate(getString(R.string.lbl_save))
        addressId = intent.getIntExtra("address", 0)
        // The address is fetched only when connected, and the progress dialog stays up until a
        // presenter callback dismisses it.
        if(tracker.isConnected(this)!!) {
            progressDialog.show()
            presenter.loadAddressById(addressId)
        } else {
            if(progressDialog.isShowing) {
                progressDialog.dismiss()
            }
            showNoInternetDialog()
        }
    }



    /**
     * Single shared callback that just closes whichever dialog invoked it, so no dialog reference
     * is kept.
     */
    object DismissClickListener : MaterialDialog.SingleButtonCallback {
        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }
    }

    override fun onDestroy() {
        // Runs the forced garbage collection before the base class tears down.
        clearAppCache()
        super.onDestroy()
    }

    fun showNoInternetDialog() {
        val dialog = MaterialDialog.Builder(this)
        dialog.content(Translator.AppUtils.translate(getString(R.string.str_no_internet_connection)))
        dialog.positiveText(Translator.AppUtils.translate(getString(R.string.lbl_ok)))
        dialog.onPositive (DismissClickListener)
        if(Translator.AppUtils.isUnicode()) {
            dialog.typeface(unicodeTypeface, unicodeTypeface)
        }
        val myDialog = dialog.build()
        myDialog.show()
    }

    /**
     * Error callback from the presenter, skipped while the activity is finishing. 500 and 504 show
     * the server error, 403 shows the session timeout, and every other code, e.g. 404, shows the
     * no internet message.
     */
    override fun onSelect(errorMessage: String, stateCode: Int) {
        if(progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if(!isFinishing) {
            when (stateCode) {
                504 -> callbacks.showInfoDialog(this, getString(R.string.lbl_server_error))
                500 -> callbacks.showInfoDialog(this, getString(R.string.lbl_server_error))
                403 -> callbacks.showSessionTimeoutDialog(this)
                else -> {
                    callbacks.showInfoDialog(this, getString(R.string.lbl_no_internet))
                }
            }
        }
    }

    override fun setPresenter(presenter: Any) {
        // The presenter is created lazily; the given one is only type-checked
        presenter as AddressFormContract
    }

    override fun showRegions(response: RegionResponse) {
        val loginResponse = response
        if (loginResponse.response.statusCode == 200) {
            // Replaces the stored list so the spinner positions index straight into regionList.
            regionList = loginResponse.data as ArrayList<RegionModel>

            val regions = ArrayList<String>()

            for (i in 0 until regionList.size) {
                // Labels are shown raw when the session's "unicode" flag is set, otherwise they
                // pass through convertFont.
                if(this.userSession.getBoolean("unicode")){
                    regions.add(regionList[i].region)
                } else {
                    regions.add(regionList[i].region.convertFont())
                }
            }

            // Creating adapter for spinner
            val dataAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, regions)

            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            // attaching data adapter to spinner
            val spinnerRegion = spinner_region
            spinnerRegion.adapter = dataAdapter
            spinnerRegion.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                    // The label read here is overwritten at once; only the region id is kept, as a
                    // string.
                    selectedRegion = parent!!.getItemAtPosition(position).toString()
                    selectedRegion = "${regionList[position].regionId}"
                    if (selectedRegion.isNotEmpty()) {
                        // Every region selection, including one made by setSelection below,
                        // reloads the township spinner for that region.
                        presenter.loadTownships(regionList[position].regionId)
                    }

                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    if (regionList.isEmpty()) return
                    selectedRegion = parent!!.getItemAtPosition(0).toString()
                    selectedRegion = "${regionList[0].regionId}"
                }
            }

            // Preselects the row whose id equals the saved one, e.g. ids [3, 7] with savedRegionId
            // 7 selects position 1; with no match the spinner keeps its default row.
            for (i in 0 until regionList.size) {
                // Writing data to log
                if (savedRegionId == regionList[i].regionId) {
                    Timber.tag("REGION :: ").d("IT IS SAME :: " + savedRegion)
                    spinner_region.setSelection(i)
                }
            }
        }
    }

    override fun showTownships(response: TownshipResponse) {
        val loginResponse = response
        if (loginResponse.response.statusCode == 200) {
            // As with regions, positions in the township spinner index directly into townshipList.
            townshipList = loginResponse.data as ArrayList<TownshipModel>

            val townships = ArrayList<String>()

            for (i in 0 until townshipList.size) {

                if(this.userSession.getBoolean("unicode")){
                    townships.add(townshipList[i].township)
                } else {
                    townships.add(townshipList[i].township.convertFont())
                }

            }


            // Creating adapter for spinner
            val dataAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, townships)

            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            // attaching data adapter to spinner
            val township = spinner_township
            township.adapter = dataAdapter

            val spinnerTownship = spinner_township
            spinnerTownship.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                    selectedTownship = parent!!.getItemAtPosition(position).toString()
                    // Only the township id survives as the selection, not the shown label.
                    selectedTownship = "${townshipList[position].id}"

                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    if (townshipList.isEmpty()) return
                    selectedTownship = parent!!.getItemAtPosition(0).toString()
                    selectedTownship = "${townshipList[0].id}"
                }
            }


            // Preselection needs a non-empty saved township name, but the match itself is made on
            // savedTownshipId.
            if (savedTownship.isNotEmpty()) {
                for (i in 0 until townshipList.size) {
                    // Writing data to log
                    if (savedTownshipId == townshipList[i].id ) {
                        Timber.tag("REGION TSP :: ").d("IT IS SAME :: " + savedTownship)
                        spinner_township.setSelection(i)
                    }
                }
            }


        }
    }

    /**
     * The saved values are filled by showUpdateAddress and read when the region and township lists
     * arrive; the selected values are written only by the spinner listeners.
     */
    var savedRegion: String = ""
    var savedTownship: String = ""
    var savedRegionId: Int = 0
    var savedTownshipId: Int = 0
    var selectedRegion: String = ""
    var selectedTownship: String = ""
    var regionList = ArrayList<RegionModel>()
    var townshipList = ArrayList<TownshipModel>()
}

// Names this screen calls, served by the members that carry them.
private val Translator.AppUtils get() = this
/**
 * Status code as read by the callbacks above, taken from the response's code.
 */
private val ResponseModel.statusCode get() = code
private val RegionModel.regionId get() = id
/**
 * Label conversion used when the unicode flag is off; it is the same translate call as elsewhere.
 */
private fun String.convertFont() = Translator.translate(this)
private fun clearAppCache() = forceGc()

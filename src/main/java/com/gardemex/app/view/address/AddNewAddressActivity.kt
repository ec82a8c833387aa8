/*
 * Lets the user enter a new address. onCreate logs an analytics event, sets the title and asks the
 * presenter for regions. It also wires the default checkbox and the save button to listener
 * classes that receive this activity. The presenter replies through the RegionCallback methods:
 * showRegions fills the region spinner, and each region selection calls loadTownships, whose reply
 * showTownships fills the township spinner. The chosen ids are kept as strings in regionId and
 * townshipId, so townships can only load after regions have. onAddressSaved closes the screen on a
 * 200 code, and onSelect turns an error code into a dialog.
 */
package com.gardemex.app.view.address

import timber.log.Timber as Logger
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.afollestad.materialdialogs.MaterialDialog
import app.callback.profile.AddressFormContract
import app.callback.profile.RegionCallback
import app.account.AddressFormPresenter
import com.gardemex.app.base.BaseActivity
import app.ui.address.AddressCheckedListener
import app.ui.dialog.AppDialogs
import app.ui.address.SaveAddressClickListener
import app.ui.dialog.BoldTypefaceSpan
import app.util.bundleWithString
import app.util.forceGc
import com.gardemex.app.R
import com.gardemex.app.model.RegionModel
import com.gardemex.app.model.Response.RegionResponse
import com.gardemex.app.model.Response.TownshipResponse
import com.gardemex.app.model.Response.UpdateAddressResponse
import com.gardemex.app.model.TownshipModel
import kotlinx.android.synthetic.main.activity_add_address.*
import kotlin.jvm.internal.Ref
import app.util.Translator
class AddNewAddressActivity : BaseActivity(), RegionCallback {

    private var counter: Int = 0
    /**
     * String form of the selected region's id; it stays empty until showRegions has set up the
     * spinner and a selection or fallback has happened.
     */
    var regionId : String = ""
    /**
     * String form of the selected township's id, taken from the township spinner in the same way
     * as regionId.
     */
    var townshipId : String = ""
    // 1 when the address is to become the default one, set by the checkbox listener.
    var isDefault: Int = 0
    /**
     * Replaced as a whole by each successful region response; spinner position p always refers to
     * regionList[p], so the list and the adapter must be replaced together.
     */
    private var regionList = kotlin.collections.ArrayList<RegionModel>()
    /**
     * Replaced by each successful township response, with the same position-to-index rule as
     * regionList.
     */
    private var townshipList = kotlin.collections.ArrayList<TownshipModel>()
    /**
     * Assigned in onCreate before any load is started; touching it from a callback before that
     * would throw an uninitialized-property error.
     */
    lateinit var editAddressPresenter: AddressFormContract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Analytics parameters are the app version plus the user id read from the session, logged
        // once each time the screen is created.
        val params = bundleWithString("""app_version""", "7.2.8")
        params.putString("rgo_user_id", userSession.getString("user"))

        appEventsLogger.logEvent("Add New Address Activity", params)

        editAddressPresenter = AddressFormPresenter(application, this)

        setContentView(R.layout.activity_add_address)
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        // The span covers the whole translated title; with SPAN_EXCLUSIVE_INCLUSIVE, text appended
        // at the end would also be bold.
        val title = SpannableStringBuilder(Translator.translate(getString(R.string.lbl_new_address)))
        if (Translator.shouldApplyTypeface()) {
            val tf = unicodeTypeface

            title.setSpan(BoldTypefaceSpan("", tf), 0, title.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            btn_save.setTypeface(unicodeTypeface)

        }
        supportActionBar!!.setTitle(title)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)
        // Starts the region-then-township chain after setContentView, so the spinners exist when
        // the presenter answers; the argument is passed to the presenter as is.
        editAddressPresenter.loadRegions(151)

        checkbox_use.setOnCheckedChangeListener(AddressCheckedListener(this))
        // Holders shared with the save listener
        val floor_number = Ref.ObjectRef<String>()
        val house_number = Ref.ObjectRef<String>()
        val street_name = Ref.ObjectRef<String>()
        val building_name = Ref.ObjectRef<String>()
        val delivery_comments = Ref.ObjectRef<String>()
        val location_info = Ref.ObjectRef<String>()
        val customer_name = Ref.ObjectRef<String>()
        // Each holder starts with a null element; any values they get are written by the save
        // listener, which shares them with this activity.
        btn_save.setOnClickListener(SaveAddressClickListener(this, floor_number, house_number, street_name, building_name, delivery_comments, location_info, customer_name))
    }

    override fun onDestroy() {
        forceGc()
        super.onDestroy()
    }

    override fun showRegions(regionResponse: RegionResponse) {
        val code = regionResponse.response.code
        // Only a 200 code replaces the list and spinner; a null or any other code leaves the
        // previous region choices in place.
        if (code != null && code == 200) {

            regionList = regionResponse.data as ArrayList<RegionModel>
            val spnrList = kotlin.collections.ArrayList<String>()
            // Labels are added in list order, so choosing the third entry (position 2) reads
            // regionList[2].
            for (i in 0 until regionList.size) {
                spnrList.add(Translator.translate(regionList[i].region))
            }
            val adp1 = ArrayAdapter(this,
                    android.R.layout.simple_spinner_item, spnrList)
            adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner_region.adapter = adp1
            spinner_region.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                // Selecting a region stores its id and requests that region's townships; a spinner
                // normally reports its first selection once the adapter is set, so the first
                // region's townships load without a tap.
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    regionId = regionList[position].regionId.toString()
                    editAddressPresenter.loadTownships(regionList[position].regionId)
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                    // Falls back to the first region; with an empty list nothing is set.
                    if (regionList.isEmpty()) return
                    regionId = regionList[0].regionId.toString()
                }
            }
        }
    }

    override fun showUpdateAddress(response: UpdateAddressResponse) {

    }

    override fun onAddressSaved(editAddressResponse: UpdateAddressResponse) {
        // The dialog is dismissed only if it is showing, so the reply is handled the same way
        // whether or not a save spinner was up.
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        Logger.tag("FUCK :: ").log("""FINISHIT""")

        val code = editAddressResponse.response.code
        // Any code other than 200 leaves the screen open without a message.
        if (code != null && code == 200) {
            Logger.tag("FUCK :: ").log("""FINISHIT""")
            finish()
        }
    }

    override fun onSelect(response: String, code: Int) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }

        if (!isFinishing) {
            // 403 opens the session timeout dialog, and 500 and 504 show the server error text.
            // Any other code, including 0, shows the no-internet text. No dialog is shown while
            // the activity is finishing.
            when (code) {
                403 -> callbacks.showSessionTimeoutDialog(this)
                504 -> callbacks.showInfoDialog(this, getString(R.string.lbl_server_error))
                500 -> callbacks.showInfoDialog(this, getString(R.string.lbl_server_error))
                else -> callbacks.showInfoDialog(this, getString(R.string.lbl_no_internet))
            }
        }
    }

    override fun showTownships(response: TownshipResponse) {
        val code = response.response.code
        if (code != null && code == 200) {

            townshipList = response.data as ArrayList<TownshipModel>
            val spnrList = kotlin.collections.ArrayList<String>()
            for (i in 0 until townshipList.size) {
                spnrList.add(Translator.translate(townshipList[i].township))
            }
            val adp1 = ArrayAdapter(this,
                    android.R.layout.simple_spinner_item, spnrList)
            adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner_township.adapter = adp1
            spinner_township.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                // Unlike regions, townships store their id field directly, and no further load
                // follows.
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    townshipId = townshipList[position].id.toString()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                    // Falls back to the first township; with an empty list nothing is set.
                    if (townshipList.isEmpty()) return
                    townshipId = townshipList[0].id.toString()
                }
            }
        }
    }

    // Shows the soft keyboard once the view has taken focus
    fun requestFocus(view: View) {
        // requestFocus returns false when the view cannot take focus; in that case the window's
        // keyboard mode is left unchanged.
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    fun showNoInternetConnectionDialog() {
        // Texts are translated before display, and the OK button closes the dialog through the
        // shared dismiss callback.
        val builder = MaterialDialog.Builder(this)
        builder.content(Translator.translate(getString(R.string.str_no_internet_connection)))
        builder.positiveText(Translator.translate(getString(R.string.lbl_ok)))
        builder.onPositive(AppDialogs.DismissCallback.instance)
        if (Translator.shouldApplyTypeface()) {
            val primary = unicodeTypeface
            val secondary = unicodeTypeface
            builder.typeface(primary, secondary)
        }
        val dialog = builder.build()
        dialog.show()
    }

    override fun setPresenter(presenter: AddressFormContract) {
    }
}

// Names this screen calls, served by the members that carry them.
private fun Translator.shouldApplyTypeface() = isUnicode()
/**
 * On RegionModel, regionId reads its id, so the stored string and the loadTownships argument come
 * from the same value.
 */
private val RegionModel.regionId get() = id

/** The project logs through Timber; `log` is its debug line. */
private fun Logger.Tree.log(message: String) = d(message)

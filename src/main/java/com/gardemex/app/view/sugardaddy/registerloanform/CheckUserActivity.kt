/*
 * Screen that checks a customer by phone number and NRC number before moving on to the instalment
 * user info screen. onCreate must run first: it sets the lateinit repository, fills the phone
 * field from shared preferences, and binds the prefix and type spinners. setSpiinnerCode fills the
 * code spinner for a given index into the nrc.json asset. The repository reports back through
 * showCheckCustomer or onError, which close the progress dialog and then either open the next
 * screen or show a message dialog.
 */
package com.gardemex.app.view.sugardaddy.registerloanform

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import app.ViewIds
import com.gardemex.app.base.BaseActivity
import app.garronia.listeners.CheckUserClickListener
import app.garronia.listeners.CheckUserCodeSpinnerListener
import app.garronia.listeners.CheckUserRelationSpinnerListener
import app.garronia.listeners.CheckUserTypeSpinnerListener
import app.callback.instalment.ActionCallback
import app.callback.instalment.CustomerCallback
import app.remote.impl.CustomerCheckRepository
import com.gardemex.app.R
import com.gardemex.app.model.Response.CheckCustomerResponse
import me.myatminsoe.mdetect.MMEditText
import org.json.JSONArray
import org.json.JSONException
import app.util.Translator
import java.io.IOException

class CheckUserActivity : BaseActivity(), CustomerCallback {


    /**
     * Set in onCreate, so reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var checkUserPresenter: ActionCallback
    /**
     * Parsed again from the asset on every setSpiinnerCode call.
     */
    lateinit var nrcJson: JSONArray
    private val nrcPrefixes = arrayOf("၁", "၂", "၃", "၄", "၅", "၆", "၇", "၈", "၉", "၁၀", "၁၁", "၁၂", "၁၃", "၁၄")
    /**
     * Replaced in onCreate by one of two label sets, chosen by the "unicode" preference.
     */
    private var nrcTypes = arrayOf("နိုင်", "ဧည့်", "ပြု", "စ", "သ", "သီ")
    /**
     * All three start empty, and nothing in this class assigns them.
     */
    var nrcPrefix = ""
    var nrcType = ""
    var nrcCode = ""
    /**
     * Filled in onCreate from the preference "phone_num", or "" when that key is absent.
     */
    var phoneNumber: String = ""

    /**
     * position picks an object in nrc.json's top-level array, and that object's "cities" array
     * fills the spinner. For example, position 0 lists the first object's cities. An index out of
     * range throws JSONException, which is caught, so the spinner gets an empty list.
     */
    fun setSpiinnerCode(position: Int) {
        val cities: MutableList<String> = ArrayList()
        try {
            //load nrc.json file from assets
            val inputStream = resources.assets.open("nrc.json")
            //read data with buffer
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            val data = String(buffer)
            nrcJson = JSONArray(data)

            val jsonArray = nrcJson.getJSONObject(position).getJSONArray("cities")

            for (i in 0 until jsonArray.length()) {
                cities.add(jsonArray[i].toString())
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }


        //sort cities
        val listToSort: MutableList<String> = mutableListOf()
        for (city in cities) {
            listToSort.add(city)
        }
        // Natural String order, which compares character codes.
        listToSort.sort()

        val adapter2 = ArrayAdapter(this@CheckUserActivity, R.layout.layout_spinner_item, listToSort)
        adapter2.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)

        findViewById<AppCompatSpinner>(ViewIds.spinner_nrc_code).apply {
            adapter = adapter2
            // A new listener replaces the old one on every call.
            onItemSelectedListener = CheckUserRelationSpinnerListener(this@CheckUserActivity)
        }


    }

    /**
     * Only code 200 moves on; any other code shows the server message.
     */
    override fun showCheckCustomer(response: CheckCustomerResponse) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (response.response.code == 200) {

            // Reassigns the activity's own intent property.
            intent = Intent(this, InstalmentUserInfoActivity::class.java)
            intent.putExtra("instalment_user_id", response.data.instalment_user_id)
            // Finishing first takes this screen off the back stack, so Back does not return to it.
            finish()
            startActivity(intent)
        } else {
            showMessageDialog(response.response.message!!)
        }
    }

    override fun onError(error: String) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        showMessageDialog(error!!)
    }

    fun showMessageDialog(message: String) {
        val builder = AlertDialog.Builder(this)
        // Both the message and the button label go through Translator.
        builder.setMessage(Translator.translate(message))
        builder.setPositiveButton(Translator.translate(getString(R.string.lbl_ok)), DismissListener)
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * One stateless listener shared by every dialog; it only closes the dialog that was clicked.
     */
    object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog!!.dismiss()
        }

    }

    fun setPresenter(presenter: ActionCallback) {
        // the presenter is created in onCreate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loan_activity_check_user)
        // The repository gets this activity for both arguments.
        checkUserPresenter = CustomerCheckRepository(this, this)


        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        phoneNumber = applicationContext.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
            .getString("phone_num", "")!!

        findViewById<MMEditText>(ViewIds.edt_phone).setText(phoneNumber)


        val adapter1 = ArrayAdapter(this@CheckUserActivity, R.layout.layout_spinner_item, nrcPrefixes)
        adapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        findViewById<AppCompatSpinner>(ViewIds.spinner_nrc_prefix).apply {
            adapter = adapter1
            onItemSelectedListener = CheckUserCodeSpinnerListener(this@CheckUserActivity)
        }


        // When the flag is absent it reads false, so the second label set is used.
        val isUnicode = applicationContext.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
            .getBoolean("unicode", false)

        if (isUnicode) {
            nrcTypes = arrayOf("နိုင်", "ဧည့်", "ပြု", "စ", "သ", "သီ")
        } else {
            nrcTypes = arrayOf("ႏိုင္", "ဧည့္", "ျပဳ", "စ", "သ", "သီ")
        }

        val adapter2 = ArrayAdapter(this@CheckUserActivity, R.layout.layout_spinner_item, nrcTypes)
        adapter2.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        findViewById<AppCompatSpinner>(ViewIds.spinner_nrc_type).apply {
            adapter = adapter2
            onItemSelectedListener = CheckUserTypeSpinnerListener(this@CheckUserActivity)
        }

        // Submit is handled by a listener that holds this activity.
        findViewById<Button>(ViewIds.btn_submit).setOnClickListener(CheckUserClickListener(this))
    }


}

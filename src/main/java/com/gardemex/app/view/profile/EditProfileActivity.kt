/*
 * Lets a signed-in user review and change their profile: name, gender, birthday, email and the
 * four-part NRC (prefix, code, type, number), with the phone number shown read-only. onCreate
 * fills the fields from intent extras, and touch listeners open picker dialogs whose click
 * listeners write back into the fields and into prefixPosition and gender. The save button runs
 * checkRequireField, which validates fields in order and passes the values to the presenter's
 * onRegister. The presenter reports back through the ProfileCallback methods, and every one of
 * them first dismisses the shared progressDialog. Text goes through MDetect, toUnicode or toZawgyi
 * depending on the device font or the stored "unicode" preference.
 */
package com.gardemex.app.view.profile

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Patterns
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import com.afollestad.materialdialogs.MaterialDialog
import com.gardemex.app.R
import app.callback.profile.ProfileCallback
import app.callback.profile.RegisterCallback
import com.gardemex.app.model.Response.ProfileResponse
import app.account.ProfileEditPresenter
import app.ui.dialog.BoldTypefaceSpan
import com.gardemex.app.base.BaseActivity
import app.profile.edit.BirthdayDateSetListener
import app.profile.edit.DismissDialogListener
import app.profile.edit.NrcCodeClickListener
import app.profile.edit.NrcPrefixClickListener
import app.profile.edit.NrcTypeClickListener
import app.profile.edit.RequiredFieldClickListener
import app.util.toUnicode
import app.util.toZawgyi
import java.io.IOException
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_edit_profile.*
import me.myatminsoe.mdetect.MDetect
import me.myatminsoe.mdetect.MMButtonView
import org.json.JSONArray
import org.json.JSONException
import unnamed.EditProfileTouchListener
import unnamed.GenderSelectListener
import app.util.forceGc

class EditProfileActivity : BaseActivity(), ProfileCallback {

    /**
     * Index of the chosen entry in prefixes, also used as the index into the nrc.json array when
     * building the code list, so it must be set before showNrcCodeDialog is opened.
     */
    var prefixPosition = 0
    /**
     * Alias that reads and writes prefixPosition, so both names always hold the same value.
     */
    var selectedNrcPrefixIndex: Int
        get() = prefixPosition
        set(value) { prefixPosition = value }
    /**
     * When true, the screen loads profile data on open and asks for confirmation before leaving on
     * back.
     */
    var isFromBuyNow : Boolean = false
    var nrcArray: JSONArray ?= null
    val prefixes = arrayOf("၁", "၂", "၃", "၄", "၅", "၆", "၇", "၈", "၉", "၁၀", "၁၁", "၁၂", "၁၃", "၁၄")
    val nrcPrefixes get() = prefixes
    /**
     * Replaced on every shoeNrcTypeDialog call with the set that matches the current "unicode"
     * preference.
     */
    var nrcTypes = arrayOf("နိုင်", "ဧည့်", "ပြု", "စ", "သ", "သီ")

    /**
     * Holds "MALE", "FEMALE" or "" and is what gets sent on save, separate from the localized text
     * shown in edt_gender.
     */
    var gender = ""

    /**
     * Created on first use with this activity as the callback, which is either the isFromBuyNow
     * load in onCreate or the first valid save.
     */
    private val presenter: RegisterCallback by lazy { ProfileEditPresenter(application, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setContentView(R.layout.activity_edit_profile)

        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
        appEventsLogger.logEvent("Edit Profile Activity", bundle)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        var spannable = SpannableStringBuilder(MDetect.getText(getString(R.string.lbl_edit_account)))

        if (MDetect.isUnicode()) {
            // The bold span and the unicode typeface on the title and save button are applied only
            // when MDetect reports a Unicode font; otherwise the default styling stays.
            spannable.setSpan(BoldTypefaceSpan("", unicodeTypeface),0, spannable.length,  Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            val button = btn_save as Button
            button.typeface = unicodeTypeface
        }

        supportActionBar?.title = spannable

        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)

        if (intent.extras != null) {
            edt_name.setText(intent.getStringExtra("username"))
            edt_phone_num.setText(intent.getStringExtra("phone_number"))
            edt_nrc_prefix.setText(intent.getStringExtra("nrc_prefix"))
            edt_nrc_code.setText(intent.getStringExtra("nrc_code"))
            val nrcType = intent.getStringExtra("nrc_type")
            if (nrcType != null){
                edt_nrc_type.setText(MDetect.getText(nrcType))
            }
            edt_nrc_num.setText(intent.getStringExtra("nrc_number"))
            edt_gender.setText(intent.getStringExtra("gender"))
            // Maps the localized gender label back to the server value by comparing against the
            // same MDetect-converted strings used for display; any other text, or a missing extra,
            // gives "".
            gender = when (intent.getStringExtra("gender")) {
                MDetect.getText(getString(R.string.str_male)) -> "MALE"
                MDetect.getText(getString(R.string.str_female)) -> "FEMALE"
                else -> ""
            }
            edt_birthday.setText(intent.getStringExtra("birthday"))
            edt_email.setText(intent.getStringExtra("email"))
            // Read only when extras exist; with no extras the flag stays false.
            isFromBuyNow = intent.extras!!.getBoolean("isFromBuyNow")
        }

        // The phone number is shown but cannot be edited here and is not part of the onRegister
        // call.
        edt_phone_num.isEnabled = false

        // Each NRC field gets its own index, 0 to 2, so one listener class can serve all three
        // fields.
        edt_nrc_prefix.setOnTouchListener(EditProfileTouchListener(0,this))
        edt_nrc_code.setOnTouchListener(EditProfileTouchListener(1,this))
        edt_nrc_type.setOnTouchListener(EditProfileTouchListener(2,this))
        edt_gender.setOnTouchListener(GenderTouchListener(this))

        // A birthday that is already set locks the field, so it can only be chosen once; an empty
        // one gets a date picker that opens on today's date.
        if (edt_birthday.text.toString().isEmpty()) {
            var c = Calendar.getInstance()
            var year = c.get(Calendar.YEAR)
            var month = c.get(Calendar.MONTH)
            var day = c.get(Calendar.DAY_OF_MONTH)

            var dpd= DatePickerDialog(this,BirthdayDateSetListener(this), year, month, day)
            edt_birthday.setOnTouchListener(BirthdayTouchListener(dpd))
        } else {
            edt_birthday.isEnabled = false
        }

        (btn_save as MMButtonView).setOnClickListener(RequiredFieldClickListener(this))

        // Shows the progress dialog before the presenter call so that whichever callback answers
        // can dismiss it.
        if (isFromBuyNow) {
            if (!isFinishing) {
                progressDialog.show()
            }
            presenter.onFinished()
        }
    }

    fun showNrcPrefixDialog() {

        // Opening any NRC picker clears a previous NRC error message.
        lbl_nrc_error.visibility = View.GONE

        val builder = AlertDialog.Builder(this)
        builder.setItems(prefixes,NrcPrefixClickListener(this))
        val dialog = builder.create()

        if (!isFinishing) {
            dialog.show()
        }
    }

    fun showNrcCodeDialog() {

        lbl_nrc_error.visibility = View.GONE

        // The city list is taken from the nrc.json entry at this index, so prefix 0 reads the
        // first object's "cities" array.
        val nPosition = prefixPosition
        val arrNrc = ArrayList<String>()
        try {
            val inputStream = resources.assets.open("nrc.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val json = String(buffer, charset("UTF-8"))

            nrcArray = JSONArray(json)
            val cities = nrcArray!!.getJSONObject(nPosition).getJSONArray("cities")

            // Each city is added as its string form, so non-string entries still produce labels.
            for (i in 0 until cities.length()) {
                arrNrc.add(cities.get(i).toString())
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        val nrcCodes = arrNrc.toTypedArray()
        // Sorting happens before the array reaches NrcCodeClickListener, so the listener receives
        // the same ordered array the dialog shows and a clicked position matches its entry.
        nrcCodes.sort()

        val builder = AlertDialog.Builder(this)
        builder.setItems(nrcCodes,NrcCodeClickListener(this,nrcCodes))
        val dialog = builder.create()

        if (!isFinishing) {
            dialog.show()
        }
    }

    fun shoeNrcTypeDialog() {

        lbl_nrc_error.visibility = View.GONE

        // Follows the stored preference, not MDetect, so the list encoding matches the way
        // checkRequireField later treats edt_nrc_type on save.
        var unicode = userSession.getBooleanPref("unicode")
        nrcTypes = if (unicode) {
            arrayOf("နိုင်", "ဧည့်", "ပြု", "စ", "သ", "သီ")
        } else {
            arrayOf("\u108f\u102d\u102f\u1004\u1039", "\u1027\u100a\u1037\u1039", "\u103b\u1015\u1033", "\u1005", "\u101e", "\u101e\u102e")
        }

        val builder = AlertDialog.Builder(this@EditProfileActivity)
        builder.setItems(nrcTypes,NrcTypeClickListener(this))
        val dialog = builder.create()

        if (!isFinishing) {
            dialog.show()
        }
    }

    fun showGenderDialog() {

        val dialog = Dialog(this, R.style.DialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so the dialog closes only through the handlers given to
        // GenderSelectListener, which receive the dialog itself.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_gender)
        val maleLayout = dialog.findViewById(R.id.lay_edit_profile_gender_male) as LinearLayout
        val femaleLayout = dialog.findViewById(R.id.lay_edit_profile_gender_female) as LinearLayout
        val imgMale = dialog.findViewById(R.id.activity_img_edit_profile_male) as ImageView
        val imgFemale = dialog.findViewById(R.id.activity_img_edit_profile_female) as ImageView
        val title = dialog.findViewById(R.id.select_gender_title) as TextView
        val male = dialog.findViewById(R.id.activity_txt_edit_profile_male) as TextView
        val female = dialog.findViewById(R.id.activity_txt_edit_profile_female) as TextView

        title.text = MDetect.getText(getString(R.string.lbl_gender))
        male.text = MDetect.getText(getString(R.string.str_male))
        female.text = MDetect.getText(getString(R.string.str_female))

        // Each listener gets the label and image for its own option first and the other option's
        // image after it; index 0 is male and 1 is female.
        maleLayout.setOnClickListener(GenderSelectListener(0,this,male,imgMale,imgFemale,dialog))
        femaleLayout.setOnClickListener(GenderSelectListener(1,this,female,imgFemale,imgMale,dialog))
        if(!isFinishing){
            dialog.show()
        }
    }

    /**
     * Validates name, gender, birthday and email in that order and stops at the first failure,
     * marking that field and focusing it, so later fields keep their previous error state. Only
     * when all four pass and the network is up does it send the data; otherwise it shows a
     * no-connection dialog.
     */
    fun checkRequireField() {
        var isValidUserName = false
        when {
            // Trimming means a name of only spaces counts as empty and fails.
            edt_name.text.toString().trim().isEmpty() -> {
                layout_name.error = "Error"
                focusAndShowInput(edt_name)
                isValidUserName = false
            }
            else -> {
                layout_name.isErrorEnabled = false
                isValidUserName = true
            }
        }

        if (isValidUserName) {
            var isValidGender = false
            when {
                edt_gender.text.toString().trim().isEmpty() -> {
                    layout_gender.error = "Error"
                    focusAndShowInput(edt_gender)
                    isValidGender = false
                }
                else -> {
                    layout_gender.isErrorEnabled = false
                    isValidGender = true
                }
            }

            if (isValidGender) {
                var isValidDob = false
                when {
                    edt_birthday.text.toString().trim().isEmpty() -> {
                        layout_birthday.error = "Error"
                        focusAndShowInput(edt_birthday)
                        isValidDob = false
                    }
                    else -> {
                        layout_birthday.isErrorEnabled = false
                        isValidDob = true
                    }
                }

                if (isValidDob) {
                    var isValidEmailAddress = false
                    when {
                        // An empty email fails the pattern but is accepted because email is
                        // optional; a non-empty value that does not match, such as "a@b" or " ",
                        // is rejected. The emptiness check uses the untrimmed text, so "  " takes
                        // the error branch.
                        !Patterns.EMAIL_ADDRESS.matcher(edt_email.text.toString().trim()).matches() -> {
                            if (edt_email.text.toString().isEmpty()) {
                                layout_email.isErrorEnabled = false
                                isValidEmailAddress = true
                            } else {
                                layout_email.error = "Please enter valid email address"
                                focusAndShowInput(edt_email)
                                isValidEmailAddress = false
                            }
                        }
                        else -> {
                            layout_email.isErrorEnabled = false
                            isValidEmailAddress = true
                        }
                    }

                    if (isValidEmailAddress) {
                        // The result of isConnected is asserted non-null; a true result sends, and
                        // anything else shows the dialog.
                        if (tracker.isConnected(applicationContext)!!) {
                            val bundle = Bundle()
                            bundle.putString("app_version", "7.2.8")
                            bundle.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
                            appEventsLogger.logEvent("Save Edited Profile Click Event", bundle)

                            var email = edt_email.text.toString()

                            // The name and the NRC type go through toUnicode only when the unicode
                            // preference is off. Phone, NRC prefix, code and number are sent as
                            // typed.
                            var username = if (userSession.getBooleanPref("unicode")) {
                                edt_name.text.toString()
                            } else {
                                edt_name.text.toString().toUnicode()
                            }

                            var nrcType = if (userSession.getBooleanPref("unicode")) {
                                edt_nrc_type.text.toString()
                            } else {
                                edt_nrc_type.text.toString().toUnicode()
                            }

                            // This sends the gender property ("MALE" or "FEMALE"), set wherever
                            // edt_gender is filled or picked.
                            var genderStr = gender
                            var birthday = edt_birthday.text.toString()
                            var nrcPref = edt_nrc_prefix.text.toString()
                            var nrcCode = edt_nrc_code.text.toString()
                            var nrcNum = edt_nrc_num.text.toString()

                            if (email.isEmpty()) {
                                email = ""
                            }

                            progressDialog.show()

                            // The progress dialog shown just before this call is dismissed later
                            // by showProfile, onError or onFinished.
                            presenter.onRegister(username,
                                birthday,
                                email,
                                genderStr,
                                nrcPref,
                                nrcCode,
                                nrcType,
                                nrcNum)
                        } else {
                            val builder = MaterialDialog.Builder(this)
                            builder.content(MDetect.getText(getString(R.string.str_no_internet_connection)))
                            builder.positiveText(MDetect.getText(getString(R.string.lbl_ok)))
                            // The only button just closes the dialog, leaving the form as it is so
                            // the user can retry.
                            builder.onPositive(DismissDialogListener)
                            if (MDetect.isUnicode()) {
                                builder.typeface(unicodeTypeface, unicodeTypeface)
                            }
                            val dialog = builder.build()
                            if (!isFinishing) {
                                dialog.show()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the save result: on code 200 it stores a non-empty returned name under "username"
     * and closes the screen; any other code shows the server message and keeps the screen open.
     */
    override fun showProfile(response: ProfileResponse) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        // Checking code against null first means a missing code goes to the error branch instead
        // of comparing null to 200.
        if (response.response!!.code != null && response.response!!.code == 200) {
            if (!response.data!!.name.isNullOrEmpty()) {
                userSession.putStringPref("username", response.data!!.name!!)
            }

            finish()
        } else {
            if (!isFinishing) {
                // The message is asserted non-null, so a non-200 response must carry a message.
                callbacks.showInfoDialog(this, response.response!!.message!!)
            }
        }
    }

    /**
     * Fills the form from a loaded profile on code 200; any other code only dismisses the progress
     * dialog and leaves the fields unchanged.
     */
    override fun showProfileUpdate(response: ProfileResponse) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (response.response!!.code != null && response.response!!.code == 200) {
            // A null birthday leaves the field empty. A value with a time part, such as
            // "1990-05-01T00:00:00", is cut at the first "T" to "1990-05-01". A plain date is
            // shown as it is.
            if (response.data!!.birthday?.contains("T") == true) {
                edt_birthday.setText(response.data!!.birthday!!.split("T").toTypedArray()[0])
            } else {
                edt_birthday.setText(response.data!!.birthday)
            }
            // NRC fields are overwritten only when the server sends a value, so null keeps what
            // the intent provided.
            if (response.data!!.nrcPrefix != null) {
                edt_nrc_prefix.setText(response.data!!.nrcPrefix)
            }
            if (response.data!!.nrcCode != null) {
                edt_nrc_code.setText(response.data!!.nrcCode)
            }
            if (response.data!!.nrcType != null) {
                edt_nrc_type.setText(MDetect.getText(response.data!!.nrcType!!))
            }
            if (response.data!!.nrcNumber != null) {
                edt_nrc_num.setText(response.data!!.nrcNumber)
            }

            if (userSession.getBooleanPref("unicode")) {
                // When the unicode preference is off, the server name is passed through toZawgyi
                // before display.
                edt_name.setText(response.data!!.name)
            } else {
                edt_name.setText(response.data!!.name?.toZawgyi())
            }

            // Unlike the NRC fields, phone, name and email are set even when null, which clears
            // them.
            edt_phone_num.setText(response.data!!.phone)

            // The displayed label and the gender field are set from the same value, so "MALE"
            // shows the male label and stores "MALE", while null or any other value clears both.
            val genderStr = response.data!!.gender
            if (genderStr != null) {
                when {
                    genderStr == "MALE" -> edt_gender.setText(MDetect.getText(getString(R.string.str_male)))
                    genderStr == "FEMALE" -> edt_gender.setText(MDetect.getText(getString(R.string.str_female)))
                    else -> edt_gender.setText("")
                }
            } else {
                edt_gender.setText("")
            }
            gender = if (genderStr == "MALE" || genderStr == "FEMALE") genderStr else ""

            edt_email.setText(response.data!!.email)
        }
    }

    /**
     * Only dismisses the progress dialog; the message is not shown to the user.
     */
    override fun onError(message: String) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    /**
     * Dismisses the progress dialog and, while the activity is still open, shows the generic
     * server-error dialog.
     */
    override fun onFinished() {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (!isFinishing) {
            callbacks.showFailDialog(this, getString(R.string.lbl_server_error))
        }
    }

    fun focusAndShowInput(view: View) {
        // The soft keyboard is forced visible only if the view actually took focus.
        if (view.requestFocus()) {
            window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    override fun onBackPressed() {
        if (isFromBuyNow) {
            // Shows an OK/Cancel dialog; the first lambda does nothing and the trailing one
            // performs the normal back action.
            callbacks.showOkCancelDialog(this, getString(R.string.user_name_required_profile), {}) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // forceGc runs before super.onDestroy, while the activity's state is still in place.
        forceGc()
        super.onDestroy()
    }

    override fun setPresenter(presenter: RegisterCallback) {
    }
}

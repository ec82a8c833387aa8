/*
 * Displays a user profile and lets the user open an editor for it. onCreate sets the translated
 * labels, the title and the edit button. Each onResume asks the lazily built presenter to run, and
 * results come back through the ProfileUpdateCallback overrides: showProfile fills the views and
 * draws the referral code as a QR image, onError swaps in the error layout, and onFinished hides
 * the loading indicator. editProfile hands EditProfileActivity the NRC parts kept in fields plus
 * the text currently in the views, so the editor sees whatever showProfile last displayed.
 */
package com.gardemex.app.view.profile

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.gardemex.app.R
import com.gardemex.app.model.Response.ProfileResponse
import app.ViewIds
import com.gardemex.app.base.BaseActivity
import app.account.ProfileSummaryPresenter
import app.callback.profile.CompleteCallback
import app.callback.profile.ProfileUpdateCallback
import app.ui.dialog.BoldTypefaceSpan
import app.util.bundleWithString
import me.myatminsoe.mdetect.MMTextView
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.Writer
import com.google.zxing.WriterException
import app.util.Translator
import app.util.forceGc

class ProfileActivity : BaseActivity(), ProfileUpdateCallback {
    /**
     * The four NRC fields are set only from non-null response values, so a later response with a
     * null part keeps the earlier value. They feed both the combined NRC text and the edit screen
     * extras.
     */
    private var nrcPrefix: String = ""
    private var nrcCode: String = ""
    private var nrcNumber: String = ""
    private var nrcType: String = ""
    private var referralCode: String = ""
    /**
     * Built on first access, which is the first onResume. The activity passes itself so the
     * presenter can report back through the ProfileUpdateCallback methods below.
     */
    private val presenter: CompleteCallback by lazy {
        ProfileSummaryPresenter(application, this)
    }

    /**
     * Fills the extras from the views' current text rather than the raw response, so gender goes
     * out as the translated label and birthday as the date part only.
     */
    fun editProfile() {
        val parameters = bundleWithString("app_version", "7.2.8")
        parameters.putString("rgo_user_id", userSession.getStringValue("user"))
        appEventsLogger.logEvent("Edit Profile Click Event", parameters)
        val intent = Intent(this, EditProfileActivity::class.java)
        intent.putExtra("username", findViewById<TextView>(ViewIds.txt_name).text)
        intent.putExtra("phone_number", findViewById<TextView>(ViewIds.txt_phone_no).text)
        intent.putExtra("nrc_prefix", nrcPrefix)
        intent.putExtra("nrc_code", nrcCode)
        intent.putExtra("nrc_type", nrcType)
        intent.putExtra("nrc_number", nrcNumber)
        intent.putExtra("gender", findViewById<TextView>(ViewIds.txt_gender).text)
        intent.putExtra("birthday", findViewById<TextView>(ViewIds.txt_birthday).text)
        intent.putExtra("email", findViewById<TextView>(ViewIds.txt_email).text)
        intent.putExtra("isFromBuyNow", false)
        startActivity(intent)
    }

    /**
     * Hides the whole profile layout and shows the error layout in its place.
     */
    override fun onError(message: String) {
        findViewById<ConstraintLayout>(ViewIds.layout_profile).visibility = View.GONE
        findViewById<RelativeLayout>(ViewIds.llErrorLayout).visibility = View.VISIBLE
    }

    override fun onFinished() {
        // Skips hiding the loading indicator when the activity is already going away.
        if (!isFinishing) {
            LoadingHelper.hide(this@ProfileActivity)
        }
    }

    override fun showProfile(response: ProfileResponse) {
        // Only a 200 code updates the screen; any other code leaves the views as they are. A null
        // response or data object throws at the !! accesses.
        when {
            response.response!!.code == 200 -> {
                val birthday = response.data!!.birthday
                // Keeps only the date part, so "1990-05-01T00:00:00" shows as "1990-05-01". A null
                // birthday leaves the field empty.
                if (birthday != null && birthday.contains("T")) {
                    val list =
                        birthday.split("T").toTypedArray()
                    findViewById<TextView>(ViewIds.txt_birthday).text = list[0]
                } else {
                    findViewById<TextView>(ViewIds.txt_birthday).text = birthday
                }
                val _referralCode = response.data!!.referralCode
                if (_referralCode != null) {
                    findViewById<TextView>(ViewIds.self_referral_code).text = _referralCode
                    referralCode = _referralCode
                    // Render the referral code as a QR bitmap
                    val writer: Writer = MultiFormatWriter()
                    val bitmap = try {
                        // Asks for a 1000 by 1000 QR matrix with no extra hints.
                        val matrix = writer.encode(_referralCode, BarcodeFormat.QR_CODE, 1000, 1000, HashMap<EncodeHintType, Any>())
                        val onColor = Color.BLACK
                        val offColor = Color.WHITE
                        val width = matrix.width
                        val height = matrix.height
                        // The pixels are ARGB and row-major, so the point (x, y) lands at index y
                        // * width + x. For example, x = 3, y = 2 on a width of 1000 gives 2003. A
                        // 1000 by 1000 image needs 1,000,000 ints, and the bitmap holds 4 bytes
                        // per pixel.
                        val pixels = IntArray(width * height)
                        for (y in 0 until height) {
                            val offset = y * width
                            for (x in 0 until width) {
                                pixels[offset + x] = if (matrix.get(x, y)) onColor else offColor
                            }
                        }
                        val qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height)
                        qrBitmap
                    } catch (exception: WriterException) {
                        // An encoding failure is rethrown unchecked, so it propagates out of
                        // showProfile instead of leaving the image unset.
                        throw RuntimeException(
                            "Failed to create QR image from text due to underlying exception",
                            exception
                        )
                    }
                    findViewById<SimpleDraweeView>(ViewIds.img_profile).setImageBitmap(bitmap)
                }
                val _nrcPrefix = response.data!!.nrcPrefix
                if (_nrcPrefix != null) {
                    nrcPrefix = _nrcPrefix
                }
                val _nrcCode = response.data!!.nrcCode
                if (_nrcCode != null) {
                    nrcCode = _nrcCode
                }
                val _nrcType = response.data!!.nrcType
                if (_nrcType != null) {
                    nrcType = _nrcType
                }
                val _nrcNo = response.data!!.nrcNumber
                if (_nrcNo != null) {
                    nrcNumber = _nrcNo
                }
                // This local shadows the field nrcNumber, which is why the field is read as
                // this.nrcNumber below. The local holds the combined text and stays empty when no
                // prefix has been received.
                var nrcNumber: String? = ""
                if (nrcPrefix.isNotEmpty()) {
                    // Combines the parts as prefix/code(type)number; for example, "12", "ABC", "N"
                    // and "123456" give "12/ABC(N)123456". When the unicode preference is off,
                    // only the type goes through Translator.
                    nrcNumber =
                        if (userSession.getBooleanPref("unicode")) "$nrcPrefix/$nrcCode($nrcType)${this.nrcNumber}" else "$nrcPrefix/$nrcCode(${Translator.translate(
                            nrcType
                        )})${this.nrcNumber}"
                }
                // The name is shown as received when the unicode flag is on. Otherwise it is
                // translated, with a null name becoming empty first.
                if (userSession.isFlagEnabled("unicode")) {
                    findViewById<TextView>(ViewIds.txt_name).text = response.data!!.name
                } else {
                    findViewById<TextView>(ViewIds.txt_name).text = Translator.translate(
                        response.data!!.name.orEmpty()
                    )
                }
                findViewById<TextView>(ViewIds.txt_phone_no).text = response.data!!.phoneNumber
                // Matches exact upper-case values; any other value, null included, clears the
                // gender text.
                when (response.data!!.gender) {
                    "MALE" -> findViewById<TextView>(ViewIds.txt_gender).text =
                        Translator.translate(getString(R.string.str_male))
                    "FEMALE" -> findViewById<TextView>(ViewIds.txt_gender).text =
                        Translator.translate(getString(R.string.str_female))
                    else -> findViewById<TextView>(ViewIds.txt_gender).text = ""
                }
                findViewById<TextView>(ViewIds.txt_email).text = response.data!!.email
                findViewById<TextView>(ViewIds.txt_nrc).text = nrcNumber
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_test)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val parameters = bundleWithString("app_version", "7.2.8")
        parameters.putString("rgo_user_id", userSession.getStringValue("user"))
        appEventsLogger.logEvent("Profile Activity", parameters)
        val title = Translator.translate(getString(R.string.lbl_profile))
        val mTitle = SpannableStringBuilder(title)
        // The bold span and the label typefaces are applied only in unicode mode; otherwise the
        // views keep their layout typefaces.
        if (Translator.isUnicode()) {
            // The span covers the whole title, from 0 to its length.
            mTitle.setSpan(
                BoldTypefaceSpan(
                    "", unicodeTypeface
                ), 0, mTitle.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            findViewById<MMTextView>(ViewIds.lbl_name).typeface = unicodeTypeface
            findViewById<MMTextView>(ViewIds.lbl_phone_no).typeface = unicodeTypeface
            findViewById<MMTextView>(ViewIds.lbl_nrc).typeface = unicodeTypeface
            findViewById<MMTextView>(ViewIds.lbl_gender).typeface = unicodeTypeface
            findViewById<MMTextView>(ViewIds.lbl_birthday).typeface = unicodeTypeface
            findViewById<MMTextView>(ViewIds.lbl_email).typeface = unicodeTypeface
            findViewById<MMTextView>(ViewIds.tvErrorMessage).setTypeface(unicodeTypeface)
        }
        supportActionBar?.setTitle(mTitle)

        // Throws if the activity has no action bar, unlike the safe calls above.
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)
        findViewById<MMTextView>(ViewIds.lbl_name).text =
            Translator.translate(getString(R.string.lbl_name))
        findViewById<MMTextView>(ViewIds.lbl_phone_no).text =
            Translator.translate(getString(R.string.lbl_phone_num))
        findViewById<MMTextView>(ViewIds.lbl_birthday).text =
            Translator.translate(getString(R.string.lbl_birthday))
        findViewById<MMTextView>(ViewIds.lbl_nrc).text =
            Translator.translate(getString(R.string.lbl_nrc))
        findViewById<MMTextView>(ViewIds.lbl_email).text =
            Translator.translate(getString(R.string.lbl_email))
        findViewById<MMTextView>(ViewIds.lbl_gender).text =
            Translator.translate(getString(R.string.lbl_gender))

        findViewById<FloatingActionButton>(ViewIds.fab_edit).setOnClickListener {
            editProfile()
        }
    }

    override fun onDestroy() {
        forceGc()
        super.onDestroy()
    }

    /**
     * Runs the presenter each time the screen returns to the foreground, such as after the edit
     * screen closes, not only on first start.
     */
    override fun onResume() {
        super.onResume()
        presenter.onComplete()
    }

    // The presenter comes from the lazy delegate, so the given one is not kept.
    override fun setPresenter(presenter: CompleteCallback) {
    }

}

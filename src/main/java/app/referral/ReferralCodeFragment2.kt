/*
 * Shows the user's own referral code as text and as a QR image, and shares that image.
 * onCreateView binds the views, then either calls onResend on the presenter through its
 * VerifyCallback type or, when offline, shows a dialog that only dismisses. showReferral, one of
 * the ReferralCallback methods, writes the code and renders the QR bitmap into imgQrCode. A tap on
 * the share icon goes through ShareClickListener to shareReferralCode, which redraws that image
 * view into a PNG in the external cache and offers it through a FileProvider URI.
 */
package app.referral

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.account.ReferralPresenter
import app.callback.profile.ReferralCallback
import app.callback.profile.VerifyCallback
import app.ui.dialog.AppDialogs
import app.ui.dialog.AppPrefs
import app.ui.dialog.NetworkChecker
import app.util.forceGc
import com.facebook.appevents.AppEventsLogger
import com.gardemex.app.R
import com.gardemex.app.model.Response.ReferralResponse
import com.gardemex.app.model.referral.AllReferralConfirmModel
import com.gardemex.app.model.referral.AllReferralSmsModel
import com.gardemex.app.model.referral.ReferralTNCModel
import com.afollestad.materialdialogs.MaterialDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import java.io.File
import java.io.FileOutputStream
import app.util.Translator

class ReferralCodeFragment2 : Fragment(), ReferralCallback {

    /**
     * Lazy, so the presenter is built on first use, once the fragment is attached; requireActivity
     * throws before that.
     */
    private val presenterLazy = lazy { ReferralPresenter(requireActivity().application, this) }
    internal val appEventsLoggerLazy = lazy { AppEventsLogger.newLogger(requireContext()) }
    private lateinit var txtReferral: TextView
    private lateinit var lblInstructionCode: TextView
    private lateinit var imgQrCode: ImageView
    private lateinit var shareReferral: ImageView
    private lateinit var unicodeTypeface: Typeface
    private val connectionHelper = NetworkChecker()
    private var referralCode: String? = ""
    private var dialogHelper = AppDialogs()
    internal val preferenceHelperLazy = lazy { AppPrefs(requireContext()) }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val mView = inflater.inflate(R.layout.fragment_my_referral_code, container, false)
        initializeViews(mView)

        unicodeTypeface = Typeface.createFromAsset(requireContext().assets, "fonts/padauk_regular.ttf")


        lblInstructionCode.text = Translator.translate(getString(R.string.lbl_instruction_my_code))

        // The label font follows the "unicode" preference, while the offline dialog below follows
        // Translator.isUnicode() instead.
        if (preferenceHelperLazy.value.getBooleanPref("unicode"))
            lblInstructionCode.typeface = unicodeTypeface

        // The !! turns a null result from isConnected into a NullPointerException rather than
        // taking the offline branch.
        if (connectionHelper.isConnected(requireContext())!!)
            (presenterLazy.value as VerifyCallback).onResend()
        else {
            val mConBuilder = MaterialDialog.Builder(requireContext())
            mConBuilder.content(Translator.translate(getString(R.string.str_no_internet_connection)))
            mConBuilder.positiveText(Translator.translate(resources.getString(R.string.lbl_ok)))
            mConBuilder.onPositive(DismissListener)

            if (Translator.isUnicode()) {
                mConBuilder.typeface(unicodeTypeface, unicodeTypeface)
            }

            with(mConBuilder.build()) {
                if (!requireActivity().isFinishing) {
                    show()
                }
            }
        }
        // The listener keeps this fragment so it can reach the lazy logger and preferences and
        // call shareReferralCode.
        shareReferral.setOnClickListener(ShareClickListener(this))


        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDestroy() {
        forceGc()
        super.onDestroy()
    }


    private fun initializeViews(mView: View) {
        txtReferral = mView.findViewById(R.id.txt_referral_code)
        lblInstructionCode = mView.findViewById(R.id.tvReferralInstruction)
        imgQrCode = mView.findViewById(R.id.imgQrcode)
        shareReferral = mView.findViewById(R.id.shareReferral)
    }

    fun setPresenter(presenter: Any?) {
    }

    override fun showReferral(data: ReferralResponse) {
        // The code field of the response body, not the HTTP status, picks the branch; on any other
        // value the server message replaces the code text and imgQrCode keeps whatever image it
        // had.
        if (data.response.code == 200) {
            txtReferral.text = data.data.referralCode
            referralCode = txtReferral.text.toString()

            var writer = MultiFormatWriter()

            try {
                // An empty hints map leaves zxing's defaults, and 1000 by 1000 is only the
                // requested size; the loops below use the matrix's own width and height.
                var matrix = writer.encode(referralCode, BarcodeFormat.QR_CODE, 1000, 1000, HashMap<EncodeHintType, Any>())
                var width = matrix.width
                var height = matrix.height
                var pixels = IntArray(width * height)

                for (y in 0..height - 1) {
                    // Rows are stored one after another, so with width 1000 the module at x 5, y 2
                    // lands at index 2*1000+5 = 2005.
                    var offset = y * width

                    for (x in 0..width - 1) {
                        pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                    }
                }

                // ARGB_8888 takes four bytes per pixel, so a 1000 by 1000 matrix needs about 4 MB.
                var bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
                imgQrCode.setImageBitmap(bitmap)


            } catch (e: WriterException) {
                // An encoding failure leaves showReferral as an unchecked exception instead of
                // leaving the image view empty.
                throw RuntimeException(
                    "Failed to create QR image from text due to underlying exception",
                    e
                )
            }
        } else {
            txtReferral.text = data.response.message
        }
    }

    /**
     * Shares what imgQrCode currently shows, at its laid-out size, so it must run after layout;
     * createBitmap throws for a zero width or height, and that call sits before the try below.
     */
    internal fun shareReferralCode() {


        // creating a bitmap from the layout view
        val bitmap = Bitmap.createBitmap(imgQrCode!!.width, imgQrCode!!.height, Bitmap.Config.ARGB_8888)
        //Bind a canvas to it
        val canvas = Canvas(bitmap)

        // get the layout's background
        val bgDrwable = imgQrCode!!.background
        if (bgDrwable != null) {
            //has background drawable, then draw it on the canvas
            bgDrwable.draw(canvas)
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE)
        }

        // draw the layout's view's contents on the canvas
        imgQrCode!!.draw(canvas)
        try {
            // Write file
            val filename = "qrcode.png"
            val stream: FileOutputStream
            val extStorageDirectory: File? = requireContext().externalCacheDir
            // A fixed name, so each share overwrites the previous image in the same cache
            // directory.
            val file = File(extStorageDirectory,filename)
            stream = FileOutputStream(file)
            try {
                // PNG is lossless, so the quality argument 100 has no effect; the inner finally
                // closes the stream even if compress or flush throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                stream.flush()
            } finally {
                stream.close()
            }
            // Share intent
            val intent = Intent(Intent.ACTION_SEND)
            // Assigned before addFlags below; assigning the flags after it would drop the read-URI
            // grant.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // A content URI from the app's FileProvider; the receiving app gets read access
            // through the grant flag, since a file URI throws from Android 7 on.
            val newUri: Uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", file)
            intent.putExtra(Intent.EXTRA_STREAM, newUri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.type = "image/png"
            startActivity(Intent.createChooser(intent, "Share image via"))
        } catch (e: Exception) {
            // Any failure while writing or sharing is only printed to the log; nothing is shown to
            // the user.
            e.printStackTrace()
        }
    }

    /**
     * This screen ignores SMS, confirmation and terms results, and onError below is empty too, so
     * presenter errors leave the view unchanged.
     */
    override fun showSms(data: AllReferralSmsModel?, requestKey: Int) {

    }

    override fun showConfirm(data: AllReferralConfirmModel?, requestKey: Int) {

    }

    override fun showTnc(data: ReferralTNCModel?, requestKey: Int) {
    }


    override fun onError(error: String) {

    }

    override fun onFinished() {
        // Skipped while the activity is finishing, as with the offline dialog in onCreateView.
        if (!requireActivity().isFinishing) {
            dialogHelper.showSessionTimeoutDialog(requireActivity())
        }
    }
}

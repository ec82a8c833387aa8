/*
 * Collects photos of up to eight identity and employment documents for an instalment applicant,
 * shows a preview of each and keeps the chosen images as files in fields on the activity. onCreate
 * reads the applicant id and company name from the launching intent, shows the four employment
 * rows only when a company name is present, attaches picker and submit listeners and translates
 * every label. A tap on a row offers gallery or camera through showPictureDialog, and each
 * document uses its own pair of request codes. onActivityResult matches the returned code, rejects
 * images of 2 MiB or more, then stores the file, sets the preview and sets the document's "has"
 * flag. The UploadRepository presenter reports back through the DocCallback overrides, which close
 * the progress dialog and either open the guarantor screen or show a message.
 */
package com.gardemex.app.view.sugardaddy.registerloanform

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.util.toZawgyi
import com.gardemex.app.R
import app.ViewIds
import com.gardemex.app.base.BaseActivity
import app.garronia.listeners.InstalmentDocSubmitListener
import app.garronia.listeners.InstalmentPhotoChoiceListener
import app.callback.instalment.DocCallback
import app.callback.instalment.UploadCallback
import app.remote.model.GetInstalmentUserDocInfoResponse
import app.remote.model.InstalmentCustomerDocInfoResponse
import app.remote.impl.UploadRepository
import app.util.Translator
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection

/**
 * Implements DocCallback, so showDocInfo, onError and showUserDocInfo are the methods through
 * which the presenter built in onCreate reports back to this screen.
 */
class InstalmentUserDocInfoActivity : BaseActivity(), DocCallback {
    /**
     * Nullable and public; onCreate always replaces it with a new UploadRepository, so a value set
     * before onCreate does not survive.
     */
    var presenter: UploadCallback? = null

    /**
     * Turns a picked image uri into a filesystem path in three steps. If the content resolver
     * returns no cursor, it uses the uri's own path, and the !! throws if that is null. Otherwise
     * it reads the MediaStore DATA column of the first row. If that column is missing (index -1),
     * the cursor is empty, or the value is null, it falls back to copyUriToFile. cursor.use closes
     * the cursor on every path, including the fallback.
     */
    fun getPathFromUri(contentUri: Uri, activity: InstalmentUserDocInfoActivity): String {
        val cursor: Cursor =
            activity.contentResolver.query(contentUri, null, null, null, null)
                ?: return contentUri.path!!
        return cursor.use {
            // The boolean from moveToFirst is ignored; the count check on the next line is what
            // stops getString from reading a cursor with no rows.
            it.moveToFirst()
            val index: Int = it.getColumnIndex(MediaStore.Images.Media.DATA)
            (if (index >= 0 && it.count > 0) it.getString(index) else null)
                ?: copyUriToFile(contentUri, activity)
        }
    }

    /**
     * Each document file stays null until a pick passes the size check in onActivityResult. Each
     * later accepted pick for the same document replaces it, and a rejected pick leaves it as it
     * was.
     */
    var nrcFrontFile: File? = null
    var nrcBackFile: File? = null
    var selfieFile: File? = null
    var householdFile: File? = null
    /**
     * The employee card has no matching "...Uploaded" flag below; this field alone records whether
     * it was picked.
     */
    var employeeCardFile: File? = null
    var recommendationLetterFile: File? = null
    var paySlipFile: File? = null
    var policeRecommendationFile: File? = null

    /**
     * Filled from the "instalment_user_id" extra; it stays 0 when the extra is absent.
     */
    var instalmentUserId: Int = 0
    var companyName: String = ""

    /**
     * Gallery codes run 10 to 17 and camera codes 20 to 27 in the same document order as picker
     * indices 0 to 7: NRC front, NRC back, selfie, household, employee card, recommendation
     * letter, pay slip, police. Each camera code is its gallery code plus 10. onActivityResult
     * compares against these fields, so the two sets must stay distinct.
     */
    val nrcFrontGalleryRequest = 10
    val nrcBackGalleryRequest = 11
    val selfieGalleryRequest = 12
    val householdGalleryRequest = 13
    val employeeCardGalleryRequest = 14
    val recommendationGalleryRequest = 15
    val paySlipGalleryRequest = 16
    val policeGalleryRequest = 17

    val nrcFrontCameraRequest = 20
    val nrcBackCameraRequest = 21
    val selfieCameraRequest = 22
    val householdCameraRequest = 23
    val employeeCardCameraRequest = 24
    val recommendationCameraRequest = 25
    val paySlipCameraRequest = 26
    val policeCameraRequest = 27

    /**
     * Each flag is either "" (nothing accepted yet) or "has" (set only when a pick for that
     * document passes the size check). A rejected or failed pick never clears a flag that is
     * already set.
     */
    var nrcFrontUploaded: String = ""
    var nrcBackUploaded: String = ""
    var selfieUploaded: String = ""
    var householdUploaded: String = ""
    var recommendationUploaded: String = ""
    var paySlipUploaded: String = ""
    var policeUploaded: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra key must match the one the previous screen sets, and the same key is reused
        // when forwarding to GuarantorInfoActivity in showDocInfo.
        instalmentUserId = intent.getIntExtra("instalment_user_id", 0)
        // The !! makes "company_name" a required extra: launching without it throws here, before
        // the layout is set. An empty string is allowed and selects the hidden-rows branch below.
        companyName = intent.getStringExtra("company_name")!!
        setContentView(
            R.layout.loan_activity_instalment_user_doc_info
        )

        // The activity is passed as both constructor arguments, and it is also the DocCallback
        // that receives the results.
        presenter = UploadRepository(this, this)

        // An empty company name hides all four employment documents: employee card, recommendation
        // letter, pay slip and police recommendation. For each one it hides the label, the preview
        // and the tappable layout. Any non-empty name makes all twelve views visible. Both
        // branches set visibility explicitly, so the result does not depend on the layout's
        // defaults.
        if (companyName == "" || companyName.isEmpty()) {
            findViewById<TextView>(ViewIds.lbl_employee).visibility = View.GONE
            findViewById<ImageView>(ViewIds.img_employee_card).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.layout_employee_card).visibility = View.GONE

            findViewById<TextView>(ViewIds.lbl_recommendation).visibility = View.GONE
            findViewById<ImageView>(ViewIds.img_recommendation_letter).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.layout_recommendation_letter).visibility = View.GONE

            findViewById<TextView>(ViewIds.lbl_pay_slip).visibility = View.GONE
            findViewById<ImageView>(ViewIds.img_pay_slip).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.layout_pay_slip).visibility = View.GONE

            findViewById<TextView>(ViewIds.lbl_police_recommendation).visibility = View.GONE
            findViewById<ImageView>(ViewIds.img_police_recommendation).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.layout_police_recommendation).visibility = View.GONE
        } else {
            findViewById<TextView>(ViewIds.lbl_employee).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.img_employee_card).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.layout_employee_card).visibility = View.VISIBLE

            findViewById<TextView>(ViewIds.lbl_recommendation).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.img_recommendation_letter).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.layout_recommendation_letter).visibility = View.VISIBLE

            findViewById<TextView>(ViewIds.lbl_pay_slip).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.img_pay_slip).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.layout_pay_slip).visibility = View.VISIBLE

            findViewById<TextView>(ViewIds.lbl_police_recommendation).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.img_police_recommendation).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.layout_police_recommendation).visibility = View.VISIBLE
        }

        // Shows the up arrow in the action bar; this method adds no handling for it.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Must run after setContentView because it looks up the row layouts. On API 23+ without
        // storage permission, it only requests the permission and attaches no listeners yet.
        setupPhotoPickers()

        val btnNext = findViewById<Button>(ViewIds.btn_next)

        // The submit listener receives this activity rather than the file fields one by one.
        btnNext.setOnClickListener(
            InstalmentDocSubmitListener(
                this
            )
        )


        // Every label is passed through Translator.translate rather than taken straight
        // from resources. Any new label needs the same treatment to match the rest of the screen.
        findViewById<TextView>(
            ViewIds.lbl_nrc
        ).text = Translator.translate(
            getString(R.string.lbl_nrc)
        )
        findViewById<TextView>(
            ViewIds.txt_title_front
        ).text = Translator.translate(
            getString(R.string.lbl_nrc_front)
        )
        // The view id txt_title holds the NRC back caption, which pairs with the lbl_nrc_back
        // string.
        findViewById<TextView>(
            ViewIds.txt_title
        ).text = Translator.translate(
            getString(R.string.lbl_nrc_back)
        )
        findViewById<TextView>(
            ViewIds.txt_title_selfie
        ).text = Translator.translate(
            getString(R.string.lbl_nrc_selfie)
        )
        findViewById<TextView>(
            ViewIds.lbl_household
        ).text = Translator.translate(
            getString(R.string.lbl_household_list)
        )
        // The household row uses the same lbl_household_list string for both its section label and
        // its picker title.
        findViewById<TextView>(
            ViewIds.txt_title_household
        ).text = Translator.translate(
            getString(R.string.lbl_household_list)
        )
        findViewById<TextView>(
            ViewIds.lbl_employee
        ).text = Translator.translate(
            getString(R.string.lbl_employee)
        )
        findViewById<TextView>(
            ViewIds.txt_title_employee_card
        ).text = Translator.translate(
            getString(R.string.lbl_employee_card)
        )
        findViewById<TextView>(
            ViewIds.lbl_recommendation
        ).text = Translator.translate(
            getString(R.string.lbl_recommendation_letter)
        )
        findViewById<TextView>(
            ViewIds.txt_title_recommendation_letter
        ).text = Translator.translate(
            getString(R.string.lbl_recommendation_letter)
        )
        findViewById<TextView>(
            ViewIds.lbl_pay_slip
        ).text = Translator.translate(
            getString(R.string.lbl_pay_slip)
        )
        findViewById<TextView>(
            ViewIds.txt_title_pay_slip
        ).text = Translator.translate(
            getString(R.string.lbl_pay_slip)
        )
        // The police section label uses lbl_police, while its picker title uses the separate
        // lbl_police_recommendation string.
        findViewById<TextView>(
            ViewIds.lbl_police_recommendation
        ).text = Translator.translate(
            getString(R.string.lbl_police)
        )
        findViewById<TextView>(
            ViewIds.txt_title_police_recommendation
        ).text = Translator.translate(
            getString(R.string.lbl_police_recommendation)
        )

        // The continue button is translated like the labels, using the same btnNext reference that
        // received the submit listener.
        btnNext.text = Translator.translate(getString(R.string.lbl_continue))
    }

    /**
     * Attaches a PhotoPickerClickListener to each of the eight document rows, each with an index
     * from 0 to 7 in the same order as the request-code fields. On API 23 and above, the listeners
     * are attached only once READ_EXTERNAL_STORAGE is granted; otherwise the permission is
     * requested and the rows stay untappable until onRequestPermissionsResult calls this method
     * again. Below 23 the permission is settled at install, so listeners are attached at once.
     */
    fun setupPhotoPickers() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                // Request code 100 is the only code onRequestPermissionsResult handles, so both
                // places must change together.
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 100)
            } else {
                // Index 0 belongs to the NRC front row, matching nrcFrontGalleryRequest and
                // nrcFrontCameraRequest; the indices that follow keep the same order.
                findViewById<LinearLayout>(
                    ViewIds.layout_nrc_front
                ).setOnClickListener(
                    PhotoPickerClickListener(
                        0,
                        this
                    )
                )
                findViewById<LinearLayout>(
                    ViewIds.layout_nrc_back
                ).setOnClickListener(
                    PhotoPickerClickListener(
                        1,
                        this
                    )
                )
                findViewById<LinearLayout>(
                    ViewIds.layout_nrc_selfie
                ).setOnClickListener(
                    PhotoPickerClickListener(
                        2,
                        this
                    )
                )
                findViewById<LinearLayout>(
                    ViewIds.layout_household
                ).setOnClickListener(
                    PhotoPickerClickListener(
                        3,
                        this
                    )
                )
                // Listeners on the four employment rows are attached even when onCreate hid those
                // rows; a hidden view cannot be tapped, so they only matter when a company name is
                // present.
                findViewById<LinearLayout>(
                    ViewIds.layout_employee_card
                ).setOnClickListener(
                    PhotoPickerClickListener(
                        4,
                        this
                    )
                )
                findViewById<LinearLayout>(
                    ViewIds.layout_recommendation_letter
                ).setOnClickListener(
                    PhotoPickerClickListener(
                        5,
                        this
                    )
                )
                findViewById<LinearLayout>(
                    ViewIds.layout_pay_slip
                ).setOnClickListener(
                    PhotoPickerClickListener(
                        6,
                        this
                    )
                )
                findViewById<LinearLayout>(
                    ViewIds.layout_police_recommendation
                ).setOnClickListener(
                    PhotoPickerClickListener(
                        7,
                        this
                    )
                )
            }
        } else {
            // This branch repeats the index-to-row mapping of the granted branch above; any change
            // to a row or index must be made in both.
            findViewById<LinearLayout>(
                ViewIds.layout_nrc_front
            ).setOnClickListener(
                PhotoPickerClickListener(
                    0,
                    this
                )
            )
            findViewById<LinearLayout>(
                ViewIds.layout_nrc_back
            ).setOnClickListener(
                PhotoPickerClickListener(
                    1,
                    this
                )
            )
            findViewById<LinearLayout>(
                ViewIds.layout_nrc_selfie
            ).setOnClickListener(
                PhotoPickerClickListener(
                    2,
                    this
                )
            )
            findViewById<LinearLayout>(
                ViewIds.layout_household
            ).setOnClickListener(
                PhotoPickerClickListener(
                    3,
                    this
                )
            )
            findViewById<LinearLayout>(
                ViewIds.layout_employee_card
            ).setOnClickListener(
                PhotoPickerClickListener(
                    4,
                    this
                )
            )
            findViewById<LinearLayout>(
                ViewIds.layout_recommendation_letter
            ).setOnClickListener(
                PhotoPickerClickListener(
                    5,
                    this
                )
            )
            findViewById<LinearLayout>(
                ViewIds.layout_pay_slip
            ).setOnClickListener(
                PhotoPickerClickListener(
                    6,
                    this
                )
            )
            findViewById<LinearLayout>(
                ViewIds.layout_police_recommendation
            ).setOnClickListener(
                PhotoPickerClickListener(
                    7,
                    this
                )
            )
        }
    }

    /**
     * Reacts only to request 100 when the first result is a grant, and then rebuilds the row
     * listeners. A denial, or an empty result array from an interrupted request, leaves the rows
     * without listeners and shows no message. Recreating the activity runs onCreate again, which
     * asks again.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == 100) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.setupPhotoPickers()
            }
        }
    }

    /**
     * Builds a two-item chooser whose item click handler receives both request codes for one
     * document. The dialog title is a fixed English string and is not translated, unlike the two
     * items.
     */
    fun showPictureDialog(galleryRequest: Int, cameraRequest: Int) {
        val pictureDialog = AlertDialog.Builder(this)
        pictureDialog.setTitle("Select Action")
        // Position 0 is the gallery item and position 1 is the camera item. The click handler gets
        // the tapped position from the platform, so reordering this array changes what each row
        // starts.
        val pictureDialogItems = arrayOf(
            "${Translator.translate(
                getString(
                    R.string.lbl_from_gallery
                )
            )}",
            "${Translator.translate(
                getString(
                    R.string.lbl_from_photo
                )
            )}"
        )
        pictureDialog.setItems(
            pictureDialogItems,
            InstalmentPhotoChoiceListener(
                this,
                galleryRequest,
                cameraRequest
            )
        )
        pictureDialog.show()
    }

    /**
     * ACTION_PICK on the external image store returns the chosen item's content uri in the
     * result's data field, which the gallery branches of onActivityResult read.
     */
    fun choosePhotoFromGallary(requestCode: Int) {
        val galleryIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        startActivityForResult(galleryIntent, requestCode)
    }

    /**
     * ACTION_IMAGE_CAPTURE is sent without EXTRA_OUTPUT, so the camera app returns only a small
     * bitmap under the "data" extra. That bitmap is what the camera branches in onActivityResult
     * read and save through saveBitmapToFile.
     */
    fun takePhotoFromCamera(requestCode: Int) {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivityForResult(cameraIntent, requestCode)
    }

    fun setPresenter(presenter: Any?) {
        // The presenter is created in onCreate; the one passed in is only type-checked.
        presenter as UploadCallback?
    }

    /**
     * Called with the result of a submission. It first dismisses the progress dialog shown by the
     * base class. HTTP 200 moves on to the guarantor screen; any other code shows the response
     * message. The !! operators throw if the response, its data on success, or its message on
     * failure is missing.
     */
    override fun showDocInfo(info: InstalmentCustomerDocInfoResponse) {
        progressDialog.dismiss()

        if (info.response!!.code == HttpURLConnection.HTTP_OK) {
            // Assigning to intent replaces the activity's own intent, so a later read of intent
            // returns this new one, not the launch extras.
            intent = Intent(this,
                GuarantorInfoActivity::class.java)

            // The applicant id forwarded to the guarantor screen comes from the response data, not
            // from the instalmentUserId field.
            intent.putExtra("instalment_user_id", info.data!!.instalmentUserId)

            // finish is called before startActivity; the activity stays usable until the current
            // callback returns, so the start still goes through. The user cannot navigate back to
            // this screen.
            finish()

            startActivity(intent)
        } else {
            showMessageDialog(info.response.message!!)
        }
    }

    /**
     * Failure path for the presenter: it closes the progress dialog so it does not stay on screen,
     * then shows the error text through the translated message dialog.
     */
    override fun onError(t: String) {
        progressDialog.dismiss()
        showMessageDialog(t!!)
    }

    /**
     * Shows a custom dialog that cannot be cancelled by back or an outside tap, so only the OK
     * button, wired to DialogDismissClickListener, closes it. It is used for the image size
     * warnings. Unlike showMessageDialog, it does not use Translator; its text goes through the
     * unicode preference check below.
     */
    fun showErrorDialog(t: String) {
        val errorDialog = Dialog(
            this,
            R.style.DialogTheme
        )

        errorDialog.requestWindowFeature(
            Window.FEATURE_NO_TITLE
        )
        errorDialog.setCancelable(
            false
        )
        errorDialog.setContentView(
            R.layout.lay_error_dialog
        )

        // The message and notice texts are set after show, so they fill in the dialog that is
        // already displayed.
        errorDialog.show()

        val txtMessage = errorDialog.findViewById<View>(
            R.id.txtMessage
        ) as TextView
        val lblNoti = errorDialog.findViewById<View>(
            R.id.lbl_noti
        ) as TextView

        val btnOk = errorDialog.findViewById<View>(
            R.id.btnOk
        ) as Button

        btnOk.setOnClickListener(
            DialogDismissClickListener(
                errorDialog
            )
        )

        // When the "unicode" preference is unset or false, text is passed through
        // toZawgyi before display. When it is true, text is shown as is.
        val pref = applicationContext.getSharedPreferences("rgo47",
            Context.MODE_PRIVATE)
        val isUnicodeSet = pref.getBoolean("unicode", false)

        if (isUnicodeSet) {
            txtMessage.text = t
            lblNoti.text = resources.getString(R.string.lbl_noti)
        }else{
            txtMessage.text = t.toZawgyi()
            lblNoti.text = resources.getString(R.string.lbl_noti).toZawgyi()
        }
    }

    /**
     * Shows a plain alert with the message and OK label both passed through Translator.translate.
     * The dialog keeps AlertDialog's default of being cancellable, unlike showErrorDialog.
     */
    fun showMessageDialog(message: String) {
        val msg = Translator.translate(message)
        val ok = Translator.translate(resources.getString(R.string.lbl_ok))

        val builder = AlertDialog.Builder(this)
        builder.setMessage(msg)
        // DialogDismissOnClickListener is used without a constructor call, so the same listener
        // value serves every dialog built here.
        builder.setPositiveButton(
            ok,
            DialogDismissOnClickListener
        )

        val alertDialog = builder.create()

        alertDialog.show()
    }

    /**
     * Handles results as eight pairs of blocks, gallery first and then camera, one pair per
     * document. A request code matches at most one block, and each block also needs RESULT_OK, so
     * a cancelled result with data does nothing. Every accepted image sets the file field and
     * preview; every document except the employee card also sets its flag.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker or camera delivers no data
        if (data == null) {
            return
        }

        // Camera results carry the bitmap in the extras and usually no uri
        var fileUri: Uri

        // Gallery path. The bitmap is decoded from the content uri only for the preview, while the
        // size check uses the file that getPathFromUri resolves. The !! on data.data throws if the
        // picker returned no uri.
        if (requestCode == this.nrcFrontGalleryRequest && resultCode == Activity.RESULT_OK) {
            fileUri = data.data!!
            try {
                val bitmap =
                    MediaStore.Images.Media.getBitmap(this.contentResolver, fileUri)
                val pickedFile = File(this.getPathFromUri(fileUri, this))
                // 2097152 bytes = 2 × 1024 × 1024 = 2 MiB. The comparison is `>=`, so a file of
                // exactly 2 MiB is rejected too. On rejection the earlier file, preview and flag
                // stay as they were.
                if (pickedFile.length() >= 2097152) {
                    val errorMessage = resources.getString(R.string.lbl_image_warn)
                    showErrorDialog(errorMessage)
                } else {
                    nrcFrontFile = pickedFile
                    findViewById<ImageView>(
                        ViewIds.img_nrc_front
                    ).setImageBitmap(
                        bitmap
                    )
                    nrcFrontUploaded = "has"
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this@InstalmentUserDocInfoActivity, "Failed!", Toast.LENGTH_SHORT)
                    .show()
            }
        } else if (requestCode == this.nrcFrontCameraRequest && resultCode == Activity.RESULT_OK) {
            // Camera path. The thumbnail bitmap is written to a new JPEG by saveBitmapToFile, and
            // that file goes through the same 2 MiB check as gallery picks. A cast failure or
            // missing extras here would throw, since only the gallery path has a try block.
            val bitmap = data.extras!!["data"] as Bitmap
            val pickedFile = saveBitmapToFile(bitmap)
            if (pickedFile.length() >= 2097152) {
                val errorMessage = resources.getString(R.string.lbl_image_warn)
                showErrorDialog(errorMessage)
            } else {
                nrcFrontFile = pickedFile
                findViewById<ImageView>(
                    ViewIds.img_nrc_front
                ).setImageBitmap(
                    bitmap
                )
                nrcFrontUploaded = "has"
            }
        }

        // The NRC back pair repeats the front logic, using nrcBackFile, img_nrc_back and
        // nrcBackUploaded.
        if (requestCode == this.nrcBackGalleryRequest && resultCode == Activity.RESULT_OK) {
            fileUri = data.data!!
            try {
                val bitmap =
                    MediaStore.Images.Media.getBitmap(this.contentResolver, fileUri)
                val pickedFile = File(this.getPathFromUri(fileUri, this))
                if (pickedFile.length() >= 2097152) {
                    val errorMessage = resources.getString(R.string.lbl_image_warn)
                    showErrorDialog(errorMessage)
                } else {
                    nrcBackFile = pickedFile
                    findViewById<ImageView>(
                        ViewIds.img_nrc_back
                    ).setImageBitmap(
                        bitmap
                    )
                    nrcBackUploaded = "has"
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this@InstalmentUserDocInfoActivity, "Failed!", Toast.LENGTH_SHORT)
                    .show()
            }
        } else if (requestCode == this.nrcBackCameraRequest && resultCode == Activity.RESULT_OK) {
            val bitmap = data.extras!!["data"] as Bitmap
            val pickedFile = saveBitmapToFile(bitmap)
            if (pickedFile.length() >= 2097152) {
                val errorMessage = resources.getString(R.string.lbl_image_warn)
                showErrorDialog(errorMessage)
            } else {
                nrcBackFile = pickedFile
                // The flag is set before the preview here; both happen in the same branch, so the
                // order has no visible effect.
                nrcBackUploaded = "has"
                findViewById<ImageView>(
                    ViewIds.img_nrc_back
                ).setImageBitmap(
                    bitmap
                )
            }
        }

        // The selfie pair writes selfieFile and selfieUploaded and shows the result in
        // img_nrc_selfie.
        if (requestCode == this.selfieGalleryRequest && resultCode == Activity.RESULT_OK) {
            fileUri = data.data!!
            try {
                val bitmap =
                    MediaStore.Images.Media.getBitmap(this.contentResolver, fileUri)
                val pickedFile = File(this.getPathFromUri(fileUri, this))
                if (pickedFile.length() >= 2097152) {
                    val errorMessage = resources.getString(R.string.lbl_image_warn)
                    showErrorDialog(errorMessage)
                } else {
                    selfieFile = pickedFile
                    findViewById<ImageView>(
                        ViewIds.img_nrc_selfie
                    ).setImageBitmap(
                        bitmap
                    )
                    selfieUploaded = "has"
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this@InstalmentUserDocInfoActivity, "Failed!", Toast.LENGTH_SHORT)
                    .show()
            }
        } else if (requestCode == this.selfieCameraRequest && resultCode == Activity.RESULT_OK) {
            val bitmap = data.extras!!["data"] as Bitmap
            val pickedFile = saveBitmapToFile(bitmap)
            if (pickedFile.length() >= 2097152) {
                val errorMessage = resources.getString(R.string.lbl_image_warn)
                showErrorDialog(errorMessage)
            } else {
                selfieFile = pickedFile
                findViewById<ImageView>(
                    ViewIds.img_nrc_selfie
                ).setImageBitmap(
                    bitmap
                )
                selfieUploaded = "has"
            }
        }

        // The household pair follows the same steps with householdFile, img_household and
        // householdUploaded.
        if (requestCode == this.householdGalleryRequest && resultCode == Activity.RESULT_OK) {
            fileUri = data.data!!
            try {
                val bitmap =
                    MediaStore.Images.Media.getBitmap(this.contentResolver, fileUri)
                val pickedFile = File(this.getPathFromUri(fileUri, this))
                if (pickedFile.length() >= 2097152) {
                    val errorMessage = resources.getString(R.string.lbl_image_warn)
                    showErrorDialog(errorMessage)
                } else {
                    householdFile = pickedFile
                    findViewById<ImageView>(
                        ViewIds.img_household
                    ).setImageBitmap(
                        bitmap
                    )
                    householdUploaded = "has"
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this@InstalmentUserDocInfoActivity, "Failed!", Toast.LENGTH_SHORT)
                    .show()
            }
        } else if (requestCode == this.householdCameraRequest && resultCode == Activity.RESULT_OK) {
            val bitmap = data.extras!!["data"] as Bitmap
            val pickedFile = saveBitmapToFile(bitmap)
            if (pickedFile.length() >= 2097152) {
                val errorMessage = resources.getString(R.string.lbl_image_warn)
                showErrorDialog(errorMessage)
            } else {
                householdFile = pickedFile
                householdUploaded = "has"
                findViewById<ImageView>(
                    ViewIds.img_household
                ).setImageBitmap(
                    bitmap
                )
            }
        }

        // An accepted employee card sets only employeeCardFile and the preview; no flag field
        // exists for this document.
        if (requestCode == this.employeeCardGalleryRequest && resultCode == Activity.RESULT_OK) {
            fileUri = data.data!!
            try {
                val bitmap =
                    MediaStore.Images.Media.getBitmap(this.contentResolver, fileUri)
                val pickedFile = File(this.getPathFromUri(fileUri, this))
                if (pickedFile.length() >= 2097152) {
                    val errorMessage = resources.getString(R.string.lbl_image_warn)
                    showErrorDialog(errorMessage)
                } else {
                    employeeCardFile = pickedFile
                    findViewById<ImageView>(
                        ViewIds.img_employee_card
                    ).setImageBitmap(
                        bitmap
                    )
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this@InstalmentUserDocInfoActivity, "Failed!", Toast.LENGTH_SHORT)
                    .show()
            }
        } else if (requestCode == this.employeeCardCameraRequest && resultCode == Activity.RESULT_OK) {
            val bitmap = data.extras!!["data"] as Bitmap
            val pickedFile = saveBitmapToFile(bitmap)
            if (pickedFile.length() >= 2097152) {
                val errorMessage = resources.getString(R.string.lbl_image_warn)
                showErrorDialog(errorMessage)
            } else {
                employeeCardFile = pickedFile
                findViewById<ImageView>(
                    ViewIds.img_employee_card
                ).setImageBitmap(
                    bitmap
                )
            }
        }

        // The recommendation letter pair writes recommendationLetterFile and sets
        // recommendationUploaded.
        if (requestCode == this.recommendationGalleryRequest && resultCode == Activity.RESULT_OK) {
            fileUri = data.data!!
            try {
                val bitmap =
                    MediaStore.Images.Media.getBitmap(this.contentResolver, fileUri)
                val pickedFile = File(this.getPathFromUri(fileUri, this))
                if (pickedFile.length() >= 2097152) {
                    val errorMessage = resources.getString(R.string.lbl_image_warn)
                    showErrorDialog(errorMessage)
                } else {
                    recommendationLetterFile = pickedFile
                    findViewById<ImageView>(
                        ViewIds.img_recommendation_letter
                    ).setImageBitmap(
                        bitmap
                    )
                    recommendationUploaded = "has"
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this@InstalmentUserDocInfoActivity, "Failed!", Toast.LENGTH_SHORT)
                    .show()
            }
        } else if (requestCode == this.recommendationCameraRequest && resultCode == Activity.RESULT_OK) {
            val bitmap = data.extras!!["data"] as Bitmap
            val pickedFile = saveBitmapToFile(bitmap)
            if (pickedFile.length() >= 2097152) {
                val errorMessage = resources.getString(R.string.lbl_image_warn)
                showErrorDialog(errorMessage)
            } else {
                recommendationLetterFile = pickedFile
                findViewById<ImageView>(
                    ViewIds.img_recommendation_letter
                ).setImageBitmap(
                    bitmap
                )
                recommendationUploaded = "has"
            }
        }

        // The pay slip pair writes paySlipFile and sets paySlipUploaded.
        if (requestCode == this.paySlipGalleryRequest && resultCode == Activity.RESULT_OK) {
            fileUri = data.data!!
            try {
                val bitmap =
                    MediaStore.Images.Media.getBitmap(this.contentResolver, fileUri)
                val pickedFile = File(this.getPathFromUri(fileUri, this))
                if (pickedFile.length() >= 2097152) {
                    val errorMessage = resources.getString(R.string.lbl_image_warn)
                    showErrorDialog(errorMessage)
                } else {
                    paySlipFile = pickedFile
                    findViewById<ImageView>(
                        ViewIds.img_pay_slip
                    ).setImageBitmap(
                        bitmap
                    )
                    paySlipUploaded = "has"
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this@InstalmentUserDocInfoActivity, "Failed!", Toast.LENGTH_SHORT)
                    .show()
            }
        } else if (requestCode == this.paySlipCameraRequest && resultCode == Activity.RESULT_OK) {
            val bitmap = data.extras!!["data"] as Bitmap
            val pickedFile = saveBitmapToFile(bitmap)
            if (pickedFile.length() >= 2097152) {
                val errorMessage = resources.getString(R.string.lbl_image_warn)
                showErrorDialog(errorMessage)
            } else {
                paySlipFile = pickedFile
                findViewById<ImageView>(
                    ViewIds.img_pay_slip
                ).setImageBitmap(
                    bitmap
                )
                paySlipUploaded = "has"
            }
        }

        // The police recommendation pair writes policeRecommendationFile and sets policeUploaded;
        // it is the last pair checked.
        if (requestCode == this.policeGalleryRequest && resultCode == Activity.RESULT_OK) {
            fileUri = data.data!!
            try {
                val bitmap =
                    MediaStore.Images.Media.getBitmap(this.contentResolver, fileUri)
                val pickedFile = File(this.getPathFromUri(fileUri, this))
                if (pickedFile.length() >= 2097152) {
                    val errorMessage = resources.getString(R.string.lbl_image_warn)
                    showErrorDialog(errorMessage)
                } else {
                    policeRecommendationFile = pickedFile
                    findViewById<ImageView>(
                        ViewIds.img_police_recommendation
                    ).setImageBitmap(
                        bitmap
                    )
                    policeUploaded = "has"
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this@InstalmentUserDocInfoActivity, "Failed!", Toast.LENGTH_SHORT)
                    .show()
            }
        } else if (requestCode == this.policeCameraRequest && resultCode == Activity.RESULT_OK) {
            val bitmap = data.extras!!["data"] as Bitmap
            val pickedFile = saveBitmapToFile(bitmap)
            if (pickedFile.length() >= 2097152) {
                val errorMessage = resources.getString(R.string.lbl_image_warn)
                showErrorDialog(errorMessage)
            } else {
                policeRecommendationFile = pickedFile
                findViewById<ImageView>(
                    ViewIds.img_police_recommendation
                ).setImageBitmap(
                    bitmap
                )
                policeUploaded = "has"
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the app's external pictures directory. The
     * name is the current time in milliseconds, so a save at 123456 ms gives 123456.jpg. The
     * compressed bytes are built fully in memory and then written in one call.
     */
    fun saveBitmapToFile(bitmap: Bitmap): File {
        val file =
            File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                System.currentTimeMillis().toString() + ".jpg")
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)

        val bitmapData = byteArrayOutputStream.toByteArray()

        // use closes the stream even when write or flush throws. A write failure is only logged,
        // and the File is returned anyway, so callers see whatever length reached the disk.
        try {
            FileOutputStream(file).use { fileOutputStream ->
                fileOutputStream.write(bitmapData)
                fileOutputStream.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return file
    }

    /**
     * Implements the DocCallback member with an empty body, so a call to it leaves this screen
     * unchanged.
     */
    override fun showUserDocInfo(
        docInfo: GetInstalmentUserDocInfoResponse
    ) {
    }
}

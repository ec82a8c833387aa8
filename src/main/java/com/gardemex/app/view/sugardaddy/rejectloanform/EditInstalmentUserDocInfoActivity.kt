/*
 * Lets a user review and replace up to eight document photos for the instalment user whose id
 * arrives in the intent extra. On create it asks the UploadCallback built from UploadRepository
 * for the stored documents while a progress dialog shows. The answer comes back through
 * showUserDocInfo, which previews each stored URL, locks that slot and fills its File field.
 * Tapping an open slot opens showPictureDialog, which starts the gallery or the camera with a
 * request code unique to that slot and source. onActivityResult maps each result back to the
 * slot's File field, preview and, for four slots, status string; these fields are the state the
 * rest of the screen works from.
 */
package com.gardemex.app.view.sugardaddy.rejectloanform

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Dialog
import android.content.DialogInterface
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
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.GetInstalmentCustomerDocInfoModel

import app.ViewIds
import com.gardemex.app.base.BaseActivity
import app.callback.instalment.DocCallback
import app.callback.instalment.UploadCallback
import app.mitato.listeners.CloseDialogListener2
import app.mitato.listeners.UploadDocsClickListener
import app.remote.impl.UploadRepository
import app.remote.model.GetInstalmentUserDocInfoResponse
import app.remote.model.InstalmentCustomerDocInfoResponse

import app.util.Translator

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException

/**
 * Results arrive through the overridden callbacks onError, showDocInfo and showUserDocInfo. Each
 * of them dismisses progressDialog first, which closes the dialog onCreate opened just before
 * calling onProgress.
 */
class EditInstalmentUserDocInfoActivity : BaseActivity(), DocCallback {

    /**
     * Closes the progress dialog and shows the message in a plain OK dialog; the message is
     * translated inside showInfoDialog, so it is passed on untranslated here.
     */
    override fun onError(message: String) {
        progressDialog.dismiss()
        showInfoDialog(message!!)
    }

    /**
     * Only a nested response code of 200 shows anything; any other code just closes the progress
     * dialog. A null response object throws at the !! check, and so does a null message on a 200
     * answer.
     */
    override fun showDocInfo(response: InstalmentCustomerDocInfoResponse) {
        progressDialog.dismiss()
        if (response.response!!.code == 200) {

            val message = Translator.translate(response.response.message!!)
            val txtOk = Translator.translate(getString(R.string.lbl_ok))
            val builder = AlertDialog.Builder(this)
            builder.setMessage(message)
            // CloseDialogListener2 is given this activity rather than the dialog, unlike the info
            // and warning dialogs, whose listeners close only the dialog itself.
            builder.setPositiveButton(txtOk, CloseDialogListener2(this))
            val alertDialog = builder.create()
            alertDialog.show()
        }
    }

    /**
     * Assigned in onCreate before the first request is made; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var instalmentUserDocPresenter: UploadCallback
    /**
     * One File per document slot, and null means nothing has been chosen for that slot yet. Each
     * is set either by showUserDocInfo from a stored URL or by onActivityResult from a picked or
     * captured image under the size limit.
     */
    var nrcFrontFile: File? = null
    var nrcBackFile: File? = null
    var selfieFile: File? = null
    var householdFile: File? = null
    var employeeCardFile: File? = null
    var recommendationLetterFile: File? = null
    var paySlipFile: File? = null
    var policeRecommendationFile: File? = null
    /**
     * Read from the intent extra instalment_user_id in onCreate and left at 0 when the extra is
     * missing; that 0 is still sent to onProgress.
     */
    var instalmentUserId = 0
    /**
     * Gallery codes run from 10 to 17 and camera codes from 20 to 27, one pair per slot in the
     * same order. From the code alone onActivityResult can therefore tell both the slot and
     * whether the result carries a content uri or a camera bitmap.
     */
    val nrcFrontGalleryRequest = 10
    val nrcBackGalleryRequest = 11
    val selfieGalleryRequest = 12
    val householdGalleryRequest = 13
    val employeeCardGalleryRequest = 14
    val recommendationLetterGalleryRequest = 15
    val paySlipGalleryRequest = 16
    val policeRecommendationGalleryRequest = 17

    val nrcFrontCameraRequest = 20
    val nrcBackCameraRequest = 21
    val selfieCameraRequest = 22
    val householdCameraRequest = 23
    val employeeCardCameraRequest = 24
    val recommendationLetterCameraRequest = 25
    val paySlipCameraRequest = 26
    val policeRecommendationCameraRequest = 27

    /**
     * Set to "has" once the slot holds a document. Only these four slots keep a status; the other
     * four are known by their File field alone. They are public vars and nothing inside this class
     * reads them.
     */
    var nrcFrontStatus = ""
    var nrcBackStatus = ""
    var selfieStatus = ""
    var householdStatus = ""

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        instalmentUserId = intent.getIntExtra("instalment_user_id", 0)
        setContentView(R.layout.edit_layout_instalment_user_doc_info)
        // Both constructor arguments are this activity. It is created before the connection check,
        // so the lateinit field is set on every path through onCreate.
        instalmentUserDocPresenter = UploadRepository(this, this)
        val actionbar = supportActionBar
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true)
        }
        // The progress dialog shown here is closed by whichever callback answers. With no
        // connection no request is made, so every slot stays empty and open and only a notice is
        // shown.
        if (tracker.isConnected(this)!!) {
            progressDialog.show()
            instalmentUserDocPresenter.onProgress(instalmentUserId)
        } else {
            showInfoDialog(resources.getString(R.string.str_no_internet_connection))
        }
        // Slot listeners are attached only when reading external storage is allowed. That happens
        // at once below API 23, where runtime permissions do not exist, or when the permission is
        // already granted; otherwise it waits until the user grants request 100 in
        // onRequestPermissionsResult. Until then tapping a slot does nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(READ_EXTERNAL_STORAGE), 100)
            } else {
                val layoutNRCFront = findViewById<LinearLayout>(ViewIds.layout_nrc_front)
                // Each slot passes its own pair of codes; the front slot, for example, passes 10
                // for the gallery and 20 for the camera.
                layoutNRCFront.setOnClickListener { showPictureDialog(nrcFrontGalleryRequest, nrcFrontCameraRequest) }
                val layoutNRCBack = findViewById<LinearLayout>(ViewIds.layout_nrc_back)
                layoutNRCBack.setOnClickListener { showPictureDialog(nrcBackGalleryRequest, nrcBackCameraRequest) }
                val layoutNRCSelfie = findViewById<LinearLayout>(ViewIds.layout_nrc_selfie)
                layoutNRCSelfie.setOnClickListener { showPictureDialog(selfieGalleryRequest, selfieCameraRequest) }
                val layoutHousehold = findViewById<LinearLayout>(ViewIds.layout_household)
                layoutHousehold.setOnClickListener { showPictureDialog(householdGalleryRequest, householdCameraRequest) }
                val layoutEmployeeCard = findViewById<LinearLayout>(ViewIds.layout_employee_card)
                layoutEmployeeCard.setOnClickListener { showPictureDialog(employeeCardGalleryRequest, employeeCardCameraRequest) }
                val layoutRecommendationLetter = findViewById<LinearLayout>(ViewIds.layout_recommendation_letter)
                layoutRecommendationLetter.setOnClickListener { showPictureDialog(recommendationLetterGalleryRequest, recommendationLetterCameraRequest) }
                val layoutPaySlip = findViewById<LinearLayout>(ViewIds.layout_pay_slip)
                layoutPaySlip.setOnClickListener { showPictureDialog(paySlipGalleryRequest, paySlipCameraRequest) }
                val layoutPoliceRecommendation = findViewById<LinearLayout>(ViewIds.layout_police_recommendation)
                layoutPoliceRecommendation.setOnClickListener { showPictureDialog(policeRecommendationGalleryRequest, policeRecommendationCameraRequest) }
            }
        } else {
            // Same eight listeners as the granted branch above, because API levels below 23 grant
            // the permission at install time.
            val layoutNRCFront = findViewById<LinearLayout>(ViewIds.layout_nrc_front)
            layoutNRCFront.setOnClickListener { showPictureDialog(nrcFrontGalleryRequest, nrcFrontCameraRequest) }
            val layoutNRCBack = findViewById<LinearLayout>(ViewIds.layout_nrc_back)
            layoutNRCBack.setOnClickListener { showPictureDialog(nrcBackGalleryRequest, nrcBackCameraRequest) }
            val layoutNRCSelfie = findViewById<LinearLayout>(ViewIds.layout_nrc_selfie)
            layoutNRCSelfie.setOnClickListener { showPictureDialog(selfieGalleryRequest, selfieCameraRequest) }
            val layoutHousehold = findViewById<LinearLayout>(ViewIds.layout_household)
            layoutHousehold.setOnClickListener { showPictureDialog(householdGalleryRequest, householdCameraRequest) }
            val layoutEmployeeCard = findViewById<LinearLayout>(ViewIds.layout_employee_card)
            layoutEmployeeCard.setOnClickListener { showPictureDialog(employeeCardGalleryRequest, employeeCardCameraRequest) }
            val layoutRecommendationLetter = findViewById<LinearLayout>(ViewIds.layout_recommendation_letter)
            layoutRecommendationLetter.setOnClickListener { showPictureDialog(recommendationLetterGalleryRequest, recommendationLetterCameraRequest) }
            val layoutPaySlip = findViewById<LinearLayout>(ViewIds.layout_pay_slip)
            layoutPaySlip.setOnClickListener { showPictureDialog(paySlipGalleryRequest, paySlipCameraRequest) }
            val layoutPoliceRecommendation = findViewById<LinearLayout>(ViewIds.layout_police_recommendation)
            layoutPoliceRecommendation.setOnClickListener { showPictureDialog(policeRecommendationGalleryRequest, policeRecommendationCameraRequest) }
        }
        // The button is wired whatever the permission state, so it can be pressed while slots are
        // still empty or before any listener exists.
        val btnNext = findViewById<Button>(ViewIds.btn_next)
        btnNext.setOnClickListener(UploadDocsClickListener(this))


        // Each label is its string resource passed through Translator.translate. The household,
        // recommendation letter and pay slip sections reuse one string for both the section label
        // and the slot title.
        val lblNRC = findViewById<TextView>(ViewIds.lbl_nrc)
        lblNRC.text = Translator.translate(getString(R.string.lbl_nrc))
        val lblNrcFront = findViewById<TextView>(ViewIds.txt_title_front)
        lblNrcFront.text = Translator.translate(getString(R.string.lbl_nrc_front))
        val lblNrcBack = findViewById<TextView>(ViewIds.txt_title)
        lblNrcBack.text = Translator.translate(getString(R.string.lbl_nrc_back))
        val lblNrcSelfie = findViewById<TextView>(ViewIds.txt_title_selfie)
        lblNrcSelfie.text = Translator.translate(getString(R.string.lbl_nrc_selfie))


        val lblHousehold = findViewById<TextView>(ViewIds.lbl_household)
        lblHousehold.text = Translator.translate(getString(R.string.lbl_household_list))
        val lblTxtHousehold = findViewById<TextView>(ViewIds.txt_title_household)
        lblTxtHousehold.text = Translator.translate(getString(R.string.lbl_household_list))

        val lblEmployee = findViewById<TextView>(ViewIds.lbl_employee)
        lblEmployee.text = Translator.translate(getString(R.string.lbl_employee))
        val lblEmployeeCard = findViewById<TextView>(ViewIds.txt_title_employee_card)
        lblEmployeeCard.text = Translator.translate(getString(R.string.lbl_employee_card))
        val lblRecommendation = findViewById<TextView>(ViewIds.lbl_recommendation)
        lblRecommendation.text = Translator.translate(getString(R.string.lbl_recommendation_letter))
        val lblRecommendationLetter = findViewById<TextView>(ViewIds.txt_title_recommendation_letter)
        lblRecommendationLetter.text = Translator.translate(getString(R.string.lbl_recommendation_letter))
        val lblPaySlip = findViewById<TextView>(ViewIds.lbl_pay_slip)
        lblPaySlip.text = Translator.translate(getString(R.string.lbl_pay_slip))
        val lblTxtPaySlip = findViewById<TextView>(ViewIds.txt_title_pay_slip)
        lblTxtPaySlip.text = Translator.translate(getString(R.string.lbl_pay_slip))
        val lblPolice = findViewById<TextView>(ViewIds.lbl_police_recommendation)
        lblPolice.text = Translator.translate(getString(R.string.lbl_police))
        val lblPoliceRecommendation = findViewById<TextView>(ViewIds.txt_title_police_recommendation)
        lblPoliceRecommendation.text = Translator.translate(getString(R.string.lbl_police_recommendation))


        btnNext.text = Translator.translate(getString(R.string.lbl_continue))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request 100 is handled, and only a grant of the first permission attaches the same
        // eight listeners as onCreate; a denial leaves the slots without listeners until onCreate
        // runs again. setOnClickListener also makes each view clickable again, including any slot
        // that showUserDocInfo had already locked if its response arrived first.
        if (requestCode == 100 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            findViewById<LinearLayout>(ViewIds.layout_nrc_front).setOnClickListener { showPictureDialog(nrcFrontGalleryRequest, nrcFrontCameraRequest) }
            findViewById<LinearLayout>(ViewIds.layout_nrc_back).setOnClickListener { showPictureDialog(nrcBackGalleryRequest, nrcBackCameraRequest) }
            findViewById<LinearLayout>(ViewIds.layout_nrc_selfie).setOnClickListener { showPictureDialog(selfieGalleryRequest, selfieCameraRequest) }
            findViewById<LinearLayout>(ViewIds.layout_household).setOnClickListener { showPictureDialog(householdGalleryRequest, householdCameraRequest) }
            findViewById<LinearLayout>(ViewIds.layout_employee_card).setOnClickListener { showPictureDialog(employeeCardGalleryRequest, employeeCardCameraRequest) }
            findViewById<LinearLayout>(ViewIds.layout_recommendation_letter).setOnClickListener { showPictureDialog(recommendationLetterGalleryRequest, recommendationLetterCameraRequest) }
            findViewById<LinearLayout>(ViewIds.layout_pay_slip).setOnClickListener { showPictureDialog(paySlipGalleryRequest, paySlipCameraRequest) }
            findViewById<LinearLayout>(ViewIds.layout_police_recommendation).setOnClickListener { showPictureDialog(policeRecommendationGalleryRequest, policeRecommendationCameraRequest) }
        }
    }

    fun setPresenter(presenter: UploadCallback) {
    }

    /**
     * On code 200 response.data must be non-null or the !! throws. orEmpty turns each null URL
     * into "", so null and empty both mean there is no stored document and the slot is left open
     * for a new pick.
     */
    override fun showUserDocInfo(response: GetInstalmentUserDocInfoResponse) {
        progressDialog.dismiss()
        if (response.response!!.code == 200) {
            val customerDocInfoData: GetInstalmentCustomerDocInfoModel = response.data!!
            val nrcFrontPhoto = customerDocInfoData.nrcFrontPhoto.orEmpty()
            val nrcBackPhoto = customerDocInfoData.nrcBackPhoto.orEmpty()
            val selfieWithNrc = customerDocInfoData.selfieWithNrc.orEmpty()
            val familyRegistrationPhoto = customerDocInfoData.familyRegistrationPhoto.orEmpty()
            val employeeCardPhoto = customerDocInfoData.employeeCardPhoto.orEmpty()
            val employeeRecommendationLetter = customerDocInfoData.employeeRecommendationLetter.orEmpty()
            val paySlip = customerDocInfoData.paySlip.orEmpty()
            val policeRecommendationPhoto = customerDocInfoData.policeRecommendationPhoto.orEmpty()

            // A stored document locks its slot. The preview loads the URL through Fresco's
            // setImageURI, the layout is made unclickable, and writeTextToFile stores the URL text
            // in a new local file so the File field is non-null.
            if (nrcFrontPhoto.isNotEmpty()) {
                val img_nrc_front = findViewById<SimpleDraweeView>(ViewIds.img_nrc_front)
                img_nrc_front.setImageURI(Uri.parse(nrcFrontPhoto))
                val layoutNRCFront = findViewById<LinearLayout>(ViewIds.layout_nrc_front)
                // Set after onCreate attached the listener, because a listener set later would
                // turn clickability back on.
                layoutNRCFront.isClickable = false
                nrcFrontFile = writeTextToFile(nrcFrontPhoto)
                nrcFrontStatus = "has"
            }
            if (nrcBackPhoto.isNotEmpty()) {
                val img_nrc_back = findViewById<SimpleDraweeView>(ViewIds.img_nrc_back)
                img_nrc_back.setImageURI(Uri.parse(nrcBackPhoto))
                val layoutNRCBack = findViewById<LinearLayout>(ViewIds.layout_nrc_back)
                layoutNRCBack.isClickable = false
                nrcBackFile = writeTextToFile(nrcBackPhoto)
                nrcBackStatus = "has"
            }
            if (selfieWithNrc.isNotEmpty()) {
                val img_nrc_selfie = findViewById<SimpleDraweeView>(ViewIds.img_nrc_selfie)
                img_nrc_selfie.setImageURI(Uri.parse(selfieWithNrc))
                val layoutNRCSelfie = findViewById<LinearLayout>(ViewIds.layout_nrc_selfie)
                layoutNRCSelfie.isClickable = false
                selfieFile = writeTextToFile(selfieWithNrc)
                selfieStatus = "has"
            }
            if (familyRegistrationPhoto.isNotEmpty()) {
                val img_household = findViewById<SimpleDraweeView>(ViewIds.img_household)
                img_household.setImageURI(Uri.parse(familyRegistrationPhoto))
                val layoutHousehold = findViewById<LinearLayout>(ViewIds.layout_household)
                layoutHousehold.isClickable = false
                householdFile = writeTextToFile(familyRegistrationPhoto)
                householdStatus = "has"
            }
            // This slot and the three after it lock and get a File in the same way but set no
            // status string.
            if (employeeCardPhoto.isNotEmpty()) {
                val img_employee_card = findViewById<SimpleDraweeView>(ViewIds.img_employee_card)
                img_employee_card.setImageURI(Uri.parse(employeeCardPhoto))
                val layoutEmployeeCard = findViewById<LinearLayout>(ViewIds.layout_employee_card)
                layoutEmployeeCard.isClickable = false
                employeeCardFile = writeTextToFile(employeeCardPhoto)
            }
            if (employeeRecommendationLetter.isNotEmpty()) {
                val img_recommendation_letter = findViewById<SimpleDraweeView>(ViewIds.img_recommendation_letter)
                img_recommendation_letter.setImageURI(Uri.parse(employeeRecommendationLetter))
                val layoutRecommendationLetter = findViewById<LinearLayout>(ViewIds.layout_recommendation_letter)
                layoutRecommendationLetter.isClickable = false
                recommendationLetterFile = writeTextToFile(employeeRecommendationLetter)
            }
            if (paySlip.isNotEmpty()) {
                val img_pay_slip = findViewById<SimpleDraweeView>(ViewIds.img_pay_slip)
                img_pay_slip.setImageURI(Uri.parse(paySlip))
                val layoutPaySlip = findViewById<LinearLayout>(ViewIds.layout_pay_slip)
                layoutPaySlip.isClickable = false
                paySlipFile = writeTextToFile(paySlip)
            }
            if (policeRecommendationPhoto.isNotEmpty()) {
                val img_police_recommendation = findViewById<SimpleDraweeView>(ViewIds.img_police_recommendation)
                img_police_recommendation.setImageURI(Uri.parse(policeRecommendationPhoto))
                val layoutPoliceRecommendation = findViewById<LinearLayout>(ViewIds.layout_police_recommendation)
                layoutPoliceRecommendation.isClickable = false
                policeRecommendationFile = writeTextToFile(policeRecommendationPhoto)
            }
        }
    }

    fun choosePhotoFromGallary(requestCode: Int) {
        // ACTION_PICK on the external images collection lets a picker app return the chosen
        // image's content uri in the result data.
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(galleryIntent, requestCode)
    }

    // Lets the user pick the image source; each choice is answered with its own request code
    fun showPictureDialog(galleryRequestCode: Int, cameraRequestCode: Int) {
        val pictureDialog = AlertDialog.Builder(this)
        // The title is a fixed string, while both items below go through Translator.
        pictureDialog.setTitle("Select Action")
        val pictureDialogItems = arrayOf(
            Translator.translate(getString(R.string.lbl_from_gallery)),
            Translator.translate(getString(R.string.lbl_from_photo))
        )
        // which is the item index, so 0 is the gallery entry and 1 the camera entry, matching the
        // array order above; any other value does nothing.
        pictureDialog.setItems(pictureDialogItems) { _, which ->
            when (which) {
                0 -> choosePhotoFromGallary(galleryRequestCode)
                1 -> takePhotoFromCamera(cameraRequestCode)
            }
        }
        pictureDialog.show()
    }

    fun takePhotoFromCamera(requestCode: Int) {
        // Without EXTRA_OUTPUT the camera app returns only a small bitmap under the extra "data",
        // which onActivityResult then saves itself through saveBitmapToFile.
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivityForResult(cameraIntent, requestCode)
    }

    /**
     * Turns a gallery uri into a file path for the size check. It reads the DATA column of the
     * first row and falls back to the uri's own path when the query gives no cursor, no row, no
     * such column or a null value; a uri without a path throws at !!. For example, if DATA holds
     * /storage/emulated/0/DCIM/a.jpg, that path is returned. Every caller passes this activity as
     * activity.
     */
    fun getPathFromUri(uri: Uri, activity: EditInstalmentUserDocInfoActivity): String{
        val result: String
        val cursor: Cursor? = activity.contentResolver.query(uri, null, null, null, null)
        if (cursor == null) {
            result = uri.path!!
        }else{
            var path: String? = null
            if (cursor.moveToFirst()) {
                val idx: Int = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                if (idx >= 0) path = cursor.getString(idx)
            }
            // Closed before the fallback, so the cursor is released on both outcomes.
            cursor.close()
            result = path ?: uri.path!!
        }
        return result
    }

    /**
     * Compresses at JPEG quality 100 into memory, then writes the bytes to a file named by the
     * current millisecond in the app's external Pictures directory, with no check for an existing
     * name. If getExternalFilesDir returns null, the File holds only the bare name. A failed write
     * is printed and the path is still returned, so its length() is 0 when no file was made.
     */
    fun saveBitmapToFile(bitmap: Bitmap): File{
        val filesDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val imagePath: File = File(filesDir, "${System.currentTimeMillis().toString()}.jpg")

        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val bitmapData = stream.toByteArray()
        try {
            FileOutputStream(imagePath).use { fos ->
                fos.write(bitmapData)
                fos.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return imagePath
    }

    /**
     * Shows a modal dialog that back presses and outside taps cannot close; only btnOk closes it,
     * through DismissClickListener. The views are looked up after show(), and each cast throws if
     * lay_error_dialog lacks that id.
     */
    fun showWarningDialog(message: String) {
        val dialog = Dialog(this, R.style.DialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.lay_error_dialog)
        dialog.show()
        val txtMessage = dialog.findViewById(R.id.txtMessage) as TextView
        val lblNoti = dialog.findViewById(R.id.lbl_noti) as TextView
        val btnOk = dialog.findViewById(R.id.btnOk) as Button
        btnOk.setOnClickListener(DismissClickListener(dialog))
        txtMessage.text = Translator.translate(message)
        lblNoti.text = Translator.translate(getString(R.string.lbl_noti))
    }

    /**
     * A stateless singleton shared by every info dialog. It dismisses whichever dialog it is
     * invoked for and ignores the button index.
     */
    object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, p1: Int) {
            dialog.dismiss()
        }
    }

    /**
     * The message is translated here, so callers pass raw text, such as the no-connection string
     * from onCreate or the message from onError.
     */
    fun showInfoDialog(message: String) {
        val danger_message = Translator.translate(message)
        val txtOk = Translator.translate(getString(R.string.lbl_ok))
        val builder = AlertDialog.Builder(this)
        builder.setMessage(danger_message)
        builder.setPositiveButton(txtOk, DismissDialogListener)
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * The name comes from the current millisecond, moved forward past any existing name, for
     * example 1700000000000.jpg, inside the app's
     * external Pictures directory. An IOException is swallowed, so a File is returned whether or
     * not the write succeeded.
     */
    fun writeTextToFile(text: String): File{
        val filesDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        var stamp = System.currentTimeMillis()
        var filePath: File = File(filesDir, "${stamp.toString()}.jpg")
        // If, for example, 1700000000000.jpg and 1700000000001.jpg both exist, the loop stops at
        // 1700000000002.jpg.
        while (filePath.exists()) {
            stamp++
            filePath = File(filesDir, "${stamp.toString()}.jpg")
        }
        try {
            if (!filePath.exists()) {
                filePath.createNewFile()
            }

            // FileWriter replaces any previous content, so the file ends up holding exactly the
            // given text.
            val writer = FileWriter(filePath)
            writer.append(text)
            writer.flush()
            writer.close()

        } catch (e: IOException) {
        }
        return filePath
    }

    /**
     * Each slot has one if / else-if pair, gallery first and camera second. Because every request
     * code is distinct, at most one branch runs per call, and a result code other than RESULT_OK
     * changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or capture usually comes back with no intent, so it stops here and
        // every slot keeps its previous state.
        if (data == null) return
        // Camera results carry the bitmap in the extras and usually have no data uri
        var uri: Uri? = data.data
        // Gallery branches decode the whole image with getBitmap before the size check, so an
        // oversized image is still decoded before it is rejected. An IOException from decoding
        // shows a Failed! toast and leaves the slot unchanged.
        if (requestCode == nrcFrontGalleryRequest && resultCode == RESULT_OK) {
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri!!)
                val filePath = getPathFromUri(uri, this)
                // Wraps the resolved path; length() returns 0 for a path that does not exist,
                // which is under the limit.
                val pickedFile = File(filePath.toString())
                // 2097152 is 2 * 1024 * 1024 bytes, so a 2 MiB image is already too large. The
                // limit is checked against the file's size on disk, not the decoded bitmap. Only an
                // accepted image updates the file field, the preview and the status.
                if (pickedFile.length() >= 2097152) {
                    showWarningDialog(resources.getString(R.string.lbl_image_warn))
                } else {
                    nrcFrontFile = pickedFile
                    val img_nrc_front = findViewById<SimpleDraweeView>(ViewIds.img_nrc_front)
                    img_nrc_front.setImageBitmap(bitmap)
                    nrcFrontStatus = "has"
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show()
            }
        }else if (requestCode == nrcFrontCameraRequest && resultCode == RESULT_OK){
            // Camera branches take the bitmap from the extra "data", save it with saveBitmapToFile
            // and check the size of the saved file. A result without extras throws at !!, and no
            // IOException handler is needed here because saveBitmapToFile catches its own.
            val extras = data.extras
            val bitmap = extras!!.get("data") as Bitmap
            val path = saveBitmapToFile(bitmap)
            val pickedFile = File(path.toString())
            // A rejected capture stays on disk in the Pictures directory, because nothing deletes
            // the saved file.
            if (pickedFile.length() >= 2097152) {
                showWarningDialog(resources.getString(R.string.lbl_image_warn))
            } else {
                nrcFrontFile = pickedFile
                val img_nrc_front = findViewById<SimpleDraweeView>(ViewIds.img_nrc_front)
                img_nrc_front.setImageBitmap(bitmap)
                nrcFrontStatus = "has"
            }
        }
        if (requestCode == nrcBackGalleryRequest && resultCode == RESULT_OK) {
            // This and the later gallery branches read data.data again instead of reusing uri, and
            // the !! throws if the answer carries no uri.
            uri = data.data!!
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                val filePath = getPathFromUri(uri, this)
                val pickedFile = File(filePath.toString())
                if (pickedFile.length() >= 2097152) {
                    showWarningDialog(resources.getString(R.string.lbl_image_warn))
                } else {
                    nrcBackFile = pickedFile
                    val img_nrc_back = findViewById<SimpleDraweeView>(ViewIds.img_nrc_back)
                    img_nrc_back.setImageBitmap(bitmap)
                    nrcBackStatus = "has"
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show()
            }
        }else if (requestCode == nrcBackCameraRequest && resultCode == RESULT_OK){
            val extras = data.extras
            val bitmap = extras!!.get("data") as Bitmap
            val path = saveBitmapToFile(bitmap)
            val pickedFile = File(path.toString())
            if (pickedFile.length() >= 2097152) {
                showWarningDialog(resources.getString(R.string.lbl_image_warn))
            } else {
                nrcBackFile = pickedFile
                // Status is set before the preview here, while the front slot sets it after; both
                // run in the same call, so the order has no effect.
                nrcBackStatus = "has"
                val img_nrc_back = findViewById<SimpleDraweeView>(ViewIds.img_nrc_back)
                img_nrc_back.setImageBitmap(bitmap)
            }
        }
        if (requestCode == selfieGalleryRequest && resultCode == RESULT_OK) {
            uri = data.data!!
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                val filePath = getPathFromUri(uri, this)
                val pickedFile = File(filePath.toString())
                if (pickedFile.length() >= 2097152) {
                    showWarningDialog(resources.getString(R.string.lbl_image_warn))
                } else {
                    selfieFile = pickedFile
                    val img_nrc_selfie = findViewById<SimpleDraweeView>(ViewIds.img_nrc_selfie)
                    img_nrc_selfie.setImageBitmap(bitmap)
                    selfieStatus = "has"
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show()
            }
        }else if (requestCode == selfieCameraRequest && resultCode == RESULT_OK){
            val extras = data.extras
            val bitmap = extras!!.get("data") as Bitmap
            val path = saveBitmapToFile(bitmap)
            val pickedFile = File(path.toString())
            if (pickedFile.length() >= 2097152) {
                showWarningDialog(resources.getString(R.string.lbl_image_warn))
            } else {
                selfieFile = pickedFile
                val img_nrc_selfie = findViewById<SimpleDraweeView>(ViewIds.img_nrc_selfie)
                img_nrc_selfie.setImageBitmap(bitmap)
                selfieStatus = "has"
            }
        }
        if (requestCode == householdGalleryRequest && resultCode == RESULT_OK) {
            uri = data.data!!
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                val filePath = getPathFromUri(uri, this)
                val pickedFile = File(filePath.toString())
                if (pickedFile.length() >= 2097152) {
                    showWarningDialog(resources.getString(R.string.lbl_image_warn))
                } else {
                    householdFile = pickedFile
                    val img_household = findViewById<SimpleDraweeView>(ViewIds.img_household)
                    img_household.setImageBitmap(bitmap)
                    householdStatus = "has"
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show()
            }
        }else if (requestCode == householdCameraRequest && resultCode == RESULT_OK){
            val extras = data.extras
            val bitmap = extras!!.get("data") as Bitmap
            val path = saveBitmapToFile(bitmap)
            val pickedFile = File(path.toString())
            if (pickedFile.length() >= 2097152) {
                showWarningDialog(resources.getString(R.string.lbl_image_warn))
            } else {
                householdFile = pickedFile
                householdStatus = "has"
                val img_household = findViewById<SimpleDraweeView>(ViewIds.img_household)
                img_household.setImageBitmap(bitmap)
            }
        }
        // From here on the branches update only the File field and the preview. For example, a 1.5
        // MiB scan is 1572864 bytes, below 2097152, so it is accepted.
        if (requestCode == employeeCardGalleryRequest && resultCode == RESULT_OK) {
            uri = data.data!!
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                val filePath = getPathFromUri(uri, this)
                val pickedFile = File(filePath.toString())
                if (pickedFile.length() >= 2097152) {
                    showWarningDialog(resources.getString(R.string.lbl_image_warn))
                } else {
                    employeeCardFile = pickedFile
                    val img_employee_card = findViewById<SimpleDraweeView>(ViewIds.img_employee_card)
                    img_employee_card.setImageBitmap(bitmap)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show()
            }
        }else if (requestCode == employeeCardCameraRequest && resultCode == RESULT_OK){
            val extras = data.extras
            val bitmap = extras!!.get("data") as Bitmap
            val path = saveBitmapToFile(bitmap)
            val pickedFile = File(path.toString())
            if (pickedFile.length() >= 2097152) {
                showWarningDialog(resources.getString(R.string.lbl_image_warn))
            } else {
                employeeCardFile = pickedFile
                val img_employee_card = findViewById<SimpleDraweeView>(ViewIds.img_employee_card)
                img_employee_card.setImageBitmap(bitmap)
            }
        }
        if (requestCode == recommendationLetterGalleryRequest && resultCode == RESULT_OK) {
            uri = data.data!!
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                val filePath = getPathFromUri(uri, this)
                val pickedFile = File(filePath.toString())
                if (pickedFile.length() >= 2097152) {
                    showWarningDialog(resources.getString(R.string.lbl_image_warn))
                } else {
                    recommendationLetterFile = pickedFile
                    val img_recommendation_letter = findViewById<SimpleDraweeView>(ViewIds.img_recommendation_letter)
                    img_recommendation_letter.setImageBitmap(bitmap)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show()
            }
        }else if (requestCode == recommendationLetterCameraRequest && resultCode == RESULT_OK){
            val extras = data.extras
            val bitmap = extras!!.get("data") as Bitmap
            val path = saveBitmapToFile(bitmap)
            val pickedFile = File(path.toString())
            if (pickedFile.length() >= 2097152) {
                showWarningDialog(resources.getString(R.string.lbl_image_warn))
            } else {
                recommendationLetterFile = pickedFile
                val img_recommendation_letter = findViewById<SimpleDraweeView>(ViewIds.img_recommendation_letter)
                img_recommendation_letter.setImageBitmap(bitmap)
            }
        }
        if (requestCode == paySlipGalleryRequest && resultCode == RESULT_OK) {
            uri = data.data!!
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                val filePath = getPathFromUri(uri, this)
                val pickedFile = File(filePath.toString())
                // For example, a 3000000-byte photo is over 2097152, so the warning appears and
                // paySlipFile keeps whatever it held before.
                if (pickedFile.length() >= 2097152) {
                    showWarningDialog(resources.getString(R.string.lbl_image_warn))
                } else {
                    paySlipFile = pickedFile
                    val img_pay_slip = findViewById<SimpleDraweeView>(ViewIds.img_pay_slip)
                    img_pay_slip.setImageBitmap(bitmap)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show()
            }
        }else if (requestCode == paySlipCameraRequest && resultCode == RESULT_OK){
            val extras = data.extras
            val bitmap = extras!!.get("data") as Bitmap
            val path = saveBitmapToFile(bitmap)
            val pickedFile = File(path.toString())
            if (pickedFile.length() >= 2097152) {
                showWarningDialog(resources.getString(R.string.lbl_image_warn))
            } else {
                paySlipFile = pickedFile
                val img_pay_slip = findViewById<SimpleDraweeView>(ViewIds.img_pay_slip)
                img_pay_slip.setImageBitmap(bitmap)
            }
        }
        // Last slot. A request code outside 10 to 17 and 20 to 27 matches no branch, so such
        // results get only the super call above.
        if (requestCode == policeRecommendationGalleryRequest && resultCode == RESULT_OK) {
            uri = data.data!!
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                val filePath = getPathFromUri(uri, this)
                val pickedFile = File(filePath.toString())
                if (pickedFile.length() >= 2097152) {
                    showWarningDialog(resources.getString(R.string.lbl_image_warn))
                } else {
                    policeRecommendationFile = pickedFile
                    val img_police_recommendation = findViewById<SimpleDraweeView>(ViewIds.img_police_recommendation)
                    img_police_recommendation.setImageBitmap(bitmap)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show()
            }
        }else if (requestCode == policeRecommendationCameraRequest && resultCode == RESULT_OK){
            val extras = data.extras
            val bitmap = extras!!.get("data") as Bitmap
            val path = saveBitmapToFile(bitmap)
            val pickedFile = File(path.toString())
            if (pickedFile.length() >= 2097152) {
                showWarningDialog(resources.getString(R.string.lbl_image_warn))
            } else {
                policeRecommendationFile = pickedFile
                val img_police_recommendation = findViewById<SimpleDraweeView>(ViewIds.img_police_recommendation)
                img_police_recommendation.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Holds the Dialog given at construction and dismisses it on any click, whatever the clicked
     * view. showWarningDialog creates a new instance for each dialog, so no instance is ever
     * shared.
     */
    class DismissClickListener(dialog: Dialog): View.OnClickListener{
        private val dialog: Dialog

        init {
            this.dialog = dialog
        }


        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    }
}

/*
 * Runs a form where a borrower enters two guarantors, each with a name, a phone, an NRC (prefix,
 * code and type chosen from spinners), when they came to know the borrower and one photo. onCreate
 * fills and wires the views, which are looked up through findCachedView. Choosing a photo runs
 * from setupPhotoClickListeners to showPictureDialog, then to the gallery or camera intent, then
 * back to onActivityResult. That method uses the request code to pick the guarantor, checks the
 * file size and stores the file. Server replies arrive through the InstalmentCallback methods,
 * which close the progressDialog that BaseActivity provides.
 */
package com.gardemex.app.view.sugardaddy.registerloanform

import android.Manifest
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner

import com.gardemex.app.R

import app.ViewIds
import app.callback.instalment.GuarantorInfoPresenter
import app.callback.instalment.InstalmentCallback
import app.remote.impl.DocumentRepository
import app.remote.model.GetGuarantorInfoResponse
import app.remote.model.GuarantorInfoResponse
import com.gardemex.app.base.BaseActivity
import app.garronia.listeners.GuarantorCheckListener
import app.garronia.listeners.GuarantorNrcCodeOneSpinnerListener
import app.garronia.listeners.GuarantorOneSpinnerListener
import app.garronia.listeners.GuarantorNrcTypeOneSpinnerListener
import app.garronia.listeners.GuarantorPhotoChoiceListener
import app.garronia.listeners.GuarantorSubmitClickListener
import app.garronia.listeners.GuarantorNrcCodeTwoSpinnerListener
import app.garronia.listeners.GuarantorTwoSpinnerListener
import app.garronia.listeners.GuarantorNrcTypeTwoSpinnerListener
import app.garronia.listeners.DatePickerListener
import app.garronia.listeners.GuarantorYearDateListener

import app.util.Translator

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONException

import unnamed.GuarantorDatePickerListener
import unnamed.GuarantorInfoClickListener

class GuarantorInfoActivity : BaseActivity() , InstalmentCallback {

    /**
     * Set in onCreate to a DocumentRepository built from this activity; because it is lateinit,
     * reading it before onCreate throws.
     */
    lateinit var guarantorInfoPresenter : GuarantorInfoPresenter
    /**
     * Both stay null until onActivityResult accepts an image for that guarantor, and a rejected
     * pick never clears an earlier one.
     */
    var photoFileOne: File? = null
    var photoFileTwo: File? = null
    /**
     * Read from the launching intent in onCreate, falling back to 0 when the extra is missing.
     */
    var instalmentUserId = 0
    /**
     * Replaced by the whole parsed asset each time loadCities runs; it is not a cache that is read
     * back.
     */
    var citiesArray : JSONArray? = null
    /**
     * The four codes must stay distinct, because onActivityResult relies on them alone to tell
     * gallery from camera and guarantor one from guarantor two.
     */
    val galleryRequestOne = 10
    val galleryRequestTwo = 11
    val cameraRequestOne = 20
    val cameraRequestTwo = 21
    /**
     * No code in this class assigns any of these entry fields, so they keep their empty defaults
     * unless something outside the class writes them.
     */
    var edtGrantorOneName = ""
    var edtGrantorOnePhone = ""
    var edtGrantorOneNrcNum = ""
    var guarantorOneKnowBorrowerYear = ""
    var edtGrantorOneNrcPrefix = ""
    var edtGrantorTwoNrcPrefix = ""
    var edtGrantorOneNrcCode = ""
    var edtGrantorTwoNrcCode = ""
    var edtGrantorOneNrcType = ""
    var edtGrantorTwoNrcType = ""
    var edtGrantorTwoName = ""
    var edtGrantorTwoPhone = ""
    var edtGrantorTwoNrcNum = ""
    var guarantorTwoKnowBorrowerMonth = ""
    var guarantorOneKnowBorrowerMonth = ""
    var guarantorTwoKnowBorrowerYear = ""
    /**
     * Each flag is "" until onActivityResult accepts a photo for that guarantor and "has"
     * afterwards; nothing here resets it.
     */
    var photoOneSelected = ""
    var photoTwoSelected = ""
    /**
     * Fourteen entries, and onCreate shares them between both prefix spinners through one adapter.
     */
    val nrcPrefixes = arrayOf("၁", "၂", "၃", "၄", "၅", "၆", "၇", "၈", "၉", "၁၀", "၁၁", "၁၂", "၁၃", "၁၄")
    /**
     * Only a default: onCreate swaps in one of two six-entry sets before it builds typeAdapter,
     * which uses whatever array it receives at that point.
     */
    var nrcTypes = arrayOf("\u1014\u102d\u102f\u1004\u103a", "\u1027\u100a\u1037\u103a", "\u1015\u103c\u102f", "\u1005", "\u101e", "\u101e\u102e")
    /**
     * Stays null until the first findCachedView call creates the map.
     */
    var viewCache:HashMap<Int,View?>? = null

    /**
     * Closes the dialog it was built with on any click; showErrorDialog puts it on its OK button.
     */
    class DialogDismissListener(val dialog: Dialog): View.OnClickListener{
        override fun onClick(view: View?) {
            dialog.dismiss()
        }

    }

    /**
     * Holds no state, so every showMessageDialog call can share this single instance.
     */
    object OkDismissListener : DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }

    }



    /**
     * Lists gallery first and camera second, then passes both request codes to the choice listener
     * so the resulting pick goes back to the guarantor whose area was tapped. The title text is
     * not translated.
     */
    fun showPictureDialog(galleryRequestCode : Int, cameraRequestCode: Int){
        val pictureDialog = AlertDialog.Builder(this)
        pictureDialog.setTitle("Select Action")
        val pictureDialogItems = arrayOf(
            Translator.translate( getString(R.string.lbl_from_gallery) ),
            Translator.translate( getString(R.string.lbl_from_photo) )
        )
        pictureDialog.setItems(pictureDialogItems, GuarantorPhotoChoiceListener(this, galleryRequestCode, cameraRequestCode))
        pictureDialog.show()

    }

    /**
     * The chosen image returns to onActivityResult under requestCode, with its content URI in
     * data.data.
     */
    fun choosePhotoFromGallary(requestCode: Int) {
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(galleryIntent, requestCode)
    }

    /**
     * The intent sets no output URI, so the camera app returns only a small bitmap under the
     * "data" extra; the camera branches of onActivityResult read that bitmap.
     */
    fun takePhotoFromCamera(requestCode: Int) {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivityForResult(cameraIntent, requestCode)
    }

    /**
     * The dialog opens on today's date. DatePickerListener decides what is written into the view.
     */
    fun monthPickerDialog(view: TextView): DatePickerDialog {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        return DatePickerDialog(this, DatePickerListener(view), year, month, day)
    }

    /**
     * Opens on today's date just like monthPickerDialog, but GuarantorYearDateListener receives
     * the chosen date.
     */
    fun yearPickerDialog(view: TextView): DatePickerDialog {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        return DatePickerDialog(this, GuarantorYearDateListener(view), year, month, day)
    }

    /**
     * Every call rebuilds guarantor one's code spinner with a new adapter and listener. If
     * loadCities failed, the list comes back empty and the spinner has nothing to show.
     */
    fun setSpiinnerCodeForOne(prefixIndex: Int) {
        val cities = loadCities("nrc.json", prefixIndex)
        val codes = ArrayList<String>()
        for (city in cities) {
            codes.add(city)
        }
        val codeAdapter = ArrayAdapter(this, R.layout.layout_spinner_item, codes)
        codeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        (findCachedView(ViewIds.spinner_nrc_code_one) as AppCompatSpinner).setAdapter(codeAdapter)
        (findCachedView(ViewIds.spinner_nrc_code_one) as AppCompatSpinner).setOnItemSelectedListener(GuarantorNrcCodeOneSpinnerListener(this))
    }

    /**
     * Does the same as setSpiinnerCodeForOne for guarantor two's code spinner, reading the same
     * asset.
     */
    fun setSpiinnerCodeForTwo(prefixIndex: Int) {
        val cities = loadCities("nrc.json", prefixIndex)
        val codes = ArrayList<String>()
        for (city in cities) {
            codes.add(city)
        }
        val codeAdapter = ArrayAdapter(this, R.layout.layout_spinner_item, codes)
        codeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        (findCachedView(ViewIds.spinner_nrc_code_two) as AppCompatSpinner).setAdapter(codeAdapter)
        (findCachedView(ViewIds.spinner_nrc_code_two) as AppCompatSpinner).setOnItemSelectedListener(GuarantorNrcCodeTwoSpinnerListener(this))
    }



    /**
     * Moves on only when the response code is 200, and it expects both response and, on success,
     * data to be present.
     */
    override fun showGuarantorInfo(guarantorInfo: GuarantorInfoResponse) {
        progressDialog.dismiss()
        val code = guarantorInfo.response!!.code
        if(code == 200){
            //show page
            val intent = Intent(this, SubmitLoanInfoActivity::class.java)
            intent.putExtra("instalment_user_id", guarantorInfo.data!!.instalmentUserId)
            // finish() runs before the next screen starts, so Back from SubmitLoanInfoActivity
            // does not return here. The id passed on comes from the server response, not from
            // instalmentUserId.
            finish()
            startActivity(intent)

        }else{
            // Any other code shows the server's message in a translated dialog, and the user stays
            // on this form.
            showMessageDialog(guarantorInfo.response.message!!)
        }
    }

    fun setPresenter(presenter: Any) {
       presenter as GuarantorInfoPresenter
    }

    /**
     * Shows the error text in the same message dialog used for non-200 responses.
     */
    override fun onError(error: String) {
        progressDialog.dismiss()
        showMessageDialog(error)
    }

    override fun showGuarantorDetail(detailInfo: GetGuarantorInfoResponse) {
    }


    /**
     * Reads the entire asset into memory, parses it as a JSON array and takes the object at
     * prefixIndex. It then adds each element of that object's "cities" array as a string, so
     * prefixIndex 0 returns the first object's cities. An IOException or JSONException, including
     * an index past the array's end, is logged, and whatever was collected so far comes back,
     * usually an empty list.
     */
    fun loadCities(file: String, prefixIndex : Int): ArrayList<String>{
        val result = arrayListOf<String>()
        try {
            val data = resources.assets.open(file)
            val size = data.available()
            val cities = ByteArray(size)
            data.read(cities)
            data.close()
            val citiesJson = String(cities, Charsets.UTF_8)
            citiesArray = JSONArray(citiesJson)
            val jsonArray = citiesArray!!.getJSONObject(prefixIndex).getJSONArray("cities")
            for(i in 0 until jsonArray.length()){
                result.add(jsonArray.get(i).toString())
            }

        }catch (e: IOException){
            e.printStackTrace()
        }catch (e: JSONException){
            e.printStackTrace()
        }
        return result
    }

    /**
     * Returns a path that onActivityResult wraps in a File to measure its length. When the
     * resolver gives no cursor, the URI's own path is returned as it stands.
     */
    fun getRealPathFromUri(contentUri: Uri, activity: GuarantorInfoActivity): String {
        val cursor = activity.contentResolver.query(contentUri, null, null, null, null)

        return if (cursor == null) {
            contentUri.path!!
        } else {
            cursor.use {
                cursor.moveToFirst()
                // This reads the DATA column of the first row; the result is used as a file path to
                // measure the picked image's size. A provider without that column or row gets the
                // image copied to the cache instead.
                val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                (if (index >= 0 && cursor.count > 0) cursor.getString(index) else null)
                    ?: copyUriToFile(contentUri, activity)
            }
        }

    }

    /**
     * On API 23 and later, if read permission is missing, it asks with code 100 and returns before
     * attaching either listener. onRequestPermissionsResult calls it again once permission is
     * granted, and after a denial both photo areas stay unclickable.
     */
    fun setupPhotoClickListeners(){
        if(Build.VERSION.SDK_INT >= 23){
            if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 100)
                return
            }
        }
        (findCachedView(ViewIds.layout_nrc_selfie) as LinearLayout).setOnClickListener {
            showPictureDialog(galleryRequestOne, cameraRequestOne)
        }
        (findCachedView(ViewIds.layout_nrc_self_2) as LinearLayout).setOnClickListener {
            showPictureDialog(galleryRequestTwo, cameraRequestTwo)
        }
    }

    /**
     * Only code 100 is handled, and only the first result is checked, which is enough because
     * setupPhotoClickListeners asks for a single permission.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when(requestCode){
            100 -> {
                if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    setupPhotoClickListeners()
                }
            }
        }
    }

    /**
     * Compresses to JPEG at quality 100 in memory first and then writes the bytes under a
     * millisecond-timestamp name in the app's pictures directory. The caller uses exists() to
     * detect a failed write.
     */
    fun saveBitmapToFile(bitmap: Bitmap): File {
        val outputFile = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "${System.currentTimeMillis()}.jpg")
        val bytes = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val byteArray = bytes.toByteArray()
        // If writing fails, the error is logged, any partial file is deleted, and the File is still
        // returned. It then does not exist.
        try {
            FileOutputStream(outputFile).use { fo ->
                fo.write(byteArray)
                fo.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            outputFile.delete()
        }
        return outputFile
    }

    /**
     * The dialog cannot be cancelled, so Back and outside touches leave it open; only the OK
     * button, through DialogDismissListener, closes it. Both the message and the heading pass
     * through Translator.
     */
    fun showErrorDialog(message: String){
        val dialog = Dialog(this, R.style.DialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.lay_error_dialog)
        dialog.show()
        val btnOk = (dialog.findViewById<View>(R.id.btnOk) as Button)
        val txtMessage = (dialog.findViewById<View>(R.id.txtMessage) as TextView)
        val lblNoti = (dialog.findViewById<View>(R.id.lbl_noti) as TextView)

        btnOk.setOnClickListener(DialogDismissListener(dialog))
        txtMessage.text = Translator.translate(message)
        lblNoti.text = Translator.translate(getString(R.string.lbl_noti))
    }

    /**
     * Translates both the message and the button label before showing them; tapping OK only
     * dismisses the dialog.
     */
    fun showMessageDialog(message: String) {
        val msg = Translator.translate(message)
        val okText = Translator.translate(getString(R.string.lbl_ok))
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setMessage(msg)
            .setPositiveButton(okText, OkDismissListener)
            .create()
            .show()
    }

    /**
     * Runs two independent branches, one for each guarantor. A result that is not RESULT_OK, or
     * that has null data, changes nothing.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Images of 2 MB or more are rejected
        if (requestCode == galleryRequestOne && resultCode == RESULT_OK) {
            if (data != null) {
                // The bitmap is decoded for the preview, while the file that is stored is the one
                // resolved by getRealPathFromUri, so the preview and the stored file come from
                // different sources.
                val contenturi = data.data!!
                try {
                    val bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, contenturi)
                    val realPath = getRealPathFromUri(contenturi, this)
                    val pickedFile = File(realPath)
                    // The limit is 2 * 1024 * 1024 = 2,097,152 bytes, and a file of exactly that
                    // size is rejected too. On rejection photoFileOne and photoOneSelected are
                    // left as they were and the preview is not updated.
                    if (pickedFile.length() >= 2 * 1024 * 1024) {
                        showErrorDialog(resources.getString(R.string.lbl_image_warn))
                    } else {
                        photoFileOne = pickedFile
                        photoOneSelected = "has"
                        (findCachedView(ViewIds.img_nrc_selfie_1) as ImageView).setImageBitmap(bitmap)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show()
                }

            }
        } else if (requestCode == cameraRequestOne && resultCode == RESULT_OK) {
            if (data != null) {
                // The thumbnail is saved first, and the size limit is then checked against the
                // JPEG written to disk.
                val bitmap = data.extras!!.get("data") as Bitmap
                val photoFile = saveBitmapToFile(bitmap)
                // A missing file means saveBitmapToFile could not write it, so neither state nor
                // the preview changes.
                if (!photoFile.exists()) {
                    Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show()
                } else if (photoFile.length() >= 2 * 1024 * 1024) {
                    showErrorDialog(resources.getString(R.string.lbl_image_warn))
                } else {
                    photoFileOne = photoFile
                    photoOneSelected = "has"
                    (findCachedView(ViewIds.img_nrc_selfie_1) as ImageView).setImageBitmap(bitmap)
                }
            }
        }

        // Applies the same rules as guarantor one's branch, but writes photoFileTwo,
        // photoTwoSelected and the second preview.
        if (requestCode == galleryRequestTwo && resultCode == RESULT_OK) {
            if (data != null) {
                val contenturi = data.data!!
                try {
                    val bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, contenturi)
                    val realPath = getRealPathFromUri(contenturi, this)
                    val pickedFile = File(realPath)
                    if (pickedFile.length() >= 2 * 1024 * 1024) {
                        showErrorDialog(resources.getString(R.string.lbl_image_warn))
                    } else {
                        photoFileTwo = pickedFile
                        photoTwoSelected = "has"
                        (findCachedView(ViewIds.img_nrc_selfie_2) as ImageView).setImageBitmap(bitmap)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show()
                }

            }
        } else if (requestCode == cameraRequestTwo && resultCode == RESULT_OK) {
            if (data != null) {
                val bitmap = data.extras!!.get("data") as Bitmap
                val photoFile = saveBitmapToFile(bitmap)
                if (!photoFile.exists()) {
                    Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show()
                } else if (photoFile.length() >= 2 * 1024 * 1024) {
                    showErrorDialog(resources.getString(R.string.lbl_image_warn))
                } else {
                    photoFileTwo = photoFile
                    photoTwoSelected = "has"
                    (findCachedView(ViewIds.img_nrc_selfie_2) as ImageView).setImageBitmap(bitmap)
                }
            }
        }

    }

    /**
     * The layout must be set before any findCachedView call. The date and year listeners take 0 or
     * 1 to say which guarantor's field they serve.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instalmentUserId = intent.getIntExtra("instalment_user_id", 0)
        guarantorInfoPresenter = DocumentRepository(this, this)
        setContentView(R.layout.loan_activity_guarantor_info)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (findCachedView(ViewIds.edt_start_know_one_month) as TextView).setOnClickListener( GuarantorDatePickerListener(0, this))
        (findCachedView(ViewIds.edt_start_know_two_month) as TextView).setOnClickListener( GuarantorDatePickerListener(1, this))
        (findCachedView(ViewIds.edt_start_know_one_year) as TextView).setOnClickListener( GuarantorInfoClickListener(0, this))
        (findCachedView(ViewIds.edt_start_know_two_year) as TextView).setOnClickListener( GuarantorInfoClickListener(1, this))
        // A boolean "unicode" in this preferences file, false when absent, picks which of the two
        // type sets the type spinners show.
        val context = getApplicationContext()
        val prefs = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
        val uniCode = prefs.getBoolean("unicode", false)
        nrcTypes = if(uniCode){
            arrayOf("\u1014\u102d\u102f\u1004\u103a", "\u1027\u100a\u1037\u103a", "\u1015\u103c\u102f", "\u1005", "\u101e", "\u101e\u102e")
        }else{
            arrayOf("\u108f\u102d\u102f\u1004\u1039", "\u1027\u100a\u1037\u1039", "\u103b\u1015\u1033", "\u1005", "\u101e", "\u101e\u102e")
        }

        // One adapter serves both prefix spinners, and typeAdapter likewise serves both type
        // spinners, so the two guarantors see identical lists.
        val prefixAdapter = ArrayAdapter(this, R.layout.layout_spinner_item, nrcPrefixes)
        prefixAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        (findCachedView(ViewIds.spinner_nrc_prefix_one) as AppCompatSpinner).setAdapter(prefixAdapter)
        (findCachedView(ViewIds.spinner_nrc_prefix_one) as AppCompatSpinner).setOnItemSelectedListener(GuarantorOneSpinnerListener(this))
        (findCachedView(ViewIds.spinner_nrc_prefix_two) as AppCompatSpinner).setAdapter(prefixAdapter)
        (findCachedView(ViewIds.spinner_nrc_prefix_two) as AppCompatSpinner).setOnItemSelectedListener(GuarantorTwoSpinnerListener(this))
        val typeAdapter = ArrayAdapter(this, R.layout.layout_spinner_item, nrcTypes)
        typeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        (findCachedView(ViewIds.spinner_nrc_type_one) as AppCompatSpinner).setAdapter(typeAdapter)
        (findCachedView(ViewIds.spinner_nrc_type_one) as AppCompatSpinner).setOnItemSelectedListener(GuarantorNrcTypeOneSpinnerListener(this))
        (findCachedView(ViewIds.spinner_nrc_type_two) as AppCompatSpinner).setAdapter(typeAdapter)
        (findCachedView(ViewIds.spinner_nrc_type_two) as AppCompatSpinner).setOnItemSelectedListener(GuarantorNrcTypeTwoSpinnerListener(this))
        // This can raise the storage permission prompt while onCreate is still running.
        setupPhotoClickListeners()
        (findCachedView(ViewIds.checkbox_agree) as CheckBox).setOnCheckedChangeListener(GuarantorCheckListener(this))
        (findCachedView(ViewIds.btn_check) as Button).setOnClickListener(GuarantorSubmitClickListener(this))
        (findCachedView(ViewIds.lbl_guarantor_1) as TextView).text = Translator.translate(getString(R.string.lbl_guarantor_1))
        (findCachedView(ViewIds.lbl_guarantor_one_name) as TextView).text = Translator.translate(getString(R.string.lbl_name))
        (findCachedView(ViewIds.lbl_guarantor_one_phone) as TextView).text = Translator.translate(getString(R.string.lbl_phone_num))
        (findCachedView(ViewIds.lbl_guarantor_one_nrc) as TextView).text = Translator.translate(getString(R.string.lbl_guarantor_nrc))
        (findCachedView(ViewIds.txt_title_front) as TextView).text = Translator.translate(getString(R.string.lbl_nrc_selfie))
        (findCachedView(ViewIds.lbl_start_know_one) as TextView).text = Translator.translate(getString(R.string.lbl_work_start_date))
        (findCachedView(ViewIds.lbl_guarantor_2) as TextView).text = Translator.translate(getString(R.string.lbl_guarantor_2))
        (findCachedView(ViewIds.lbl_guarantor_two_name) as TextView).text = Translator.translate(getString(R.string.lbl_name))
        (findCachedView(ViewIds.lbl_guarantor_two_phone) as TextView).text = Translator.translate(getString(R.string.lbl_phone_num))
        (findCachedView(ViewIds.lbl_guarantor_two_nrc) as TextView).text = Translator.translate(getString(R.string.lbl_guarantor_nrc))
        (findCachedView(ViewIds.txt_title_front_2) as TextView).text = Translator.translate(getString(R.string.lbl_nrc_selfie))
        (findCachedView(ViewIds.lbl_start_know_two) as TextView).text = Translator.translate(getString(R.string.lbl_work_start_date))
        (findCachedView(ViewIds.checkbox_agree) as CheckBox).text = Translator.translate(getString(R.string.lbl_guarantor_agree))
        (findCachedView(ViewIds.btn_check) as Button).text = Translator.translate(getString(R.string.lbl_next))
        (findCachedView(ViewIds.edt_start_know_one_year) as TextView).text = Translator.translate(getString(R.string.lbl_year))
        (findCachedView(ViewIds.edt_start_know_one_month) as TextView).text = Translator.translate(getString(R.string.lbl_month))
        (findCachedView(ViewIds.edt_start_know_two_month) as TextView).text = Translator.translate(getString(R.string.lbl_month))
        (findCachedView(ViewIds.edt_start_know_two_year) as TextView).text = Translator.translate(getString(R.string.lbl_year))
    }

    // Looks up views by id once and caches them
    fun findCachedView(id: Int):View?{
        // A null result counts as a miss, so an id that findViewById could not resolve is looked
        // up again on every later call. A view that appears later replaces the null, while a found
        // view is reused from then on.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!!.get(id)
        if(view == null) {
            view = this.findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }
}

/*
 * Shows two guarantors' saved details for an instalment user and lets the user fill in whatever
 * the server left blank. onCreate builds the spinners and click handlers and asks the presenter to
 * load the data. The presenter then calls back into showGuarantorDetail, which fills each
 * non-empty field and locks it. Selfie photos come from the gallery or camera through request
 * codes that onActivityResult matches, and each accepted image is kept in nrcSelfieOneFile or
 * nrcSelfieTwoFile with a "has" marker. Entered values are held in the public string fields.
 */
package com.gardemex.app.view.sugardaddy.rejectloanform

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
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
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import com.gardemex.app.base.BaseActivity
import app.mitato.listeners.CloseDialogListener
import app.mitato.listeners.GuarantorOneSpinnerListener
import app.mitato.listeners.GuarantorSubmitListener
import app.mitato.listeners.GuarantorTwoSpinnerListener
import app.mitato.listeners.GuarantorMonthSetListener
import app.mitato.listeners.NrcCodeOneSpinnerListener
import app.mitato.listeners.NrcCodeTwoSpinnerListener
import app.mitato.listeners.NrcTypeOneSpinnerListener
import app.mitato.listeners.NrcTypeTwoSpinnerListener
import app.mitato.listeners.PhotoSourceDialogListener
import app.mitato.listeners.YearTextListener
import app.callback.instalment.GuarantorInfoPresenter
import app.callback.instalment.InstalmentCallback
import app.remote.impl.DocumentRepository
import app.remote.model.GetGuarantorInfoResponse
import app.remote.model.GuarantorInfoResponse
import com.gardemex.app.R
import kotlinx.android.synthetic.main.edit_layout_guarantor_info.*
import app.util.Translator
import me.myatminsoe.mdetect.MMEditText
import org.json.JSONArray
import org.json.JSONException
import unnamed.EditGuarantorMonthPickerListener
import unnamed.EditGuarantorYearPickerListener
import timber.log.Timber
import com.gardemex.app.view.sugardaddy.registerloanform.copyUriToFile
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.util.Calendar

class EditGuarantorInfoActivity : BaseActivity(), InstalmentCallback {

    /**
     * Holds the whole parsed asset array, overwritten on every loadCities call, including calls
     * that fail after parsing.
     */
    var rootArray: JSONArray? = null

    /**
     * Read from the launching intent in onCreate and passed to loadDocument.
     */
    var instalmentUserId = 0
    lateinit var guarantorInfoPresenter : GuarantorInfoPresenter

    /**
     * Each file is set only when a picked, captured or server-supplied selfie is accepted; a
     * rejected oversize image leaves the previous file in place.
     */
    var nrcSelfieOneFile :File? = null
    var nrcSelfieTwoFile :File? = null

    /**
     * These four request codes go through showPictureDialog to startActivityForResult and are
     * matched in onActivityResult. They must stay distinct, because each code selects which
     * guarantor and which source branch runs.
     */
    val galleryRequestOne = 10
    val galleryRequestTwo = 11
    val cameraRequestOne = 20
    val cameraRequestTwo = 21

    /**
     * Form values for the two guarantors, all starting empty.
     */
    var edtGrantorOneName = ""
    var edtGrantorOnePhone = ""
    var edtGrantorOneNrcNum = ""
    var guarantorOneKnowBorrowerYear = ""
    var guarantorOneKnowBorrowerMonth = ""
    var edtGrantorOneNrcPrefix = ""
    var edtGrantorTwoNrcPrefix = ""
    var edtGrantorOneNrcCode = ""
    var edtGrantorTwoNrcCode = ""
    var edtGrantorOneNrcType = ""
    var edtGrantorTwoNrcType = ""
    var edtGrantorTwoName = ""
    var edtGrantorTwoPhone = ""
    var edtGrantorTwoNrcNum = ""
    var guarantorTwoKnowBorrowerYear = ""
    var guarantorTwoKnowBorrowerMonth = ""
    var guarantorOneAddress = ""
    var guarantorTwoAddress = ""

    /**
     * Set to "has" when the matching selfie file is accepted, either from the server in
     * showGuarantorDetail or from a new image in onActivityResult; otherwise it stays empty.
     */
    var selfieOneSet = ""
    var selfieTwoSet =""

    /**
     * Fourteen prefix labels backing both prefix spinners. A saved prefix is located by exact
     * string equality, so the index of the match is the spinner position.
     */
    val nrcPrefixes = arrayOf("၁","၂","၃","၄","၅","၆","၇","၈","၉","၁၀","၁၁","၁၂","၁၃","၁၄")
    /**
     * Replaced in onCreate by one of two six-entry sets chosen by a preference flag, before any
     * adapter is built from it.
     */
    var nrcTypes:Array<String> = arrayOf("\u1014\u102d\u102f\u1004\u103a","\u1027\u100a\u1037\u103a","\u1015\u103c\u102f",
        "\u1005","\u101e","\u101e\u102e")

    /**
     * Copied from the server response and matched against the spinner arrays to pick the locked
     * selection.
     */
    var savedNrcPrefixOne = ""
    var savedNrcCodeOne = ""
    var savedNrcTypeOne = ""

    var savedNrcPrefixTwo = ""
    var savedNrcCodeTwo = ""
    var savedNrcTypeTwo = ""

    /**
     * showGuarantorDetail searches these lists for the saved codes, so a saved code is only
     * selected if it appears here when the response arrives.
     */
    var nrcCodesTwo = ArrayList<String>()
    var nrcCodesOne = ArrayList<String>()


    /**
     * The chosen image comes back as a content URI in the result intent's data.
     */
    fun choosePhotoFromGallery(requestCode: Int) {
        startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode)
    }

    /**
     * No output URI is supplied, so the camera returns only a bitmap in the result extras under
     * "data", which onActivityResult reads.
     */
    fun takePhotoFromCamera(requestCode: Int) {
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode)
    }

    /**
     * Both picker builders open on today's date and differ only in the listener, which receives
     * the target TextView to write the chosen value into.
     */
    fun monthPickerDialog(view: TextView): DatePickerDialog {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        return DatePickerDialog(this, GuarantorMonthSetListener(view), year, month, day)
    }

    fun yearPickerDialog(view: TextView): DatePickerDialog {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        return DatePickerDialog(this, YearTextListener(view), year, month, day)
    }

    /**
     * Rebuilds the guarantor-one code spinner from the cities of the given prefix position and
     * reattaches its listener. A failed asset read gives an empty spinner, not an error.
     */
    fun setSpinnerCodeForOne(position: Int) {
        val cities = loadCities("nrc.json", position)
        val codes = ArrayList<String>()
        for (city in cities) {
            codes.add(city)
        }
        val adapter = ArrayAdapter(this, R.layout.layout_spinner_item, codes)
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        spinner_nrc_code_one.adapter = adapter
        spinner_nrc_code_one.onItemSelectedListener = NrcCodeOneSpinnerListener(this)
    }

    /**
     * Same as setSpinnerCodeForOne, but it feeds the guarantor-two code spinner.
     */
    fun setSpinnerCodeForTwo(position: Int) {
        val cities = loadCities("nrc.json", position)
        val codes = ArrayList<String>()
        for (city in cities) {
            codes.add(city)
        }
        val adapter = ArrayAdapter(this, R.layout.layout_spinner_item, codes)
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        spinner_nrc_code_two.adapter = adapter
        spinner_nrc_code_two.onItemSelectedListener = NrcCodeTwoSpinnerListener(this)
    }

    // Lets the user pick the photo source: item 0 opens the gallery, item 1 the camera
    fun showPictureDialog(galleryRequest: Int, cameraRequest: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Select Action")
        val items = arrayOf(Translator.translate(getString(R.string.lbl_from_gallery)),
            Translator.translate(resources.getString(R.string.lbl_from_photo)))
        // The listener gets both request codes, so the choice made in the dialog decides which one
        // starts the activity.
        builder.setItems(items, PhotoSourceDialogListener(this, galleryRequest, cameraRequest))
        builder.show()
    }

    /**
     * Clearing the key listener blocks typing even if focus is regained. The black colour keeps
     * the locked value readable rather than greyed out.
     */
    private fun disableEditText(editText: EditText) {
        editText.isEnabled = false
        editText.isFocusable = false
        editText.isCursorVisible = false
        editText.keyListener = null
        editText.setTextColor(resources.getColor(R.color.black))
    }



    /**
     * Reads the asset in full, parses it as a JSON array and returns the "cities" strings of the
     * object at position. On an IO or JSON failure, including an out-of-range position, the trace
     * is printed and the list gathered so far is returned, which is usually empty.
     */
    private fun loadCities(fileName: String, position : Int): ArrayList<String> {
        val nrcList = ArrayList<String>()
        try {
            val inputStream = resources.assets.open(fileName)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()

            val json = String(buffer, Charsets.UTF_8)
            val array = JSONArray(json)
            rootArray = array
            // Position is the prefix spinner index, so asset entry 0 must belong to the first
            // prefix.
            val innerArray = array.getJSONObject(position).getJSONArray("cities")

            for (i in 0 until innerArray.length()) {
                nrcList.add(innerArray[i].toString())
            }

        } catch (ex: IOException) {
            ex.printStackTrace()
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        return nrcList
    }


    /**
     * When the query gives no cursor, returns the URI path, and the !! throws if that path is
     * null. Otherwise reads the "_data" column of the first row; without that row or column the
     * image is copied to the cache and that copy's path is returned.
     */
    fun getRealPathFromUri(contentURI: Uri, activityContext: EditGuarantorInfoActivity): String {
        val cursor: Cursor? = activityContext.contentResolver.query(contentURI, null, null, null, null)
        return if (cursor == null) {
            contentURI.path!!
        } else {
            cursor.moveToFirst()
            val idx: Int = cursor.getColumnIndex("_data")
            // getColumnIndex returns -1 for a missing column, and a zero-row cursor has nothing to
            // read, so both cases fall through to copying.
            val path = if (idx >= 0 && cursor.count > 0) cursor.getString(idx) else null
            cursor.close()
            path ?: copyUriToFile(contentURI, activityContext)
        }
    }

    /**
     * When permission is missing this only requests it with code 100. onRequestPermissionsResult
     * calls this method again on a grant, and that second pass reaches the else branch. If the
     * request is denied, no click listeners are attached, so the selfie layouts stay inert.
     */
    private fun requestStoragePermission() {
        // On Marshmallow and above, check if storage permission is granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request for storage permission
            requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                100
            )
        } else {
            // Let the selfie layouts open the photo source dialog
            layout_nrc_selfie.setOnClickListener(PhotoPickerClickListener(0,this))
            layout_nrc_self_2.setOnClickListener(PhotoPickerClickListener(1,this))
        }
    }

    /**
     * Writes the bitmap as JPEG into the app's external Pictures directory under a millisecond
     * timestamp name. The file is returned even when writing fails, and only the stack trace is
     * printed.
     */
    fun saveBitmapToFile(bitmap: Bitmap): File {
        val mediaStorageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val timeStamp = System.currentTimeMillis().toString()
        val imageName = "$timeStamp.jpg"
        val imageFile = File(mediaStorageDir, imageName)
        val bos = ByteArrayOutputStream()
        // Quality 100 makes the file as large as compression allows, and that size is what the
        // 2,097,152-byte check in onActivityResult measures.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
        val bitmapData = bos.toByteArray()
        //write the bytes in file
        try {
            FileOutputStream(imageFile).use { fos ->
                fos.also { it.write(bitmapData) }.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return imageFile
    }

    /**
     * Stores the given text, not image bytes, in a timestamped .jpg file in the same directory as
     * saveBitmapToFile. IO errors are ignored and the file object is returned either way.
     */
    fun saveStringToFile(string: String): File {
        val mediaStorageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val timeStamp = System.currentTimeMillis().toString()
        val imageName = "$timeStamp.jpg"
        val imageFile = File(mediaStorageDir, imageName)
        try {
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            val writer = FileWriter(imageFile);
            writer.append(string);
            writer.flush();
            writer.close();
        } catch (e: IOException) {

        }
        return imageFile
    }

    /**
     * The dialog cannot be cancelled, so btnOk, whose listener is given the dialog, is the way
     * out. Both the message and the header pass through Translator.
     */
    private fun showErrorDialog(errorMsg:String){
        val dialog = Dialog(this, R.style.DialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.lay_error_dialog)
        dialog.show()

        val tvMessage = dialog.findViewById<TextView>(R.id.txtMessage)
        val errHeader = dialog.findViewById<TextView>(R.id.lbl_noti)
        val btnOk = dialog.findViewById<Button>(R.id.btnOk)
        btnOk.setOnClickListener( DismissDialogClickListener(dialog))

        tvMessage.text = Translator.translate(errorMsg)
        errHeader.text = Translator.translate(getString(R.string.lbl_noti))
    }

    /**
     * Only code 200 shows a message, and its OK button is handled by CloseDialogListener. Any
     * other code just removes the progress dialog and shows nothing. A null response or message
     * throws.
     */
    override fun showGuarantorInfo(response: GuarantorInfoResponse) {
        progressDialog.dismiss()
        val code = response.response!!.code
        if (code == 200) {
            val msg = Translator.translate(response.response.message!!)
            val btnText = Translator.translate(getString(R.string.lbl_ok))
            AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(btnText, CloseDialogListener(this))
                .create().show()
        }
    }

    /**
     * Used for server errors, callback errors and the no-network case. The OK button is given
     * DismissClickListener.
     */
    fun showMessageDialog(msg: String) {
        val message = Translator.translate(msg)
        val btnText = Translator.translate(getString(R.string.lbl_ok))
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(btnText, DismissClickListener)
            .create().show()
    }

    /**
     * Handles the loaded guarantor data. On code 200, every non-empty server value is written into
     * its view, and that view is then locked so saved data cannot be edited. Empty values leave
     * the field open for input. Any other code shows the server message.
     */
    override fun showGuarantorDetail(response: GetGuarantorInfoResponse) {
        progressDialog.dismiss()
        val code = response.response!!.code
        when (code) {
            200 -> {
                val data = response.data!!
                val nrcSelfie1 = data.guarantor1SelfieWithNrc.orEmpty()
                val nrcSelfie2 = data.guarantor2SelfieWithNrc.orEmpty()
                val guarantors = data.guarantors!!
                // The list must hold at least two entries; with fewer, the indexing throws.
                val g1 = guarantors[0]
                val g2 = guarantors[1]

                val name1 = g1.name
                val ph1 = g1.phone
                savedNrcPrefixOne = g1.nrcPrefix
                savedNrcCodeOne = g1.nrcCode
                savedNrcTypeOne = g1.nrcType
                val nrcNum1 = g1.nrcNumber
                val start1 = g1.startDate
                val name2 = g2.name
                val ph2 = g2.phone
                savedNrcPrefixTwo = g2.nrcPrefix
                savedNrcCodeTwo = g2.nrcCode
                savedNrcTypeTwo = g2.nrcType
                val nrcNum2 = g2.nrcNumber
                val start2 = g2.startDate

                // Each block below follows the same rule: fill and lock only if non-empty. For
                // example, an empty ph1 leaves the phone field editable.
                if (name1.isNotEmpty()){
                    val edt:EditText = findViewById(R.id.edt_guarantor_one_name)
                    edt.setText(name1)
                    disableEditText(edt)
                }
                if (ph1.isNotEmpty()){
                    val edt:EditText = findViewById(R.id.edt_guarantor_one_phone)
                    edt.setText(ph1)
                    disableEditText(edt)
                }
                if (savedNrcPrefixOne.isNotEmpty()){

                    var spinner = findViewById<AppCompatSpinner>(R.id.spinner_nrc_prefix_one)
                    spinner.isEnabled = false
                    // The spinner is disabled even if no entry matches. When several entries
                    // match, the last match is the selection.
                    for (i in 0 until nrcPrefixes.size){
                        if (nrcPrefixes[i] == savedNrcPrefixOne){
                            Timber.tag("smn nrcprefix").d("$i")
                            spinner.setSelection(i)

                        }
                    }
                }
                if (savedNrcCodeOne.isNotEmpty()){

                    var spinner  = findViewById<AppCompatSpinner>(R.id.spinner_nrc_code_one)
                    spinner.isEnabled = false
                    // Matches against nrcCodesOne as it stands when the response arrives, not
                    // against the spinner's adapter.
                    for (i in 0 until nrcCodesOne.size){
                        if (savedNrcCodeOne == nrcCodesOne[i]){
                            Timber.tag("smn nrccode").d("$i")
                            spinner.setSelection(i)

                        }
                    }
                }
                if (savedNrcTypeOne.isNotEmpty()){

                    var spinner = findViewById<AppCompatSpinner>(R.id.spinner_nrc_type_one)
                    spinner.isEnabled = false
                    for (i in 0 until  nrcTypes.size){
                        if (nrcTypes[i] == savedNrcTypeOne){
                            Timber.tag("smn nrctype").d("$i")
                            spinner.setSelection(i)

                        }
                    }
                }
                if (nrcNum1.isNotEmpty()){
                    val edt:EditText = findViewById(R.id.edt_nrc_num)
                    edt.setText(nrcNum1)
                    disableEditText(edt)
                }
                if (start1.isNotEmpty()){
                    // "2015/6" puts "2015" in the year and "6" in the month and locks both. Extra
                    // slashes are ignored past the second part. Without a slash, a value of at
                    // least four characters such as "2015" goes to the year, and a shorter one
                    // such as "6" goes to the month; both stay clickable.
                    if (start1.contains("/")){
                        val startArr = start1.split("/")
                        edt_start_know_one_year.text = startArr[0]
                        edt_start_know_one_month.text = startArr[1]
                        edt_start_know_one_year.isClickable = false
                        edt_start_know_one_month.isClickable = false
                    }else if (start1.length>= 4){
                        edt_start_know_one_year.text = start1
                    }else{
                        edt_start_know_one_month.text = start1
                    }

                }
                // The string is shown as an image URI, and it is also written as text to a file,
                // so the form has a selfie file even without a new photo.
                if(nrcSelfie1.isNotEmpty()){
                    img_nrc_selfie_1.setImageURI(Uri.parse(nrcSelfie1))
                    layout_nrc_selfie.isClickable = false
                    nrcSelfieOneFile = saveStringToFile(nrcSelfie1)
                    selfieOneSet = "has"
                }

                if (name2.isNotEmpty()){
                    val edt:EditText = findViewById(R.id.edt_guarantor_two_name)
                    edt.setText(name2)
                    disableEditText(edt)
                }
                if (ph2.isNotEmpty()){
                    val edt:EditText = findViewById(R.id.edt_guarantor_two_phone)
                    edt.setText(ph2)
                    disableEditText(edt)
                }
                if (savedNrcPrefixTwo.isNotEmpty()){

                    var spinner = findViewById<AppCompatSpinner>(R.id.spinner_nrc_prefix_two)
                    spinner.isEnabled = false
                    for (i in 0 until nrcPrefixes.size){
                        if (nrcPrefixes[i] == savedNrcPrefixTwo){
                            Timber.tag("smn nrcprefix2").d("$i")
                            spinner.setSelection(i)

                        }
                    }
                }
                if (savedNrcCodeTwo.isNotEmpty()){

                    var spinner  = findViewById<AppCompatSpinner>(R.id.spinner_nrc_code_two)
                    spinner.isEnabled = false
                    for (i in 0 until nrcCodesTwo.size){
                        if (savedNrcCodeTwo == nrcCodesTwo[i]){
                            Timber.tag("smn nrccode").d("$i")
                            spinner.setSelection(i)

                        }
                    }
                }

                if (savedNrcTypeTwo.isNotEmpty()){

                    var spinner = findViewById<AppCompatSpinner>(R.id.spinner_nrc_type_two)
                    spinner.isEnabled = false
                    for (i in 0 until  nrcTypes.size){
                        if (nrcTypes[i] == savedNrcTypeTwo){
                            Timber.tag("smn nrctype2").d("$i")
                            spinner.setSelection(i)

                        }
                    }
                }
                if (nrcNum2.isNotEmpty()){
                    val edt:MMEditText = findViewById(R.id.edt_nrc_num_two)
                    edt.setText(nrcNum2)
                    disableEditText(edt)
                }

                if (start2.isNotEmpty()){
                    if (start2.contains("/")){
                        val startArr = start2.split("/")
                        edt_start_know_two_year.text = startArr[0]
                        edt_start_know_two_month.text = startArr[1]
                        edt_start_know_two_year.isClickable = false
                        edt_start_know_two_month.isClickable = false
                    }else if (start2.length>= 4){
                        edt_start_know_two_year.text = start2
                    }else {
                        edt_start_know_two_month.text = start2
                    }
                }

                if (nrcSelfie2.isNotEmpty()){
                    img_nrc_selfie_2.setImageURI(Uri.parse(nrcSelfie2))
                    layout_nrc_self_2.isClickable = false
                    nrcSelfieTwoFile = saveStringToFile(nrcSelfie2)
                    selfieTwoSet = "has"
                }
            }
            else -> {
                // A null message throws here.
                val errorMsg = response.response.message!!
                showMessageDialog(errorMsg)
            }
        }
    }

    /**
     * Removes the progress dialog before showing the message, in the same way the success
     * callbacks do.
     */
    override fun onError(msg: String) {
        progressDialog.dismiss()
        showMessageDialog(msg!!)
    }


    /**
     * Only a grant for request 100 continues. Calling requestStoragePermission again now passes
     * its check and attaches the selfie click listeners.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == 100 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission()
        }
    }

    /**
     * Reads the user id, starts the guarantor load when online, then wires the pickers, spinners,
     * selfie permission and submit button, and translates all labels.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to 0 when the extra is missing, and that id is still sent to loadDocument.
        instalmentUserId = intent.getIntExtra("instalment_user_id",0)
        // Both arguments are this activity; it is used as the context and as the
        // InstalmentCallback that receives the results.
        guarantorInfoPresenter = DocumentRepository(this,this)

        // The synthetic view properties used below need this layout set first.
        setContentView(R.layout.edit_layout_guarantor_info)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Without a connection, no load starts and the form stays empty and editable, with only a
        // message shown.
        val isNetworkAvailable = tracker.isConnected(this)
        if (isNetworkAvailable!!) {
            progressDialog.show()
            guarantorInfoPresenter.loadDocument(instalmentUserId)
        } else {
            val message = resources.getString(R.string.str_no_internet_connection)
            showMessageDialog(message)
        }

        edt_start_know_one_month.setOnClickListener(EditGuarantorMonthPickerListener(0,this))
        edt_start_know_two_month.setOnClickListener(EditGuarantorMonthPickerListener(1,this))
        edt_start_know_one_year.setOnClickListener(EditGuarantorYearPickerListener(0,this))
        edt_start_know_two_year.setOnClickListener(EditGuarantorYearPickerListener(1,this))
        // The flag is read from the "rgo47" preferences under the key "unicode" and defaults to
        // false. Both sets have six entries, so the positions mean the same in either. Saved types
        // from the server are compared against whichever set is chosen.
        nrcTypes = if (applicationContext.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getBoolean("unicode",false)){
            arrayOf("\u1014\u102d\u102f\u1004\u103a","\u1027\u100a\u1037\u103a","\u1015\u103c\u102f",
                "\u1005","\u101e","\u101e\u102e")
        }else{
            arrayOf("\u108f\u102d\u102f\u1004\u1039","\u1027\u100a\u1037\u1039","\u103b\u1015\u1033",
                "\u1005","\u101e","\u101e\u102e")
        }


        // One adapter is shared by both prefix spinners, and nrcTypeOneAdapter below is likewise
        // shared by both type spinners.
        val nrcPrefixOneAdapter =
            ArrayAdapter(this, R.layout.layout_spinner_item, nrcPrefixes)
        nrcPrefixOneAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        val spinnerNrcPrefix = findViewById<AppCompatSpinner>(R.id.spinner_nrc_prefix_one)
        spinnerNrcPrefix.adapter = nrcPrefixOneAdapter
        spinnerNrcPrefix.onItemSelectedListener =
            GuarantorOneSpinnerListener(this)

        val spinnerNrcPrefixTwo = findViewById<AppCompatSpinner>(R.id.spinner_nrc_prefix_two)
        spinnerNrcPrefixTwo.adapter = nrcPrefixOneAdapter
        spinnerNrcPrefixTwo.onItemSelectedListener =
            GuarantorTwoSpinnerListener(this)

        val nrcTypeOneAdapter =
            ArrayAdapter(this, R.layout.layout_spinner_item, nrcTypes)
        nrcTypeOneAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        val spinnerNrcType = findViewById<AppCompatSpinner>(R.id.spinner_nrc_type_one)
        spinnerNrcType.adapter = nrcTypeOneAdapter
        spinnerNrcType.onItemSelectedListener = NrcTypeOneSpinnerListener(this)

        val spinnerNrcTypeTwo = findViewById<AppCompatSpinner>(R.id.spinner_nrc_type_two)
        spinnerNrcTypeTwo.adapter = nrcTypeOneAdapter
        spinnerNrcTypeTwo.onItemSelectedListener = NrcTypeTwoSpinnerListener(this)


        // Runs after the layout is set, because on an already-granted path it immediately attaches
        // listeners to the selfie layouts.
        requestStoragePermission()

        btn_check.setOnClickListener(GuarantorSubmitListener(this))

        lbl_guarantor_1.text = Translator.translate(getString(R.string.lbl_guarantor_1))
        lbl_guarantor_one_name.text = Translator.translate(getString(R.string.lbl_name))
        lbl_guarantor_one_phone.text = Translator.translate(getString(R.string.lbl_phone_num))
        lbl_guarantor_one_nrc.text = Translator.translate(getString(R.string.lbl_guarantor_nrc))
        txt_title_front.text = Translator.translate(getString(R.string.lbl_nrc_selfie))
        lbl_start_know_one.text = Translator.translate(getString(R.string.lbl_work_start_date))
        lbl_guarantor_2.text = Translator.translate(getString(R.string.lbl_guarantor_2))
        lbl_guarantor_two_name.text = Translator.translate(getString(R.string.lbl_name))
        lbl_guarantor_two_phone.text = Translator.translate(getString(R.string.lbl_phone_num))
        lbl_guarantor_two_nrc.text = Translator.translate(getString(R.string.lbl_guarantor_nrc))
        txt_title_front_2.text = Translator.translate(getString(R.string.lbl_nrc_selfie))
        lbl_start_know_two.text = Translator.translate(getString(R.string.lbl_work_start_date))
        val checkbox:CheckBox = findViewById(R.id.checkbox_agree)
        checkbox.text = Translator.translate(getString(R.string.lbl_guarantor_agree))
        val btn: Button = findViewById(R.id.btn_check)
        btn.text = Translator.translate(getString(R.string.lbl_next))

        // Placeholder texts for the four start-date views, replaced by the picker listeners or by
        // showGuarantorDetail.
        edt_start_know_one_year.text = Translator.translate(getString(R.string.lbl_year))
        edt_start_know_one_month.text = Translator.translate(getString(R.string.lbl_month))

        edt_start_know_two_month.text = Translator.translate(getString(R.string.lbl_month))

        edt_start_know_two_year.text = Translator.translate(getString(R.string.lbl_year))
    }



    /**
     * Routes each result by request code. Gallery results are loaded as a bitmap and located on
     * disk. Camera results are saved from the returned thumbnail. In both cases the file is
     * accepted only if it is under 2,097,152 bytes (2 × 1024 × 1024). A cancelled result or a null
     * intent does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == galleryRequestOne) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A successful pick with no URI throws here, outside the IOException handler.
                val tempUri = data.data!!
                val bitmap: Bitmap

                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, tempUri)
                    // The size is taken from the resolved file, which may be the cache copy made
                    // by getRealPathFromUri.
                    val af = File(getRealPathFromUri(tempUri,this))
                    val filePath = af.length()
                    // A file at or over the limit shows the warning and keeps the earlier selfie
                    // and flag unchanged.
                    if (filePath >= 2097152){
                        showErrorDialog(resources.getString(R.string.lbl_image_warn))
                    }else{
                        nrcSelfieOneFile = af
                        selfieOneSet = "has"
                        img_nrc_selfie_1.setImageBitmap(bitmap)
                    }

                } catch (e: IOException) {
                    e.printStackTrace()
                    Toast.makeText(this@EditGuarantorInfoActivity, "Failed!", Toast.LENGTH_SHORT)
                        .show()
                }

            }
        } else if (requestCode == cameraRequestOne) {
            if (resultCode == Activity.RESULT_OK && data != null) {

                // The returned extra is a bitmap saved to a fresh file first, because the size
                // check needs a file on disk.
                val bitmap = data.extras!!["data"] as Bitmap
                val af = saveBitmapToFile(bitmap)
                val fp = af.length()

                if (fp >= 2097152){
                    showErrorDialog(resources.getString(R.string.lbl_image_warn))

                }else{
                    nrcSelfieOneFile = af
                    selfieOneSet = "has"
                    img_nrc_selfie_1.setImageBitmap(bitmap)

                }
            }
        }
        // Mirrors the guarantor-one branches for the second guarantor, setting nrcSelfieTwoFile,
        // selfieTwoSet and img_nrc_selfie_2. Because every request code is distinct, only one of
        // the two chains acts on any result.
        if (requestCode == galleryRequestTwo) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val tempUri = data.data!!
                val bitmap: Bitmap

                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, tempUri)
                    val af = File(getRealPathFromUri(tempUri,this))

                    val filePath = af.length()


                    if (filePath >= 2097152){

                        showErrorDialog(resources.getString(R.string.lbl_image_warn))
                    }else{
                        nrcSelfieTwoFile = af
                        selfieTwoSet = "has"
                        img_nrc_selfie_2.setImageBitmap(bitmap)
                    }

                } catch (e: IOException) {
                    e.printStackTrace()
                    Toast.makeText(this@EditGuarantorInfoActivity, "Failed!", Toast.LENGTH_SHORT)
                        .show()
                }

            }
        } else if (requestCode == cameraRequestTwo) {
            if (resultCode == Activity.RESULT_OK && data != null) {

                val bitmap = data.extras!!["data"] as Bitmap
                val af = saveBitmapToFile(bitmap)
                val fp = af.length()

                if (fp >= 2097152){
                    showErrorDialog(resources.getString(R.string.lbl_image_warn))
                }else{
                    nrcSelfieTwoFile = af
                    selfieTwoSet = "has"
                    img_nrc_selfie_2.setImageBitmap(bitmap)
                }
            }
        }
    }

    // The presenter is created in onCreate, so the given one is not kept
    fun setPresenter(presenter: GuarantorInfoPresenter) {
    }

}

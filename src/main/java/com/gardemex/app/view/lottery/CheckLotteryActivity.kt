/*
 * Screen where the user picks a time and a letter entry for the lottery type given in the intent,
 * then checks for results. The type and the highest time come from intent extras. The time field
 * opens a list that runs from the type's starting time up to that highest time, and the letter
 * field opens the alphabets list. The check button shows the progress dialog and hands off to
 * CheckLotteryClickListener, and results come back through showLotteryMain.
 */
package com.gardemex.app.view.lottery

import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.MotionEvent
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.adapter.LotteryAdapter2
import app.lottery.check.CheckLotteryClickListener
import com.gardemex.app.base.BaseActivity
import app.cache.CheckLotteryPresenter
import app.callback.LoadingMarker as CheckLotteryPresenterContract
import app.callback.LotteryView
import app.ui.dialog.BoldTypefaceSpan
import app.ui.dialog.SpacingItemDecoration
import com.gardemex.app.R
import com.gardemex.app.model.LotteryModel
import com.gardemex.app.model.Response.LotteryMainResponse
import kotlinx.android.synthetic.main.activity_check_lottery.*
import me.myatminsoe.mdetect.MDetect
import app.util.forceGc

class CheckLotteryActivity : BaseActivity(), LotteryView{
    /**
     * Set from the intent and checked for 500 and 1000 to pick the time range and the empty-result
     * message; it also starts the title.
     */
    var lotteryType = 0
    /**
     * The chosen time, which starts at the intent's lottery_time and changes on each pick in the
     * time dialog.
     */
    var lotteryTime = 0
    /**
     * Upper end of the time list; it keeps the intent value, so picking a lower time does not
     * shrink later lists.
     */
    private var maxTime = 0
    var selectedAlphabet = ""
    var number = ""
    private var selectedTime = ""
    /**
     * The letter dialog's index maps straight into this array.
     */
    val alphabets = arrayOf("က", "ခ", "ဂ", "ဃ", "င", "စ", "ဆ", "ဇ", "ဈ", "ည", "ဋ", "ဌ", "ဍ", "ဎ", "ဏ", "တ", "ထ", "ဒ", "ဓ", "န", "ပ", "ဖ", "ဗ", "ဘ", "မ", "ယ", "ရ", "လ", "ဝ", "သ", "ဟ", "ဠ", "အ","ကက", "ကခ", "ကဂ", "ကဃ", "ကင", "ကစ", "ကဆ", "ကဇ", "ကဈ", "ကည","ကဋ", "ကဌ", "ကဍ", "ကဎ", "ကဏ", "ကတ", "ကထ", "ကဒ", "ကဓ", "ကန","ကပ", "ကဖ", "ကဗ", "ကဘ", "ကမ", "ကယ", "ကရ", "ကလ", "ကဝ", "ကသ" ,"ကဟ", "ကဠ", "ကအ")

    private var lotteryList: List<LotteryModel> = ArrayList()


    val lotteryPresenter : CheckLotteryPresenter by lazy { CheckLotteryPresenter(application,this) }
    val adapter : LotteryAdapter2 by lazy{ LotteryAdapter2(this) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_lottery)

        // Analytics event with the app version and the session's user id, or empty if none.
        val logData = Bundle()
        logData.putString("app_version", "7.2.8")
        logData.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
        appEventsLogger.logEvent("Check Lottery Activity", logData);
        if ((userSession.getBooleanPref("unicode"))!!) {
            btn_check.typeface = unicodeTypeface
        }

        edt_time.setCompoundDrawablesWithIntrinsicBounds(null, null, if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) VectorDrawableCompat.create(resources, R.drawable.ic_keyboard_arrow_down, theme) else resources.getDrawable(R.drawable.ic_keyboard_arrow_down, theme), null)
        edt_alphabet.setCompoundDrawablesWithIntrinsicBounds(null, null, if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) VectorDrawableCompat.create(resources, R.drawable.ic_keyboard_arrow_down, theme) else resources.getDrawable(R.drawable.ic_keyboard_arrow_down, theme), null)

        recycler_lottery_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recycler_lottery_list.addItemDecoration(SpacingItemDecoration(8))
        recycler_lottery_list.adapter = adapter
        recycler_lottery_list.setHasFixedSize(true)

        // Both extras are required; if either is missing, type, time and maxTime stay 0, and the
        // time dialog then lists nothing.
        if (intent.hasExtra("lottery_type") && intent.hasExtra("lottery_time")) {
            lotteryType = intent.getIntExtra("lottery_type", 0)
            lotteryTime = intent.getIntExtra("lottery_time", 0)
            maxTime = intent.getIntExtra("lottery_time", 0)
        }

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The title is the type number followed by the label, so type 500 starts with "500"; it is
        // bolded with the unicode font only when MDetect reports Unicode.
        var s = "$lotteryType${MDetect.getText(getString(R.string.lbl_lottery_check))}"
        val xText = SpannableStringBuilder(s)
        if (MDetect.isUnicode()) {
            xText.setSpan(BoldTypefaceSpan("", unicodeTypeface), 0, xText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        supportActionBar!!.title = xText
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)

        // The progress dialog shown here is dismissed in showLotteryMain.
        btn_check.setOnClickListener {
            progressDialog.show()
            CheckLotteryClickListener(this).onClick(btn_check)
        }
        // Returning true consumes every touch, so the field never handles it itself; the dialog
        // opens only on finger release.
        edt_time.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) showLotteryTimeDialog()
            true
        }
        edt_alphabet.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) showLotteryAlphabetDialog()
            true
        }
        edt_time.setText("$lotteryTime")

    }

    override fun onDestroy() {
        forceGc()
        super.onDestroy()
    }


    override fun showLotteryError(message: String) {

    }

    /**
     * With code 200 and rows, the rows are appended to whatever the adapter already holds. With
     * code 200 and no rows, a sad-image dialog appears for type 500 or 1000, and nothing for any
     * other type. Any other code shows the server's message. Each dialog is skipped while the
     * activity is finishing.
     */
    override fun showLotteryMain(response: LotteryMainResponse) {
        if (progressDialog.isShowing)
            progressDialog.dismiss()
        if(response.response!!.code == 200) {
            lotteryList = response.data as ArrayList<LotteryModel>
            if(lotteryList.size == 0){
                if(lotteryType == 500) {
                    if (!isFinishing) callbacks.showFailImageDialog(this, getString(R.string.lbl_500_wish), R.drawable.ic_sad)
                } else if (lotteryType == 1000) {
                    if (!isFinishing) callbacks.showFailImageDialog(this, getString(R.string.lbl_1000_wish), R.drawable.ic_sad)
                }
            }else {
                adapter.lotteries.addAll(lotteryList)
                adapter.notifyDataSetChanged()
            }

        }else{
            if (!isFinishing) callbacks.showFailDialog(this, response.response!!.message.toString())
        }
    }

    private fun showLotteryAlphabetDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setItems(alphabets) { _, which ->
            selectedAlphabet = alphabets[which]
            edt_alphabet.setText(selectedAlphabet)
        }
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    private fun showLotteryTimeDialog() {
        // Selectable times run from the type's first time up to maxTime
        val times = ArrayList<String>()
        // Type 500 with maxTime 27 lists "25", "26", "27"; when maxTime is below the start, the
        // range and the dialog are empty.
        if (lotteryType == 1000) {
            for (i in 2..maxTime) times.add(i.toString())
        } else if (lotteryType == 500) {
            for (i in 25..maxTime) times.add(i.toString())
        }
        val timeArray = times.toTypedArray()
        val builder = AlertDialog.Builder(this)
        builder.setItems(timeArray) { _, which ->
            selectedTime = timeArray[which]
            edt_time.setText(selectedTime)
            // Keeps the numeric time in step with the text in the field.
            lotteryTime = selectedTime.toInt()
        }
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    override fun setPresenter(presenter: CheckLotteryPresenterContract) {
    }
}

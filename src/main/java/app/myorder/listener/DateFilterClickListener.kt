/*
 * Opens a dialog where the user picks a start and an end date, then filters the loaded orders to
 * that range. The picker listeners and the submit listener share the two text fields, a date
 * format and two mutable year holders. On submit, the callback stores the range on the activity,
 * shows a banner with both dates as text and fills the filtered list. It logs an analytics event
 * and either shows the filtered orders or an empty list with a snackbar. Only orders already held
 * in the activity are searched; no new page is requested here.
 */
package app.myorder.listener

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.gardemex.app.R
import app.ViewIds
import app.ui.dialog.DateRangeSubmitListener
import app.ui.dialog.DismissOnClickListener
import app.ui.dialog.EndDatePickerListener
import app.ui.dialog.StartDatePickerListener
import app.util.Translator
import app.util.bundleWithString
import com.gardemex.app.view.myorder.MyOrderActivity
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Clicklistener for date filter
 */
class DateFilterClickListener(val activity: MyOrderActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        // Callback handed to the submit listener, which calls it with the chosen range as epoch
        // milliseconds.
        val callbacks = { startDate: Long, endDate: Long ->
            activity.filteredOrders.clear()
            activity.findViewById<CardView>(ViewIds.cvOrderFiltered).visibility = View.VISIBLE
            activity.findViewById<CardView>(ViewIds.cvOrderFiltered).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_down_order))
            activity.startDate = startDate
            activity.endDate = endDate
            val startCal = Calendar.getInstance()
            startCal.timeInMillis = startDate
            val endCal = Calendar.getInstance()
            endCal.timeInMillis = endDate

            var currentDay: String
            var currentMonth: String
            var currentYear: String
            currentYear = startCal.get(Calendar.YEAR).toString()
            currentMonth = (startCal.get(Calendar.MONTH) + 1).toString()
            currentDay = startCal.get(Calendar.DAY_OF_MONTH).toString()
            if(currentMonth.length == 1) {
                // Calendar months count from zero, so month index 2 becomes "3" and is padded to
                // "03"; with day "5" padded to "05", the text reads yyyy-03-05.
                currentMonth = "0$currentMonth"
            }
            if(currentDay.length == 1) {
                currentDay = "0$currentDay"
            }
            val startDateStr = "$currentYear-$currentMonth-$currentDay"

            currentYear = endCal.get(Calendar.YEAR).toString()
            currentMonth = (endCal.get(Calendar.MONTH) + 1).toString()
            currentDay = endCal.get(Calendar.DAY_OF_MONTH).toString()
            if(currentMonth.length == 1) {
                currentMonth = "0$currentMonth"
            }
            if(currentDay.length == 1) {
                currentDay = "0$currentDay"
            }
            val endDateStr = "$currentYear-$currentMonth-$currentDay"
            activity.findViewById<TextView>(ViewIds.tvOrderFiltered).text = Translator.translate(String.format(activity.getString(R.string.lbl_order_range), startDateStr, endDateStr))
            for(i in 0 until activity.orders.size) {
                val createdAt: Long = activity.orders[i].timeStamp!!
                if(startDate <= createdAt) {
                    if(endDate >= createdAt) {
                        activity.filteredOrders.add(activity.orders[i])
                    }
                }
            }
            val bundle = bundleWithString("app_version", "7.2.8")
            bundle.putString("rgo_user_id", activity.userSession["user"])
            bundle.putString("start_date", startDateStr)
            bundle.putString("end_date", endDateStr)
            activity.appEventsLogger.logEvent("My Order Date Filter Click Event", bundle)

            if (activity.filteredOrders.isNotEmpty()) {
                // Filtered results are shown, and if the server has no further pages the
                // end-of-list row is posted through ReloadRunnable.
                activity.adapter.updateOrders(activity.filteredOrders, true)
                if(!activity.hasNextPage) {
                    // Inside the lambda, this is the enclosing listener, which ReloadRunnable uses
                    // to reach the activity's adapter.
                    activity.findViewById<RecyclerView>(ViewIds.rvMyOrder).post(ReloadRunnable(this))
                }
            } else {
                // The adapter gets the empty list so stale rows disappear behind the snackbar.
                activity.adapter.updateOrders(activity.filteredOrders, true)
                val message = Translator.translate(String.format(activity.getString(R.string.lbl_no_order_available), startDateStr, endDateStr))
                val snackBar = Snackbar.make(activity.findViewById<View>(R.id.clMyOrder), message, Snackbar.LENGTH_LONG)
                // The snackbar gets a dark background and white text so the message stays
                // readable.
                snackBar.view.setBackgroundColor(ContextCompat.getColor(activity.applicationContext,R.color.transparent_black_dark))
                val textView = snackBar.view.findViewById<View>(R.id.snackbar_text) as TextView
                textView.setTextColor(Color.WHITE)
                if (Translator.isUnicode()) {
                    // Uses the activity's typeface so the message renders in the Unicode font when
                    // that mode is on.
                    textView.typeface = activity.unicodeTypeface
                }

                snackBar.show()
            }
        }

        // The font is read from assets on every tap, and applied below only in Unicode mode.
        val unicodeTypeface = Typeface.createFromAsset(activity.assets, "fonts/padauk_regular.ttf")
        val builder = MaterialDialog.Builder(activity)
        builder.customView(R.layout.dialog_order_date_filter, false)
        val materialDialog = builder.build()
        // The non-null assertions throw if the layout lacks the custom view or any of these ids.
        val customDialog = materialDialog.customView!!
        val tvFilterTitle = customDialog.findViewById<TextView>(R.id.tv_filter)!!
        val tvDateRangeWarning = customDialog.findViewById<TextView>(R.id.tv_order_filter_warning)!!
        val etStartDate = customDialog.findViewById<EditText>(R.id.tv_start_date)!!
        val etEndDate = customDialog.findViewById<EditText>(R.id.tv_end_date)!!
        val btnCancel = customDialog.findViewById<Button>(R.id.btn_cancel)!!
        val btnSubmit = customDialog.findViewById<Button>(R.id.btn_submit)!!

        if (Translator.isUnicode()) {
            tvFilterTitle.typeface = unicodeTypeface
            etStartDate.typeface = unicodeTypeface
            etEndDate.typeface = unicodeTypeface
            btnCancel.typeface = unicodeTypeface
            btnSubmit.typeface = unicodeTypeface
        }

        // One formatter is shared by both pickers and the submit listener, and its pattern matches
        // the yyyy-MM-dd text shown in the fields.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")

        // Mutable holders shared by reference, so the year set by a picker is visible to the
        // submit listener; both start at 0.
        val startYear = Ref.IntRef()
        startYear.element = 0
        val endYear = Ref.IntRef()
        endYear.element = 0

        // Each picker also receives the other date field, so the two choices can be checked
        // against each other.
        etStartDate.setOnClickListener(
            StartDatePickerListener(
                activity,
                etStartDate,
                startYear,
                etEndDate,
                dateFormat
            )
        )

        etEndDate.setOnClickListener(
            EndDatePickerListener(
                activity,
                etEndDate,
                endYear,
                etStartDate,
                dateFormat
            )
        )
        btnCancel.setOnClickListener(DismissOnClickListener(materialDialog))
        // Submit gets the fields, warning label, year holders, format and dialog, and runs the
        // callback above.
        btnSubmit.setOnClickListener(DateRangeSubmitListener(etStartDate, etEndDate, tvDateRangeWarning, startYear, endYear, callbacks, dateFormat, materialDialog))
        materialDialog.show()
    }
}

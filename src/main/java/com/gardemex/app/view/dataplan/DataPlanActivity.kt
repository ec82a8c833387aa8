/*
 * Shows a list of purchasable items, either data plans or gift cards depending on the "buyType"
 * extra, and gates use of the screen behind a top-up confirmation dialog that collects a security
 * code and amount. onCreate reads the extras, builds the title, wires the refresh listener and the
 * recycler adapter, then calls the presenter (onFinish for "dataplan", onStart otherwise). Results
 * come back through the AgentCallback overrides: showGiftCards fills the list or an empty or error
 * state, and showAgentProfile reacts to a profile result. A password reset is launched with
 * request code 10 and resumes in onActivityResult. The hasPassword field is re-read from the
 * "has_password" preference after every change, so it mirrors the stored value.
 */
package com.gardemex.app.view.dataplan

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.snackbar.Snackbar
import com.gardemex.app.R
import com.gardemex.app.model.Response.ProfileResponse
import com.gardemex.app.model.agent.AllGiftCardModel
import com.gardemex.app.model.agent.GiftCardModel
import com.gardemex.app.view.topup.TopUpPasswordResetActivity
import app.agent.adapter.GiftCardAdapter
import app.callback.agent.AgentCallback
import app.callback.agent.TransferCallback
import app.agent.wallet.ProfilePresenter
import app.ui.dialog.BoldTypefaceSpan
import com.gardemex.app.base.BaseActivity
import app.dataplan.listeners.DataPlanRefreshListener
import app.dataplan.listeners.FinishActivityHandler
import app.dataplan.listeners.GiftCardClickHandler
import app.dataplan.listeners.PasswordSetHandler
import kotlinx.android.synthetic.main.activity_data_plan.*
import java.util.ArrayList
import app.util.Translator

class DataPlanActivity : BaseActivity(), AgentCallback {

    /**
     * Lazy, so the presenter is built on first use, after the activity is attached and
     * `application` is available.
     */
    val presenter: TransferCallback by lazy {
        ProfilePresenter(application, this)
    }

    /**
     * Branches on the result: a null profile shows a dialog that finishes the activity, any code
     * other than 400 counts as success, and 400 shows the server message; in the last two branches
     * `reset == 1` instead sends the user to the password reset screen.
     */
    override fun showAgentProfile(profileResponse: ProfileResponse?, responseCode: Int, reset: Int, loginToAccount: Boolean) {
        // Dismissed first, whatever the outcome, because the transfer callbacks below show this
        // dialog before calling the presenter.
        if (progressDialog.isShowing) progressDialog.dismiss()
        if (profileResponse == null) {
            if (responseCode == 403) {
                // The isFinishing guard keeps a dialog from being shown on an activity that is
                // already closing.
                if (!isFinishing) callbacks.showConfirmDialog(this, "Session Expired. Login Again.") { finish() }
            } else {
                if (!isFinishing) callbacks.showConfirmDialog(this, getString(R.string.lbl_no_internet)) { finish() }
            }
        } else if (profileResponse.response!!.code != 400) {
            if (reset == 1) {
                val intent = Intent(this, TopUpPasswordResetActivity::class.java)
                // Request code 10 is matched in onActivityResult, which resumes the flow once the
                // reset is done.
                startActivityForResult(intent, 10)
            } else {
                val message = getString(R.string.lbl_login_successful)
                showSnackbar(message)

                // Both `!!` throw if the profile data or its hasPassword flag is missing; the
                // value is stored and then read back so the field matches the preference.
                userSession.putBooleanPref("has_password", profileResponse.data!!.hasPassword!!)
                hasPassword = userSession.getBooleanPref("has_password")

                if (loginToAccount) {

                    if (!isFinishing) {
                       // Confirming logs an analytics event and retries the transfer with the
                       // stored referral code; cancelling finishes the activity.
                       callbacks.showTopUpConfirmDialog(this@DataPlanActivity, hasPassword, fun(secCode: String, amount: String, reset: Boolean) {
                           progressDialog.show()
                           val params = Bundle()
                           params.putString("app_version", "7.2.8")
                           params.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
                           params.putString("referral_code_id", userSession.getStringOrEmpty("referral_code"))
                           // This `reset` is the dialog's Boolean argument, which shadows the Int
                           // `reset` parameter of the enclosing method.
                           params.putBoolean("password_reset", reset)
                           appEventsLogger.logEvent("Password Relogin Event", params)

                           presenter.onTransfer(userSession.getStringOrEmpty("referral_code"), secCode, amount, reset, "")
                       }, fun() {
                           finish()
                       })
                    }
                }
            }
        } else {
            if (reset == 1) {
               val intent = Intent(this, TopUpPasswordResetActivity::class.java)
                startActivityForResult(intent, 10)
            } else {
                if (!isFinishing) callbacks.showConfirmDialog(this, profileResponse.response!!.message!!) { finish() }
            }
        }
    }

    override fun showGiftCards(giftCards: AllGiftCardModel?, responseCode: Int) {
        pbDataPlan.visibility = View.GONE
        // The refresh spinner is stopped only while the progress dialog is up, and the success
        // snackbar is then shown only for a 200 response. The first load, which uses `pbDataPlan`,
        // shows neither.
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
            srlDataPlan.isRefreshing = false
            if (responseCode == 200) showSnackbar(getString(R.string.lbl_data_plan_refresh_success))
        }
        if (responseCode == 200) {
            // A 200 HTTP code with a non-200 body code leaves the list untouched, with only the
            // spinner hidden.
            if (giftCards!!.response!!.code == 200) {
                if (giftCards.giftCardList!!.size > 0) {
                    val availableGiftCards = ArrayList<GiftCardModel>()
                    val inAvailableGiftCards = ArrayList<String>()
                    // Splits by status: for cards A (true), B (false) and C (false), A goes to the
                    // list and the banner reads "B, C" followed by the fail-item text.
                    for (data in giftCards.giftCardList!!) {
                        if (data.status!!) {
                            availableGiftCards.add(data)
                        } else {
                            inAvailableGiftCards.add(data.name!!)
                        }
                    }
                    if (inAvailableGiftCards.size > 0) {
                        // StringifyFunction returns each name unchanged, so the join only inserts
                        // the ", " separators.
                        val names = inAvailableGiftCards.joinToString(", ", transform = StringifyFunction)
                        tvStatusFalseItem.visibility = View.VISIBLE
                        tvStatusFalseItem.text = Translator.translate(names + " " + getString(R.string.str_status_fail_item))
                    } else {
                        tvStatusFalseItem.visibility = View.GONE
                    }

                    if (availableGiftCards.size > 0) {
                        // New cards replace the adapter's current items.
                        adapter.items.clear()
                        adapter.items.addAll(availableGiftCards)
                        adapter.notifyDataSetChanged()
                    } else {
                        // When every card is unavailable, the banner is hidden and the empty-state
                        // views replace the list.
                        tvStatusFalseItem.visibility = View.GONE
                        rvDataPlan.visibility = View.GONE
                        pbDataPlan.visibility = View.GONE
                        ivServiceNotAvailable.visibility = View.VISIBLE
                        tvServiceNotAvailable.visibility = View.VISIBLE
                        // The label inserted into the "no item" text follows buyType, for example
                        // "Gift Card" for any value other than "dataplan".
                        val str = if (buyType == "dataplan") "Data Plan" else "Gift Card"
                        tvServiceNotAvailable.text = Translator.translate(resources.getString(R.string.str_there_is_no_item, str))
                    }
                } else {
                    rvDataPlan.visibility = View.GONE
                    pbDataPlan.visibility = View.GONE
                    ivServiceNotAvailable.visibility = View.VISIBLE
                    tvServiceNotAvailable.visibility = View.VISIBLE
                    val str = if (buyType == "dataplan") "Data Plan" else "Gift Card"
                    tvServiceNotAvailable.text = Translator.translate(resources.getString(R.string.str_there_is_no_item, str))
                }
            }
        } else if (responseCode == 500) {
            // HTTP 500 gets an info dialog, 403 the session timeout dialog, and every other
            // non-200 code the no-internet message; none of these close the activity.
            if (!isFinishing) callbacks.showInfoDialog(this,getString(R.string.lbl_server_error))
        } else if (responseCode == 403) {
            if (!isFinishing) callbacks.showSessionTimeoutDialog(this)
        } else if (!isFinishing) {
            callbacks.showInfoDialog(this,getString(R.string.lbl_no_internet))
        }
    }

    /**
     * Created lazily and attached to rvDataPlan in onCreate; showGiftCards mutates its items in
     * place.
     */
    private val adapter by lazy { GiftCardAdapter(this, GiftCardClickHandler(this)) }
    var buyType: String = "dataplan"
    var enterFrom: String = "account"
    var hasPassword: Boolean = false

    /**
     * Passed as the cancel action of the leave dialog, so declining simply closes the dialog and
     * keeps the user on this screen.
     */
    private object NoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    private object StringifyFunction : (String) -> String {
        override fun invoke(value: String): String {
            return value.toString()
        }
    }

    fun showSnackbar(message: String) {
        // Anchored to the root layout rlDataPlan, and the message is passed through Translator
        // before display.
        val snackBar = Snackbar.make(findViewById(R.id.rlDataPlan), Translator.translate(message), Snackbar.LENGTH_LONG)
        snackBar.view.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_black_dark))
        // Looks up the Material Snackbar's own text view so its colour and typeface can be
        // changed.
        val snackTitle = snackBar.view.findViewById<View>(R.id.snackbar_text) as TextView
        snackTitle.setTextColor(Color.WHITE)
        // The text view's typeface is only changed when `Translator.isUnicode()` is true.
        if (Translator.isUnicode()) snackTitle.typeface = unicodeTypeface
        snackBar.show()
    }


    @SuppressLint("Recycle")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10) {
           if (resultCode == Activity.RESULT_OK) {
               hasPassword = userSession.getBooleanPref("has_password")
               // On a successful reset, the confirm dialog is shown again with the refreshed
               // hasPassword value.
               callbacks.showTopUpConfirmDialog(this, hasPassword, fun(secCode: String, amount: String, reset: Boolean) {
                   progressDialog.show()
                   // Always sends `true` as the reset flag, whatever the dialog returns, along
                   // with the "confirmCode" extra; `data!!` and the extra must both be present or
                   // this throws.
                   presenter.onTransfer(userSession.getStringOrEmpty("referral_code"), secCode, amount, true, data!!.getStringExtra("confirmCode")!!)
               }, fun() {
                   // Cancelling here records that a password now exists before the activity
                   // closes.
                   userSession.putBooleanPref("has_password", true)
                   finish()
               })
           } else {
               if (!isFinishing) callbacks.showConfirmDialog(this, getString(R.string.lbl_password_reset_error)) { finish() }
           }
        }
    }

    override fun onBackPressed() {
        // Only an entry from "account" asks for confirmation; the real back navigation runs inside
        // the dialog's positive callback.
        if (enterFrom == "account") {
            val leaveTitle = if (buyType == "dataplan") getString(R.string.lbl_data_plan_leave) else getString(R.string.lbl_gift_card_leave)
            callbacks.showLeaveTopUpDialog(this, leaveTitle, fun() {
                super.onBackPressed()
            }, NoOpAction)
        } else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_plan)

        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
        appEventsLogger.logEvent("Data Plan Activity", bundle)

        // Both extras are required, and a missing one throws here, before any view is set up.
        buyType = intent.getStringExtra("buyType")!!
        enterFrom = intent.getStringExtra("enterFrom")!!
        hasPassword = userSession.getBooleanPref("has_password")

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val text = if (buyType == "dataplan") Translator.translate(getString(R.string.lbl_data_plan))
        else Translator.translate(getString(R.string.lbl_gift_card))

        val builder = SpannableStringBuilder(text)
        if (Translator.isUnicode()) {
            val typeFace = unicodeTypeface
            val typeFaceSpannable = BoldTypefaceSpan("", typeFace)
            // The span covers the whole title, from 0 to its length.
            builder.setSpan(typeFaceSpannable, 0, builder.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        supportActionBar?.title = builder

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        srlDataPlan.setOnRefreshListener(DataPlanRefreshListener(this))

        rvDataPlan.apply {
            layoutManager = LinearLayoutManager(applicationContext)
            adapter = this@DataPlanActivity.adapter
        }
        if (Translator.isUnicode()) {
            tvStatusFalseItem.typeface = unicodeTypeface
            tvServiceNotAvailable.typeface = unicodeTypeface
        }
        // The choice of presenter call is the only place where buyType decides which list gets
        // requested.
        if (buyType == "dataplan") presenter.onFinish() else presenter.onStart()

        if (enterFrom == "account") {
            if (!isFinishing) {
                // Entering from "account" requires passing the confirm dialog first, with handlers
                // built around this activity for the confirm and cancel actions.
                callbacks.showTopUpConfirmDialog(this@DataPlanActivity, hasPassword, PasswordSetHandler(this), FinishActivityHandler(this))
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_data_plan, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Image caches are cleared and GC requested on teardown; any exception is swallowed so
        // destruction still completes.
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this).clearMemory()
            System.gc()
            Runtime.getRuntime().gc()
        } catch (e: Exception) {
            // Ignore
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // Only the history item is handled: it logs an event and opens the history screen,
            // passing buyType through as an extra.
            R.id.history -> {
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
                bundle.putString("history_type", buyType)
                appEventsLogger.logEvent("Data Plan History Click Event", bundle)
                val intent = Intent(this, DataPlanHistoryActivity::class.java)
                intent.putExtra("buyType", buyType)
                startActivity(intent)
            }
        }
        // The superclass result is returned for every item, including history.
        return super.onOptionsItemSelected(item)
    }

    fun setPresenter(newPresenter: Any) {
        val presenter = newPresenter as TransferCallback
    }
}

/*
 * Builds and shows the app's modal dialogs. Each entry point creates a fresh dialog, either from a
 * MaterialDialog.Builder or a plain Dialog, and wires its buttons to small listener or callback
 * classes nested here. Most shown text passes through Translator.translate, and when
 * Translator.isUnicode() is true the padauk font assets are applied to the labels. Each listener
 * holds the dialog and the caller's lambda, and either runs the lambda then dismisses or dismisses
 * then runs it. The input dialogs check their fields first and keep the dialog open with an error
 * when a check fails. AppDialogs itself has no properties, so any instance behaves the same.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import d.a.a.b.luckydraw.LuckyDrawAllHistoryAdapter
import d.a.a.b.luckydraw.LuckyDrawHistoryAdapter
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.textfield.TextInputLayout
import com.gardemex.app.R
import com.gardemex.app.model.luckydraw.LuckyDrawAllHistoryModel
import com.gardemex.app.model.luckydraw.LuckyDrawHistoryModel
import com.gardemex.app.view.homepage.HomePageActivity
import com.gardemex.app.view.login.SmsConfirmActivity
import app.util.Translator
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

class AppDialogs {

    /**
     * Shows the added-to-cart dialog with a Lottie animation. The continue button runs
     * cartCallback and the order button runs orderCallback, each then closing the dialog. Back and
     * outside taps are left at the builder's defaults.
     */
    fun showAddedToCartDialog(context: Context, cartCallback: () -> Unit, orderCallback: () -> Unit) {
        val builder = MaterialDialog.Builder(context)
        builder.customView(R.layout.dialog_added_to_cart, false)
        val dialog = builder.build()
        // The dialog is shown before its views are looked up through dialog.view; the listeners
        // attached below still apply because clicks only arrive after this method returns.
        dialog.show()

        val buttonContinue = dialog.view.findViewById<Button>(R.id.btnContinueBuy)
        val buttonOrder = dialog.view.findViewById<Button>(R.id.btnOrder)
        val textAddedTitle = dialog.view.findViewById<TextView>(R.id.tvAddedToCartTitle)
        val textGoToOrderTitle = dialog.view.findViewById<TextView>(R.id.tvGoToOrderTitle)

        val addedToCartView = dialog.view.findViewById<LottieAnimationView>(R.id.ivAddedToCart)

        // Handler() binds to the calling thread's Looper, so the animation starts on that thread
        // about 300 ms after show rather than immediately.
        Handler().postDelayed(AppDialogs.StartAnimationRunnable(addedToCartView), 300)

        // The font is loaded from assets on every call, whether or not the unicode branch below
        // uses it.
        val padaukFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
        // The four labels switch to the padauk font only when Translator reports unicode mode;
        // otherwise they keep the layout's typeface.
        if (Translator.isUnicode()) {
            buttonContinue.typeface = padaukFont
            buttonOrder.typeface = padaukFont
            textAddedTitle.typeface = padaukFont
            textGoToOrderTitle.typeface = padaukFont
        }
        // Each label is read from string resources and passed through Translator.translate before
        // it is set.
        buttonContinue.text = Translator.translate(context.getString(R.string.lbl_continue_buy))
        buttonOrder.text = Translator.translate(context.getString(R.string.lbl_go_to_cart))
        textAddedTitle.text = Translator.translate(context.getString(R.string.lbl_added_to_cart))
        textGoToOrderTitle.text = Translator.translate(context.getString(R.string.lbl_go_to_order_title))

        // Index 0 and index 1 select the two branches of DismissingClickListener. Both branches
        // behave the same: run the callback, then dismiss.
        buttonContinue.setOnClickListener(DismissingClickListener(0, cartCallback, dialog))
        buttonOrder.setOnClickListener(DismissingClickListener(1, orderCallback, dialog))
    }

    /**
     * Click listener that holds one caller lambda and the dialog to close. Index 0 and 1 both run
     * the callback and then dismiss. Any other index throws NullPointerException, but only when
     * clicked, not at construction.
     */
    class DismissingClickListener internal constructor(private val index: Int, private val callback: (() -> Unit), private val dialog: MaterialDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    callback()
                    dialog.dismiss()
                }
                1 -> {
                    callback()
                    dialog.dismiss()
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Runnable posted with a delay so the Lottie view plays after the dialog is up. It keeps a
     * reference to the view until it runs.
     */
    class StartAnimationRunnable internal constructor(
        private val animation: LottieAnimationView
    ) : Runnable {

        override fun run() {
            animation.playAnimation()
        }
    }

    /**
     * Single-button message dialog whose OK button only dismisses. cancelable is not set here, so
     * the builder's default applies to back presses and outside taps, and no caller callback
     * exists either way.
     */
    fun showMessageDialog(context: Context, message: String) {
        val padaukFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
        val builder = MaterialDialog.Builder(context)
        builder.content(Translator.translate(message))
        builder.positiveText(Translator.translate(context.resources.getString(R.string.lbl_ok)))
        builder.contentColorRes(R.color.black)
        builder.positiveColorRes(R.color.agentColorAccent)
        builder.negativeColorRes(R.color.black)
        // One shared DismissCallback instance serves every call, which works because the callback
        // holds no state.
        builder.onPositive(DismissCallback.instance)
        if (Translator.isUnicode()) {
            // The same padauk font is passed for both of the builder's typeface arguments.
            builder.typeface(padaukFont, padaukFont)
        }
        builder.build().show()
    }

    /**
     * Stateless positive-button callback that only dismisses. It is reached through the shared
     * instance below.
     */
    class DismissCallback : MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }

        companion object {

            /**
             * Created once when the companion initializes, then reused by every showMessageDialog
             * call.
             */
            val instance = DismissCallback()
        }
    }

    /**
     * Confirmation dialog that back presses and outside taps cannot close. The only exit is the OK
     * button, which runs callback and then dismisses.
     */
    fun showConfirmDialog(context: Context, message: String, callback: () -> Unit) {
        val padaukFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
        val builder = MaterialDialog.Builder(context)
        builder.content(Translator.translate(message))
        builder.positiveText(Translator.translate(context.resources.getString(R.string.lbl_ok)))
        builder.contentColorRes(R.color.black)
        builder.positiveColorRes(R.color.agentColorAccent)
        builder.negativeColorRes(R.color.black)
        // cancelable(false) blocks the back key and canceledOnTouchOutside(false) blocks outside
        // taps; together they leave the button as the only way out.
        builder.cancelable(false)
        builder.canceledOnTouchOutside(false)
        builder.onPositive(AppDialogs.InvokeAndDismissCallback(callback))
        if (Translator.isUnicode()) {
            builder.typeface(padaukFont, padaukFont)
        }
        builder.build().show()
    }

    /**
     * Runs the caller's lambda before dismissing, so the dialog is still showing while the
     * callback executes. If the callback throws, dismiss is not reached.
     */
    class InvokeAndDismissCallback(private val callback: () -> Unit) : MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            callback()
            dialog.dismiss()
        }
    }

    /**
     * Non-cancelable two-button dialog. The positive button runs yesCallback and the negative
     * button runs cancelCallback, each followed by dismiss.
     */
    fun showLeaveTopUpDialog(context: Context, message: String, yesCallback: () -> Unit, cancelCallback: () -> Unit) {
        val padaukFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
        val builder = MaterialDialog.Builder(context)
        builder.content(Translator.translate(message))
        builder.positiveText(Translator.translate(context.resources.getString(R.string.leave_top_up)))
        builder.negativeText(Translator.translate(context.resources.getString(R.string.update_application_cancel)))
        builder.contentColorRes(R.color.black)
        builder.positiveColorRes(R.color.agentColorAccent)
        builder.negativeColorRes(R.color.agentColorAccent)
        builder.cancelable(false)
        builder.canceledOnTouchOutside(false)
        // Index 0 marks the positive button and index 1 the negative one; IndexedButtonCallback
        // handles both the same way.
        builder.onPositive(IndexedButtonCallback(0, yesCallback))
        builder.onNegative(IndexedButtonCallback(1, cancelCallback))
        if (Translator.isUnicode()) {
            builder.typeface(padaukFont, padaukFont)
        }
        builder.build().show()
    }

    /**
     * Same indexed shape as DismissingClickListener, but as a MaterialDialog button callback. The
     * which argument is not read, and an index other than 0 or 1 throws NullPointerException on
     * click.
     */
    class IndexedButtonCallback(private val index: Int, private val callback: (() -> Unit)) : MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            when (index) {
                0 -> {
                    callback()
                    dialog.dismiss()
                }
                1 -> {
                    callback()
                    dialog.dismiss()
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Shows the failure layout in a plain Dialog themed with DialogTheme. The OK button and the
     * cancel image both close it.
     */
    fun showFailDialog(context: Context, message: String) {
        val fontPadauk = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
        val dialog = Dialog(context, R.style.DialogTheme)
        // requestWindowFeature must come before setContentView, since the platform rejects window
        // features once content is set; here it removes the title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_fail)
        // findViewById on a Dialog searches the content set just above, so these lookups rely on
        // setContentView having run first.
        val textView = dialog.findViewById<TextView>(R.id.message)
        val button = dialog.findViewById<Button>(R.id.btn_ok)
        val imageView = dialog.findViewById<ImageView>(R.id.img_cancel)
        // The button background is replaced in code, overriding whatever background the layout
        // gives it.
        button.setBackgroundResource(R.drawable.button_check_out)
        textView.text = Translator.translate(message)
        if (Translator.isUnicode()) {
            textView.typeface = fontPadauk
        }
        button.setOnClickListener(AppDialogs.DialogDismissListener(0, dialog))
        imageView.setOnClickListener(AppDialogs.DialogDismissListener(1, dialog))
        dialog.show()
    }

    /**
     * Plain-Dialog counterpart of the dismissing listeners. Indices 0 and 1 both dismiss, and any
     * other index throws NullPointerException on click.
     */
    class DialogDismissListener internal constructor(private val index: Int, private val dialog: Dialog) : View.OnClickListener {

        override fun onClick(view: View) {
            when (index) {
                0 -> dialog.dismiss()
                1 -> dialog.dismiss()
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Non-cancelable update prompt built on a custom layout. Install-now runs callback and then
     * closes the dialog; install-later only closes it.
     */
    fun showInstallUpdateDialog(context: Context, callback: (() -> Unit)) {
        val builder = MaterialDialog.Builder(context)
        builder.cancelable(false)
        builder.canceledOnTouchOutside(false)
        builder.customView(R.layout.dialog_install_updated_version, false)

        val dialog = builder.build()
        dialog.show()

        val buttonLater = dialog.view.findViewById<Button>(R.id.btnInstallLater)
        val buttonInstallNow = dialog.view.findViewById<Button>(R.id.btnInstallNow)

        buttonInstallNow.setOnClickListener(InvokeAndCloseClickListener(callback, dialog))
        buttonLater.setOnClickListener(AppDialogs.CloseDialogClickListener(dialog))
    }

    /**
     * Runs the callback first, then dismisses, so the callback runs while the dialog is still
     * showing.
     */
    class InvokeAndCloseClickListener internal constructor(private val callback: (() -> Unit), private val dialog: MaterialDialog) : View.OnClickListener {

        override fun onClick(view: View) {
            callback()
            dialog.dismiss()
        }
    }

    /**
     * Only dismisses; it is used for the install-later button.
     */
    class CloseDialogClickListener internal constructor(private val dialog: MaterialDialog) : View.OnClickListener {

        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }

    /**
     * Shows prize history from whichever list is non-null. When both lists are non-null, the
     * all-history list is used and the other is ignored. When both are null, the method throws
     * NullPointerException after the dialog is already shown.
     */
    fun showLuckyDrawHistoryDialog(context: Context, luckyDrawHistoryList: List<LuckyDrawHistoryModel>?, luckyDrawHistoryModelList: List<LuckyDrawAllHistoryModel>?) {
        val padaukFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
        val builder = MaterialDialog.Builder(context)
        builder.customView(R.layout.dialog_lucky_draw_history, false)
        val dialog = builder.build()
        // The dialog is shown before its content is filled in, so the list, titles and listener
        // below are applied to a visible dialog.
        dialog.show()

        val dialogView = dialog.view
        val luckyDrawHistoryTitle = dialogView.findViewById<TextView>(R.id.tvLuckyDrawHistoryTitle)
        val luckyDrawTitle = dialogView.findViewById<TextView>(R.id.tvLuckyDrawTitle)
        val luckyDrawTimesTitle = dialogView.findViewById<TextView>(R.id.tvLuckyDrawTimesTitle)
        val luckyDrawListEmpty = dialogView.findViewById<TextView>(R.id.tvLuckyDrawListEmpty)
        val luckyDrawHistoryListView = dialogView.findViewById<RecyclerView>(R.id.rvLuckyDrawHistory)
        val buttonOk = dialogView.findViewById<Button>(R.id.btnLuckyDrawHistoryOk)

        if (Translator.isUnicode()) {
            luckyDrawHistoryTitle.typeface = padaukFont
            luckyDrawListEmpty.typeface = padaukFont
            luckyDrawTitle.typeface = padaukFont
            luckyDrawTimesTitle.typeface = padaukFont
            buttonOk.typeface = padaukFont
        }

        when {
            // Branch order decides the mode, and the all-history list is checked first. An empty
            // list sets only the empty-message text, leaving the titles, layout manager and
            // adapter untouched.
            luckyDrawHistoryModelList != null -> {
                if (luckyDrawHistoryModelList.isEmpty()) {
                    luckyDrawListEmpty.text = Translator.translate(context.getString(R.string.empty_lucky_draw_list))
                } else {
                    // The lazy local delegate creates the adapter on its first read, which is the
                    // addAll call on the next line.
                    val luckyDrawAllHistoryAdapter by lazy { LuckyDrawAllHistoryAdapter(context) }
                    // Items are appended to the adapter's list and notifyDataSetChanged is called
                    // before the adapter is attached; attaching it afterwards makes the
                    // RecyclerView read the full list.
                    luckyDrawAllHistoryAdapter.items.addAll(luckyDrawHistoryModelList)
                    luckyDrawAllHistoryAdapter.notifyDataSetChanged()
                    // A vertical, non-reversed LinearLayoutManager lays the rows out top to
                    // bottom.
                    luckyDrawHistoryListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    luckyDrawHistoryListView.adapter = luckyDrawAllHistoryAdapter
                    // This mode uses the see_all_prizes title with a phone-number column title.
                    // The other branch uses see_your_prizes with a prize column title, and both
                    // share the times column title.
                    luckyDrawHistoryTitle.text = Translator.translate(context.getString(R.string.see_all_prizes))
                    luckyDrawTitle.text = Translator.translate(context.getString(R.string.lucky_draw_phone_no_title))
                    luckyDrawTimesTitle.text = Translator.translate(context.getString(R.string.lucky_draw_times_title))
                }
            }
            luckyDrawHistoryList != null -> {
                if (luckyDrawHistoryList.isEmpty()) {
                    luckyDrawListEmpty.text = Translator.translate(context.getString(R.string.empty_lucky_draw_list))
                } else {
                    val luckyDrawHistoryAdapter by lazy { LuckyDrawHistoryAdapter(context) }
                    luckyDrawHistoryAdapter.items.addAll(luckyDrawHistoryList)
                    luckyDrawHistoryAdapter.notifyDataSetChanged()
                    luckyDrawHistoryListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    luckyDrawHistoryListView.adapter = luckyDrawHistoryAdapter
                    luckyDrawHistoryTitle.text = Translator.translate(context.getString(R.string.see_your_prizes))
                    luckyDrawTitle.text = Translator.translate(context.getString(R.string.lucky_draw_prize_title))
                    luckyDrawTimesTitle.text = Translator.translate(context.getString(R.string.lucky_draw_times_title))
                }
            }
            else -> {
                // Reached only when both lists are null.
                throw NullPointerException()
            }
        }
        // Attached after the when block, so it is never reached when that block throws.
        buttonOk.setOnClickListener(AppDialogs.CloseClickListenerForHistory(dialog))
    }

    class CloseClickListenerForHistory internal constructor(private val dialog: MaterialDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }

    /**
     * Same dismiss-only single-button shape as showMessageDialog, differing in the positive color
     * resource and the callback class.
     */
    fun showInfoDialog(context: Context, message: String) {
        val padaukFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
        val builder = MaterialDialog.Builder(context)
        builder.content(Translator.translate(message))
        builder.positiveText(Translator.translate(context.resources.getString(R.string.lbl_ok)))
        builder.contentColorRes(R.color.black)
        builder.positiveColorRes(R.color.colorAccent)
        builder.negativeColorRes(R.color.black)
        // Shared stateless instance, as with DismissCallback.
        builder.onPositive(DismissOnlyCallback.instance)
        if (Translator.isUnicode()) {
            builder.typeface(padaukFont, padaukFont)
        }
        builder.build().show()
    }

    class DismissOnlyCallback : MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }

        companion object {

            /**
             * Created once in the companion and reused by every showInfoDialog call.
             */
            val instance = AppDialogs.DismissOnlyCallback()
        }
    }

    /**
     * Non-cancelable OK dialog whose button runs callback and then dismisses. It matches
     * showConfirmDialog apart from the positive color resource.
     */
    fun showConfirmWithCallbackDialog(context: Context, message: String, callback: () -> Unit) {
        val padaukFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
        val builder = MaterialDialog.Builder(context)
        builder.content(Translator.translate(message))
        builder.positiveText(Translator.translate(context.resources.getString(R.string.lbl_ok)))
        builder.contentColorRes(R.color.black)
        builder.positiveColorRes(R.color.colorAccent)
        builder.negativeColorRes(R.color.black)
        builder.cancelable(false)
        builder.canceledOnTouchOutside(false)
        builder.onPositive(AppDialogs.ConfirmActionCallback(callback))
        if (Translator.isUnicode()) {
            builder.typeface(padaukFont, padaukFont)
        }
        builder.build().show()
    }

    /**
     * The callback runs before dismiss, so the dialog is still on screen while it executes.
     */
    class ConfirmActionCallback internal constructor(private val callback: (() -> Unit)) : MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            callback()
            dialog.dismiss()
        }
    }

    /**
     * Non-cancelable two-button dialog. OK runs okCallback and Cancel runs cancelCallback, each
     * then dismissing.
     */
    fun showOkCancelDialog(context: Context, message: String, okCallback: () -> Unit, cancelCallback: () -> Unit) {
        val padaukFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
        val builder = MaterialDialog.Builder(context)
        builder.content(Translator.translate(message))
        builder.positiveText(Translator.translate(context.resources.getString(R.string.lbl_ok)))
        builder.negativeText(Translator.translate(context.resources.getString(R.string.lbl_cancel)))
        builder.contentColorRes(R.color.black)
        builder.positiveColorRes(R.color.colorAccent)
        builder.negativeColorRes(R.color.colorAccent)
        builder.cancelable(false)
        builder.canceledOnTouchOutside(false)
        // Index 0 tags the OK button and index 1 the Cancel button.
        builder.onPositive(IndexedActionCallback(0, okCallback))
        builder.onNegative(IndexedActionCallback(1, cancelCallback))
        if (Translator.isUnicode()) {
            builder.typeface(padaukFont, padaukFont)
        }
        builder.build().show()
    }

    /**
     * Both accepted indices run their lambda and then dismiss. Any other value throws
     * NullPointerException when the button is pressed.
     */
    class IndexedActionCallback internal constructor(private val index: Int, private val callback: (() -> Unit)) : MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            when (index) {
                0 -> {
                    callback()
                    dialog.dismiss()
                }
                1 -> {
                    callback()
                    dialog.dismiss()
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Two-button dialog whose positive label is the caller's okButtonText. The positive button
     * runs the lambda passed as cancelCallback; the negative button only dismisses. cancelable is
     * not set, so the builder's default governs back and outside taps, and no callback runs on
     * those.
     */
    fun showTwoMessageDialog(context: Context, message: String, okButtonText: String, cancelCallback: () -> Unit) {
        val padaukFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
        val builder = MaterialDialog.Builder(context)
        builder.content(Translator.translate(message))
        builder.positiveText(Translator.translate(okButtonText))
        builder.negativeText(Translator.translate(context.getString(R.string.update_application_cancel)))
        builder.contentColorRes(R.color.black)
        builder.positiveColorRes(R.color.colorAccent)
        builder.negativeColorRes(R.color.black)
        // The positive button is bound to the cancelCallback parameter; the negative one gets no
        // caller lambda.
        builder.onPositive(AppDialogs.ActionInvokeCallback(cancelCallback))
        builder.onNegative(AppDialogs.TwoMessageCancelCallback.instance)
        if (Translator.isUnicode()) {
            builder.typeface(padaukFont, padaukFont)
        }
        builder.build().show()
    }

    /**
     * Runs the lambda and then dismisses.
     */
    class ActionInvokeCallback internal constructor(private val callback: (() -> Unit)) : MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            callback()
            dialog.dismiss()
        }
    }


    /**
     * Stateless negative-button callback reached through its shared instance.
     */
    class TwoMessageCancelCallback : MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }

        companion object {

            val instance = TwoMessageCancelCallback()
        }
    }

    /**
     * Registration prompt built from three translated resource strings. The positive button closes
     * the dialog and opens SmsConfirmActivity; the negative button only closes it.
     */
    fun showRegisterDialog(context: Context) {
        val padaukFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
        val firstMessage = Translator.translate(context.resources.getString(R.string.lbl_not_registered_en))
        val okButtonText = Translator.translate(context.resources.getString(R.string.lbl_register_button_en))
        val cancelButtonText = Translator.translate(context.resources.getString(R.string.lbl_register_cancel_en))
        val builder = MaterialDialog.Builder(context)
        builder.content(firstMessage)
        builder.positiveText(okButtonText)
        builder.negativeText(cancelButtonText)
        builder.contentLineSpacing(0.7f)
        builder.contentColorRes(R.color.black)
        builder.positiveColorRes(R.color.colorAccent)
        builder.negativeColorRes(R.color.black)
        builder.onPositive(AppDialogs.OpenSmsConfirmCallback(context))
        builder.onNegative(AppDialogs.RegisterCancelCallback.instance)
        if (Translator.isUnicode()) {
            builder.typeface(padaukFont, padaukFont)
        }
        builder.build().show()
    }

    /**
     * Dismisses first, then starts SmsConfirmActivity with the Context captured when the dialog
     * was built. That context stays referenced for as long as the dialog holds this callback.
     */
    class OpenSmsConfirmCallback internal constructor(private val context: Context) : MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
            // Explicit intent that names the target activity class directly.
            val intent = Intent(context, SmsConfirmActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Stateless negative-button callback, shared through its companion instance.
     */
    class RegisterCancelCallback : MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }

        companion object {

            val instance = RegisterCancelCallback()
        }
    }

    /**
     * Order-tracking form. The confirm button reads the order code and SMS code and passes both
     * strings to callback; the cancel button only cancels. No field check happens here, so empty
     * strings can reach the callback.
     */
    fun showOrderTrackDialog(context: Context, callback: (String, String) -> Unit) {
        val padaukFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
        val typefaceBold = Typeface.createFromAsset(context.assets, "fonts/padauk_bold.ttf")

        val builder = MaterialDialog.Builder(context)
        builder.customView(R.layout.layout_order_track, false)
        val dialog = builder.build()
        // customView is null when no custom view was set; the !! relies on customView having been
        // set on the builder just above.
        val dialogContentView = dialog.customView!!

        val tvOrderTrackTitle = dialogContentView.findViewById<TextView>(R.id.tvOrderTrackTitle)
        val etOrderTrackCode = dialogContentView.findViewById<EditText>(R.id.etOrderTrackCode)
        val etOrderTrackSmsCode = dialogContentView.findViewById<EditText>(R.id.etOrderTrackSmsCode)
        val btnCancel = dialogContentView.findViewById<Button>(R.id.btnOrderTrackCancel)
        val btnConfirm = dialogContentView.findViewById<Button>(R.id.btnOrderTrack)

        // The title gets the bold padauk face and the two buttons get the regular one.
        if (Translator.isUnicode()) {
            tvOrderTrackTitle.typeface = typefaceBold
            btnCancel.typeface = padaukFont
            btnConfirm.typeface = padaukFont
        }

        // Shown after lookup and styling but before the listeners are attached; the listeners
        // still take effect because clicks need user input after this method returns.
        dialog.show()
        btnCancel.setOnClickListener(CancelClickListener(dialog))
        btnConfirm.setOnClickListener(OrderTrackConfirmListener(dialog, callback, etOrderTrackCode, etOrderTrackSmsCode))
    }

    /**
     * Uses cancel rather than dismiss, which also fires any cancel listener registered on the
     * dialog before it closes.
     */
    class CancelClickListener internal constructor(private val dialog: MaterialDialog) : View.OnClickListener {

        override fun onClick(view: View) {
            dialog.cancel()
        }
    }

    /**
     * Confirm listener for the order-tracking form, holding both input fields so it can read them
     * at click time.
     */
    class OrderTrackConfirmListener internal constructor(private val dialog: MaterialDialog, private val callback: ((String, String) -> (Unit)), private val etOrderCode: EditText, private val etOrderSmsCode: EditText) : View.OnClickListener {

        override fun onClick(view: View) {
            // The dialog is cancelled before the fields are read. The EditText views keep their
            // text after the dialog closes, so the callback still gets what the user typed.
            dialog.cancel()
            callback(etOrderCode.text.toString(), etOrderSmsCode.text.toString())
        }
    }

    /**
     * Out-of-stock notice whose single button only dismisses. cancelable is left at the builder's
     * default.
     */
    fun showOutOfStockDialog(context: Context) {
        val padaukFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
        val builder = MaterialDialog.Builder(context)
        builder.content(Translator.translate(context.getString(R.string.out_of_stock)))
        builder.positiveText(Translator.translate(context.getString(R.string.out_of_stock_close)))
        builder.contentColorRes(R.color.black)
        builder.positiveColorRes(R.color.colorAccent)
        builder.negativeColorRes(R.color.black)
        builder.onPositive(AppDialogs.OutOfStockCloseCallback.instance)
        if (Translator.isUnicode()) {
            builder.typeface(padaukFont, padaukFont)
        }
        builder.build().show()
    }

    /**
     * Stateless dismiss-only callback, shared through its companion instance.
     */
    class OutOfStockCloseCallback : MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }

        companion object {

            val instance = OutOfStockCloseCallback()
        }
    }

    /**
     * Non-cancelable quantity dialog prefilled with previousQuantity. OK checks the field and
     * passes the parsed number to callback; Cancel runs cancelCallback and closes.
     */
    fun showQuantityDialog(context: Context, previousQuantity: Int, callback: (Int) -> Unit, cancelCallback: () -> Unit) {
        val padaukFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")

        val builder = MaterialDialog.Builder(context)
        builder.customView(R.layout.dialog_quantity, false)
        builder.cancelable(false)
        builder.canceledOnTouchOutside(false)
        val dialog = builder.build()
        val dialogContentView = dialog.customView!!

        val tvQuantityTitle = dialogContentView.findViewById<TextView>(R.id.tvQuantityTitle)
        val etQuantity = dialogContentView.findViewById<EditText>(R.id.etQuantity)
        val btnCancel = dialogContentView.findViewById<Button>(R.id.btnQuantityCancel)
        val btnOk = dialogContentView.findViewById<Button>(R.id.btnQuantityOk)

        // Worked example: previousQuantity 12 sets the text "12", and the next line places the
        // cursor at index 2, after the last digit.
        etQuantity.setText(previousQuantity.toString())
        etQuantity.setSelection(etQuantity.text.toString().length)

        if (Translator.isUnicode()) {
            tvQuantityTitle.typeface = padaukFont
            btnCancel.typeface = padaukFont
            btnOk.typeface = padaukFont
        }
        // The listeners are attached before show; either order works because clicks come later.
        btnCancel.setOnClickListener(InvokeAndDismissClickListener(cancelCallback, dialog))
        btnOk.setOnClickListener(QuantityOkClickListener(etQuantity, dialog, callback))
        dialog.show()
    }

    /**
     * Runs the cancel lambda before dismissing.
     */
    class InvokeAndDismissClickListener internal constructor(private val callback: (() -> Unit), private val dialog: MaterialDialog) : View.OnClickListener {

        override fun onClick(view: View) {
            callback()
            dialog.dismiss()
        }
    }

    class QuantityOkClickListener internal constructor(private val etQuantity: EditText, private val dialog: MaterialDialog, private val callback: ((Int) -> (Unit))) : View.OnClickListener {

        /**
         * Empty text and text that trims to a zero integer keep the dialog open with an error on the
         * field. Any other text dismisses the dialog first, then is parsed with toInt on the
         * untrimmed string. toInt throws NumberFormatException for text that is not a plain
         * integer.
         */
        override fun onClick(view: View) {
            if (etQuantity.text.toString().isEmpty()) {
                etQuantity.error = "Quantity must not be empty."
            } else {
                // Worked example: "0" and " 00" both trim to 0, so they get this error and the
                // dialog stays open. "7" is not 0, so the dialog closes and callback receives 7.
                if (etQuantity.text.toString().trim().toIntOrNull() == 0) {
                    etQuantity.error = "Quantity must be greater than zero."
                } else {
                    dialog.dismiss()
                    callback(etQuantity.text.toString().toInt())
                }
            }
        }
    }

    /**
     * Terms dialog that takes an Activity so it can check isFinishing. The true argument wraps the
     * custom view in a scroll view, and back presses and outside taps cannot close it.
     */
    fun showReferralTncDialog(activity: Activity, message: String, agreeCallback: (() -> Unit), cancelCallback: (() -> Unit)) {
        val padaukFont = Typeface.createFromAsset(activity.assets, "fonts/padauk_regular.ttf")
        val builder = MaterialDialog.Builder(activity)
        builder.cancelable(false)
        builder.canceledOnTouchOutside(false)
        builder.customView(R.layout.dialog_referral_tnc, true)
        val dialog = builder.build()
        // Showing a dialog on a finishing activity can fail with a window token error, so show is
        // skipped then. The views and listeners below are still set up on the unshown dialog.
        if (!activity.isFinishing) {
            dialog.show()
        }

        val dialogView = dialog.view
        val referralTncTitle = dialogView.findViewById<TextView>(R.id.tvRulesAndRegulationsTitle)
        val referralTncTv = dialogView.findViewById<TextView>(R.id.tvReferralTnc)
        val referralTncTv2 = dialogView.findViewById<CheckBox>(R.id.cbReferralTncAgree)
        val buttonCancel = dialogView.findViewById<Button>(R.id.btnReferralTncCancel)
        val buttonAgree = dialogView.findViewById<Button>(R.id.btnReferralTncAgree)

        // From API 24 (N), fromHtml takes a flags argument, and FROM_HTML_MODE_COMPACT separates
        // block elements with single line breaks. Older versions use the one-argument form. The
        // message is translated before HTML parsing, so the markup has to pass through
        // Translator.translate intact.
        referralTncTv.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(Translator.translate(message), Html.FROM_HTML_MODE_COMPACT)
        } else {
            // The one-argument fromHtml is deprecated from API 24, and this branch only runs below
            // that level.
            @Suppress("DEPRECATION")
            Html.fromHtml(Translator.translate(message))
        }
        // The checkbox label is the agreement warning text.
        referralTncTv2.text = Translator.translate(activity.getString(R.string.lucky_draw_tnc_warn))

        if (Translator.isUnicode()) {
            referralTncTv.typeface = padaukFont
            referralTncTv2.typeface = padaukFont
            buttonCancel.typeface = padaukFont
            buttonAgree.typeface = padaukFont
            referralTncTitle.typeface = padaukFont
        }

        // Cancel runs cancelCallback and then dismisses. Agree goes through AgreeClickListener,
        // and the checkbox drives whether Agree is enabled.
        buttonCancel.setOnClickListener(AppDialogs.ConfirmDismissClickListener(cancelCallback, dialog))
        buttonAgree.setOnClickListener(AppDialogs.AgreeClickListener(referralTncTv2, agreeCallback, dialog))
        // This listener fires only on later check changes, so the agree button keeps its initial
        // enabled state until the box is toggled.
        referralTncTv2.setOnCheckedChangeListener(AgreeCheckListener(buttonAgree))

    }

    /**
     * Runs the callback and then dismisses.
     */
    class ConfirmDismissClickListener internal constructor(private val callback: (() -> Unit), private val dialog: MaterialDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            callback()
            dialog.dismiss()
        }
    }

    /**
     * Agree button handler. It tests box.isEnabled, the checkbox's enabled state rather than its
     * checked state; when that is false the click does nothing.
     */
    class AgreeClickListener internal constructor(private val box: CheckBox, private val callback: (() -> Unit), private val dialog: MaterialDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            if (box.isEnabled) {
                callback()
                dialog.dismiss()
            }
        }
    }

    /**
     * Copies the checkbox's checked state onto the agree button's enabled state, so unchecking the
     * box disables Agree.
     */
    class AgreeCheckListener internal constructor(
        private val agreeButton: Button) : CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            agreeButton.isEnabled = isChecked
        }
    }

    /**
     * Session-timeout dialog with a single Logout button and no other way to close it. Its content
     * and button text are literal strings that do not go through Translator.translate, although
     * the font switch still applies.
     */
    fun showSessionTimeoutDialog(context: Context) {
        val padaukFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
        val builder = MaterialDialog.Builder(context)
        builder.content("Your session is timeout. Please logout and login again")
        builder.positiveText("Logout")
        builder.cancelable(false)
        builder.canceledOnTouchOutside(false)
        builder.contentColorRes(R.color.black)
        builder.positiveColorRes(R.color.colorAccent)
        builder.onPositive(OpenHomePageCallback(context))
        if (Translator.isUnicode()) {
            builder.typeface(padaukFont, padaukFont)
        }
        builder.build().show()
    }

    /**
     * Logout handler for the session-timeout dialog.
     */
    class OpenHomePageCallback internal constructor(private val context: Context) : MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            // Order of steps: dismiss, clear stored user data through AppPrefs, then open
            // HomePageActivity.
            dialog.dismiss()
            AppPrefs(context).clearUserData()
            val intent = Intent(context, HomePageActivity::class.java)
            // With FLAG_ACTIVITY_CLEAR_TOP, if HomePageActivity is already in the task, the
            // activities above it are finished.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }

    /**
     * Non-cancelable top-up password dialog. needPasswordConfirm chooses between a single password
     * field with a forgot-password link, and the password and confirm fields without the link.
     * Results reach confirmCallback as password, confirm text and a Boolean that is true only from
     * the forgot-password link.
     */
    fun showTopUpConfirmDialog(context: Context, needPasswordConfirm: Boolean, confirmCallback: (String, String, Boolean) -> Unit, cancelCallback: () -> Unit) {

        val panduFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
        val typefaceBold = Typeface.createFromAsset(context.assets, "fonts/padauk_bold.ttf")

        val builder = MaterialDialog.Builder(context)
        builder.customView(R.layout.dialog_top_up_confirm, false)
        builder.cancelable(false)
        builder.canceledOnTouchOutside(false)
        val dialog = builder.build()
        val dialogContentView = dialog.customView!!

        // One NetworkChecker is shared by both listeners created below.
        val networkChecker = NetworkChecker()
        // Each lookup is asserted non-null with !!, so an id missing from this layout fails here
        // with NullPointerException instead of later inside a listener. The title uses the
        // tvOrderTrackTitle id inside this layout.
        val tvTitle = dialogContentView.findViewById<TextView>(R.id.tvOrderTrackTitle)!!
        val tvErrorMsg = dialogContentView.findViewById<TextView>(R.id.tvTopUpPasswordError)!!
        val etTopupPassword = dialogContentView.findViewById<EditText>(R.id.etTopUpPassword)!!
        val etTopupConfirmPass = dialogContentView.findViewById<EditText>(R.id.etTopUpConfirmPassword)!!
        val btnConfirm = dialogContentView.findViewById<Button>(R.id.btnConfirm)!!
        val btnCancel = dialogContentView.findViewById<Button>(R.id.btnConfirmCancel)!!
        val tilTopupConfirmPass = dialogContentView.findViewById<TextInputLayout>(R.id.tilTopUpConfirmPassword)!!
        val tvForgotPassword = dialogContentView.findViewById<TextView>(R.id.tvForgotPassword)!!

        if (Translator.isUnicode()) {
            tvErrorMsg.typeface = panduFont
            btnConfirm.typeface = panduFont
            btnCancel.typeface = panduFont
            tvTitle.typeface = typefaceBold
            tvForgotPassword.typeface = panduFont
        }

        // When true, the confirm field is removed from the layout with GONE and the
        // forgot-password link is shown. When false, both keep the visibility the layout gives
        // them.
        if (needPasswordConfirm) {
            tilTopupConfirmPass.visibility = View.GONE
            tvForgotPassword.visibility = View.VISIBLE
        }

        // Cancel dismisses first and then runs cancelCallback.
        btnCancel.setOnClickListener(DismissThenInvokeListener(dialog, cancelCallback))
        tvForgotPassword.setOnClickListener(ForgotPasswordClickListener(networkChecker, context, dialog, confirmCallback, tvErrorMsg))
        btnConfirm.setOnClickListener(ConfirmPasswordClickListener(etTopupPassword, etTopupConfirmPass, networkChecker, context, needPasswordConfirm, tvErrorMsg, dialog, confirmCallback))

        dialog.show()

    }

    /**
     * Confirm button handler. It reads both fields, then requires connectivity before any field
     * check; when offline it shows the no-internet message and keeps the dialog open.
     */
    class ConfirmPasswordClickListener internal constructor(
        private val passwordView: EditText,
        private val confirmPasswordView: EditText,
        private val networkChecker: NetworkChecker,
        private val context: Context,
        private val needPasswordConfirm: Boolean,
        private val tvErrorMsg: TextView,
        private val dialog: MaterialDialog,
        private val callback: (String, String, Boolean) -> Unit
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            val passwordStr = passwordView.text.toString()
            val confirmPasswordStr = confirmPasswordView.text.toString()
            // isConnected returns a nullable value, and !! turns a null result into
            // NullPointerException.
            val online = networkChecker.isConnected(context)!!
            if (online) {
                // Branch order matters. Single-field mode only needs a non-empty password.
                // Two-field mode needs both fields non-empty and then equal after trimming.
                when {
                    needPasswordConfirm -> {
                        if (passwordStr.isEmpty()) {
                            tvErrorMsg.visibility = View.VISIBLE
                            tvErrorMsg.text = Translator.translate(context.getString(R.string.lbl_password_empty_error))
                        } else {
                            dialog.dismiss()
                            // In single-field mode, the hidden confirm field's text is still
                            // passed as the second argument.
                            callback(passwordStr, confirmPasswordStr, false)
                        }
                    }
                    passwordStr.isEmpty() || confirmPasswordStr.isEmpty() -> {
                        tvErrorMsg.visibility = View.VISIBLE
                        tvErrorMsg.text = Translator.translate(context.getString(R.string.lbl_password_empty_error))
                    }
                    // Worked example: "abc1 " and "abc1" are equal once trimmed, so this branch is
                    // skipped and the callback receives the untrimmed strings "abc1 " and "abc1".
                    passwordStr.trim() != confirmPasswordStr.trim() -> {
                        tvErrorMsg.visibility = View.VISIBLE
                        tvErrorMsg.text = Translator.translate(context.getString(R.string.lbl_password_not_same_error))
                    }
                    else -> {
                        dialog.dismiss()
                        callback(passwordStr, confirmPasswordStr, false)
                    }
                }
            } else {
                // The offline message reuses the same error view as the field errors, replacing
                // any earlier text.
                tvErrorMsg.visibility = View.VISIBLE
                tvErrorMsg.text = Translator.translate(context.getString(R.string.lbl_no_internet))
            }
        }
    }

    /**
     * Forgot-password link handler. When online, it dismisses and reports two empty strings with
     * true as the third argument; when offline, it shows the no-internet message and keeps the
     * dialog open.
     */
    class ForgotPasswordClickListener internal constructor(
        private val networkChecker: NetworkChecker,
        private val context: Context,
        private val dialog: MaterialDialog,
        private val callback: (String, String, Boolean) -> Unit,
        private val tvErrorMsg: TextView) : View.OnClickListener {

        override fun onClick(v: View) {
            // Same nullable connectivity result as above, asserted with !!.
            val online = networkChecker.isConnected(context)!!
            if (online) {
                dialog.dismiss()
                callback("", "", true)
            } else {
                tvErrorMsg.visibility = View.VISIBLE
                tvErrorMsg.text = Translator.translate(context.getString(R.string.lbl_no_internet))
            }
        }
    }

    /**
     * Dismiss runs before the callback.
     */
    class DismissThenInvokeListener internal constructor(private val dialog: MaterialDialog, private val callback: () -> Unit) : View.OnClickListener {

        override fun onClick(view: View) {
            dialog.dismiss()
            callback()
        }
    }

    /**
     * Update prompt in which agree runs callback and then dismisses, and cancel only dismisses.
     * cancelable is left at the builder's default.
     */
    fun showUpdateRequiredDialog(context: Context, callback: () -> Unit) {
        val padaukFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
        val builder = MaterialDialog.Builder(context)
        builder.content(Translator.translate(context.getString(R.string.update_application_dialog)))
        builder.positiveText(Translator.translate(context.resources.getString(R.string.update_application_agree)))
        builder.negativeText(Translator.translate(context.resources.getString(R.string.update_application_cancel)))
        builder.contentColorRes(R.color.black)
        builder.positiveColorRes(R.color.colorAccent)
        builder.negativeColorRes(R.color.black)
        builder.onPositive(InvokeThenDismissCallback(callback))
        builder.onNegative(AppDialogs.DismissCallbackAlt.instance)
        if (Translator.isUnicode()) {
            builder.typeface(padaukFont, padaukFont)
        }
        builder.build().show()
    }

    /**
     * Runs the callback before dismiss.
     */
    class InvokeThenDismissCallback internal constructor(private val callback: () -> Unit) : MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            callback()
            dialog.dismiss()
        }
    }

    /**
     * Stateless dismiss-only callback for the negative button, shared through its companion
     * instance.
     */
    class DismissCallbackAlt : MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }

        companion object {

            val instance = AppDialogs.DismissCallbackAlt()
        }
    }

    /**
     * Non-cancelable phone-number dialog with one confirm button. The button requires connectivity
     * and non-empty text before dismissing and passing the raw text to callback.
     */
    fun showAyaPayPhoneDialog(context: Context, callback: (String) -> Unit) {
        val builder = MaterialDialog.Builder(context)
        builder.customView(R.layout.dialog_aya_phone_no, false)
        builder.cancelable(false)
        builder.canceledOnTouchOutside(false)

        val dialog = builder.build()
        val dialogContentView = dialog.customView!!
        val panduFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")

        val networkChecker = NetworkChecker()
        // findViewById typed as TextView also matches an EditText, which is a TextView subclass;
        // only the text is read from it.
        val etPhoneNo = dialogContentView.findViewById<TextView>(R.id.etAyaPayPhoneNo)!!
        val btnConfirm = dialogContentView.findViewById<Button>(R.id.btnConfirmAyaPay)!!
        val tvErrorMsg = dialogContentView.findViewById<TextView>(R.id.tvAyaPayError)!!
        val tvInfoMsg = dialogContentView.findViewById<TextView>(R.id.tvAyaPayInfoMsg)!!

        if (Translator.isUnicode()) {
            tvErrorMsg.typeface = panduFont
            tvInfoMsg.typeface = panduFont
        }

        btnConfirm.setOnClickListener(AyaPayConfirmListener(networkChecker, context, tvErrorMsg, etPhoneNo, dialog, callback))

        dialog.show()

    }

    /**
     * Checks connectivity before the field. Empty text shows the phone-number error; otherwise the
     * number is passed on unchanged.
     */
    class AyaPayConfirmListener internal constructor(
        private val networkChecker: NetworkChecker,
        private val context: Context,
        private val tvErrorMsg: TextView,
        private val etPhoneNo: TextView,
        private val dialog: MaterialDialog,
        private val callback: (String) -> Unit
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            val online = networkChecker.isConnected(context)!!
            if (online) {
                if (etPhoneNo.text.toString().isEmpty()) {
                    tvErrorMsg.visibility = View.VISIBLE
                    tvErrorMsg.text = Translator.translate(context.getString(R.string.error_ph_no))
                } else {
                    dialog.dismiss()
                    callback(etPhoneNo.text.toString())
                }
            } else {
                tvErrorMsg.visibility = View.VISIBLE
                tvErrorMsg.text = Translator.translate(context.getString(R.string.lbl_no_internet))
            }
        }
    }

    /**
     * Same flow as the previous phone dialog, with its own layout and view ids.
     */
    fun showMyTelPayPhoneDialog(context: Context, callback: (String) -> Unit) {
        val builder = MaterialDialog.Builder(context)
        builder.customView(R.layout.dialog_my_tel_pay_phone_no, false)
        builder.cancelable(false)
        builder.canceledOnTouchOutside(false)

        val dialog = builder.build()
        val dialogContentView = dialog.customView!!
        val panduFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")

        val networkChecker = NetworkChecker()
        val etPhoneNo = dialogContentView.findViewById<TextView>(R.id.etMyTelPayPhoneNo)!!
        val btnConfirmMyTelPay = dialogContentView.findViewById<Button>(R.id.btnConfirmMyTelPay)!!
        val tvErrorMsg = dialogContentView.findViewById<TextView>(R.id.tvMyTelPayError)!!
        val tvInfoMsg = dialogContentView.findViewById<TextView>(R.id.tvMyTelPayInfoMsg)!!

        if (Translator.isUnicode()) {
            tvErrorMsg.typeface = panduFont
            tvInfoMsg.typeface = panduFont
        }

        btnConfirmMyTelPay.setOnClickListener(MyTelPayConfirmListener(networkChecker, context, tvErrorMsg, etPhoneNo, dialog, callback))

        dialog.show()

    }

    /**
     * Same checks as the previous phone listener: connectivity first, then non-empty text, then
     * the raw number goes to callback.
     */
    class MyTelPayConfirmListener internal constructor(
        private val networkChecker: NetworkChecker,
        private val context: Context,
        private val tvErrorMsg: TextView,
        private val etPhoneNo: TextView,
        private val dialog: MaterialDialog,
        private val callback: (String) -> Unit
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            val online = networkChecker.isConnected(context)!!
            if (online) {
                if (etPhoneNo.text.toString().isEmpty()) {
                    tvErrorMsg.visibility = View.VISIBLE
                    tvErrorMsg.text = Translator.translate(context.getString(R.string.error_ph_no))
                } else {
                    dialog.dismiss()
                    callback(etPhoneNo.text.toString())
                }
            } else {
                tvErrorMsg.visibility = View.VISIBLE
                tvErrorMsg.text = Translator.translate(context.getString(R.string.lbl_no_internet))
            }
        }
    }

    /**
     * Like the other phone dialogs, except that its confirm listener rewrites the number with the
     * 95 prefix before passing it on.
     */
    fun showOnePayPhoneDialog(context: Context, callback: (String) -> Unit) {
        val builder = MaterialDialog.Builder(context)
        builder.customView(R.layout.dialog_one_pay_phone_no, false)
        builder.cancelable(false)
        builder.canceledOnTouchOutside(false)

        val dialog = builder.build()
        val dialogContentView = dialog.customView!!
        val panduFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")

        val networkChecker = NetworkChecker()
        val etPhoneNo = dialogContentView.findViewById<TextView>(R.id.etOnePayPhoneNo)!!
        val btnConfirmOnePay = dialogContentView.findViewById<Button>(R.id.btnConfirmOnePay)!!
        val tvErrorMsg = dialogContentView.findViewById<TextView>(R.id.tvOnePayError)!!
        val tvInfoMsg = dialogContentView.findViewById<TextView>(R.id.tvOnePayInfoMsg)!!

        if (Translator.isUnicode()) {
            tvErrorMsg.typeface = panduFont
            tvInfoMsg.typeface = panduFont
        }

        btnConfirmOnePay.setOnClickListener(OnePayConfirmListener(networkChecker, context, tvErrorMsg, etPhoneNo, dialog, callback))

        dialog.show()
    }

    /**
     * Confirm listener that normalises the number after the connectivity and empty checks pass.
     */
    class OnePayConfirmListener internal constructor(
        private val networkChecker: NetworkChecker,
        private val context: Context,
        private val tvErrorMsg: TextView,
        private val etPhoneNo: TextView,
        private val dialog: MaterialDialog,
        private val callback: (String) -> Unit
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            val online = networkChecker.isConnected(context)!!
            if (online) {
                if (etPhoneNo.text.toString().isEmpty()) {
                    tvErrorMsg.visibility = View.VISIBLE
                    tvErrorMsg.text = Translator.translate(context.getString(R.string.error_ph_no))
                } else {
                    // The dialog is dismissed before normalising. The prefix rewrite cannot fail,
                    // so the callback always follows.
                    dialog.dismiss()
                    var phone = etPhoneNo.text.toString()
                    // Normalise the number to the 95 country-code prefix
                    if (!phone.startsWith("959")) {

                        // Worked example: "0912345678" starts with 09, so the leading 0 is dropped
                        // and "95" is added, giving "95912345678". "912345678" takes the else
                        // branch and also becomes "95912345678". "959123" is left as it is.
                        if (phone.startsWith("09")) {
                            phone = StringBuilder("95").append(phone.substring(1)).toString()
                        } else {
                            // Any other text gets "95" prepended as given; for example, "12345"
                            // becomes "9512345".
                            phone = "95$phone"
                        }
                    }
                    callback(phone)
                }
            } else {
                tvErrorMsg.visibility = View.VISIBLE
                tvErrorMsg.text = Translator.translate(context.getString(R.string.lbl_no_internet))
            }
        }
    }

    /**
     * Same phone flow as the first phone dialog, with its own layout and view ids; the number is
     * passed on unchanged.
     */
    fun showSaiSaiPayPhoneDialog(context: Context, callback: (String) -> Unit) {
        val builder = MaterialDialog.Builder(context)
        builder.customView(R.layout.dialog_sai_sai_pay_phone_no, false)
        builder.cancelable(false)
        builder.canceledOnTouchOutside(false)

        val dialog = builder.build()
        val dialogContentView = dialog.customView!!
        val panduFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")

        val networkChecker = NetworkChecker()
        val etPhoneNo = dialogContentView.findViewById<TextView>(R.id.etSaiSaiPayPhoneNo)!!
        val btnConfirmSS = dialogContentView.findViewById<Button>(R.id.btnConfirmSaiSaiPay)!!
        val tvErrorMsg = dialogContentView.findViewById<TextView>(R.id.tvSaiSaiPayError)!!
        val tvInfoMsg = dialogContentView.findViewById<TextView>(R.id.tvSaiSaiPayInfoMsg)!!

        if (Translator.isUnicode()) {
            tvErrorMsg.typeface = panduFont
            tvInfoMsg.typeface = panduFont
        }

        btnConfirmSS.setOnClickListener(SaiSaiPayConfirmListener(networkChecker, context, tvErrorMsg, etPhoneNo, dialog, callback))

        dialog.show()

    }

    /**
     * Same checks as the other phone listeners, with no prefix rewriting.
     */
    class SaiSaiPayConfirmListener internal constructor(
        private val networkChecker: NetworkChecker,
        private val context: Context,
        private val tvErrorMsg: TextView,
        private val etPhoneNo: TextView,
        private val dialog: MaterialDialog,
        private val callback: (String) -> Unit
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            val online = networkChecker.isConnected(context)!!
            if (online) {
                if (etPhoneNo.text.toString().isEmpty()) {
                    tvErrorMsg.visibility = View.VISIBLE
                    tvErrorMsg.text = Translator.translate(context.getString(R.string.error_ph_no))
                } else {
                    dialog.dismiss()
                    callback(etPhoneNo.text.toString())
                }
            } else {
                tvErrorMsg.visibility = View.VISIBLE
                tvErrorMsg.text = Translator.translate(context.getString(R.string.lbl_no_internet))
            }
        }
    }

    /**
     * Non-cancelable single-button dialog whose button dismisses and then runs callback.
     */
    fun showOkDialog(context: Context, message: String, callback: () -> Unit) {
        val padaukFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
        val builder = MaterialDialog.Builder(context)
        builder.cancelable(false)
        builder.canceledOnTouchOutside(false)
        builder.content(Translator.translate(message))
        builder.positiveText(Translator.translate(context.resources.getString(R.string.update_application_agree)))
        builder.contentColorRes(R.color.black)
        builder.positiveColorRes(R.color.colorAccent)
        builder.negativeColorRes(R.color.black)
        builder.onPositive(DismissThenInvokeCallbackAlt(callback))
        if (Translator.isUnicode()) {
            builder.typeface(padaukFont, padaukFont)
        }
        builder.build().show()
    }

    /**
     * Dismiss comes before the callback, the opposite order from InvokeThenDismissCallback.
     */
    class DismissThenInvokeCallbackAlt internal constructor(private val callback: () -> Unit) : MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
            callback()
        }
    }

    /**
     * Failure dialog with an image. resId is the message text passed to Translator.translate, and
     * onceId is the drawable resource id set on the image view.
     */
    fun showFailImageDialog(context: Context, resId: String, onceId: Int) {
        val fontPadauk = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
        val dialog = Dialog(context, R.style.DialogTheme)
        // As in showFailDialog, the title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_fail)
        val textView = dialog.findViewById<TextView>(R.id.message)
        val button = dialog.findViewById<Button>(R.id.btn_ok)
        val imageView = dialog.findViewById<ImageView>(R.id.img_cancel)
        val imageView1 = dialog.findViewById<ImageView>(R.id.image)
        button.setBackgroundResource(R.drawable.button_check_out)
        // setImageResource expects a drawable resource id, so onceId has to name one.
        imageView1.setImageResource(onceId)
        textView.text = Translator.translate(resId)
        if (Translator.isUnicode()) {
            textView.typeface = fontPadauk
        }
        button.setOnClickListener(AppDialogs.DialogCloseListener(0, dialog))
        imageView.setOnClickListener(AppDialogs.DialogCloseListener(1, dialog))
        dialog.show()
    }

    /**
     * Same shape as DialogDismissListener: indices 0 and 1 dismiss, and any other index throws
     * NullPointerException on click.
     */
    class DialogCloseListener internal constructor(private val index: Int, private val dialog: Dialog) : View.OnClickListener {

        override fun onClick(view: View) {
            when (index) {
                0 -> dialog.dismiss()
                1 -> dialog.dismiss()
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Non-cancelable soft-update prompt with a do-not-remind checkbox. Confirm dismisses and then
     * runs callback. Cancel dismisses and then passes the checkbox state to
     * doNotRemindActionCallback.
     */
    fun showSoftUpdateDialog(context: Context, message: String, callback: (() -> Unit), doNotRemindActionCallback: ((Boolean) -> Unit)) {
        val padaukFont = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")

        val builder = MaterialDialog.Builder(context)
        builder.customView(R.layout.dialog_soft_update, false)
        builder.cancelable(false)
        builder.canceledOnTouchOutside(false)
        val dialog = builder.build()
        val dialogContentView = dialog.customView!!

        val tvSoftUpdateMessage = dialogContentView.findViewById<TextView>(R.id.tvSoftUpdateMessage)
        val cbDoNotRemind = dialogContentView.findViewById<CheckBox>(R.id.cbDoNotRemind)
        val btnCancel = dialogContentView.findViewById<Button>(R.id.btnSoftUpdateCancel)
        val btnConfirm = dialogContentView.findViewById<Button>(R.id.btnSoftUpdate)

        tvSoftUpdateMessage.text = Translator.translate(message)
        btnCancel.text = Translator.translate(context.resources.getString(R.string.update_application_cancel))
        btnConfirm.text = Translator.translate(context.resources.getString(R.string.update_application_agree))

        if (Translator.isUnicode()) {
            tvSoftUpdateMessage.typeface = padaukFont
            btnCancel.typeface = padaukFont
            btnConfirm.typeface = padaukFont
        }

        btnConfirm.setOnClickListener(DismissThenInvokeClickListener(dialog, callback))
        // The checkbox is read only when cancel is clicked; confirm does not look at it.
        btnCancel.setOnClickListener(DoNotRemindClickListener(dialog, doNotRemindActionCallback, cbDoNotRemind))
        dialog.show()
    }

    /**
     * Dismisses before running the callback.
     */
    class DismissThenInvokeClickListener internal constructor(private val dialog: MaterialDialog, private val callback: () -> Unit) : View.OnClickListener {

        override fun onClick(view: View) {
            dialog.dismiss()
            callback()
        }
    }

    /**
     * Reads box.isChecked at click time, after dismissing, so the value reflects the box's final
     * state.
     */
    class DoNotRemindClickListener internal constructor(
        private val dialog: MaterialDialog,
        private val callback: (Boolean) -> Unit,
        private val box: CheckBox) : View.OnClickListener {

        override fun onClick(v: View) {
            dialog.dismiss()
            callback(box.isChecked)
        }
    }
}

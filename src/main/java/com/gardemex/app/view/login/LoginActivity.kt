/*
 * Drives the phone-based login screen. On creation it logs an analytics event, wires the submit,
 * password and forgot-password buttons to listeners, attaches a LoginPresenter that reports back
 * through the LoginCallback methods, and starts a three-image banner. A successful user check
 * opens SmsConfirmActivity for a result. When that page returns RESULT_OK, its parcelled
 * LoginResponse reaches showLogin after a two-second delay. showLogin saves the profile and access
 * token into userSession, pushes user properties to the Facebook analytics logger and closes the
 * screen. The presenter callbacks dismiss the shared progressDialog before they show a dialog or
 * finish, and dialogs are skipped once the activity is finishing.
 */
package com.gardemex.app.view.login

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import com.facebook.GraphResponse
import com.facebook.appevents.AppEventsLogger
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipeline
import com.gardemex.app.R
import com.gardemex.app.model.LoginBannerModel
import com.gardemex.app.model.Response.CheckUserResponse
import com.gardemex.app.model.Response.LoginResponse
import com.gardemex.app.base.BaseActivity
import app.login.listeners.EmptyClickListener
import app.login.listeners.ForgetPasswordClickListener
import app.login.listeners.LoginSubmitClickListener
import app.login.listeners.NoopClickListener
import app.login.listeners.PasswordLoginClickListener
import app.callback.profile.LoginCallback
import app.callback.profile.SimpleCallback
import app.login.LoginPresenter
import com.flyco.banner.anim.select.ZoomInEnter
import com.flyco.banner.anim.unselect.NoAnimExist
import kotlinx.android.synthetic.main.activity_login.*
import app.util.Translator as AppUtils
import timber.log.Timber
import app.util.forceGc
import com.bumptech.glide.Glide

class LoginActivity : BaseActivity(), LoginCallback {
    /**
     * The setter is renamed for the JVM because the default setter, setPresenter(SimpleCallback?),
     * would clash with the overridden interface method of the same signature. onCreate assigns a
     * LoginPresenter here.
     */
    @set:JvmName("assignPresenter") var presenter: SimpleCallback? = null
    var phoneNo = ""
    /**
     * Set to "new" by showCheckUser just before the SMS confirmation page opens.
     */
    var loginType: String = ""

    override fun setPresenter(presenter: SimpleCallback?) {
        // The presenter is created in onCreate
    }

    /**
     * Handles the presenter's user-check result. Code 200 stores the returned user id under "user"
     * and opens SMS confirmation whatever isNewUser holds. Any other code shows the server message
     * in an error dialog.
     */
    override fun showCheckUser(checkUserResponse: CheckUserResponse?) {
        if (checkUserResponse!!.response.code != null && checkUserResponse.response.code == 200) {
            if (progressDialog.isShowing) progressDialog.dismiss()
            val userId: String = checkUserResponse.data.id.toString()
            userSession.putStringPref("user", userId)
            val isNewUser = checkUserResponse.data.isNewUser
            if (isNewUser == true) {
                loginType = "new"
                navigateToSmsConfirm()
            } else {
                loginType = "new"
                navigateToSmsConfirm()
            }
        } else {
            if (progressDialog.isShowing) progressDialog.dismiss()
            showErrorDialog(checkUserResponse.response.message.toString())
        }
    }

    /**
     * Completes login from a LoginResponse, whether it comes from the presenter or from the SMS
     * page via onActivityResult. Code 200 writes the profile into userSession and finishes, and
     * code 400 shows the server message. No other code is handled here.
     */
    override fun showLogin(loginResponse: LoginResponse?) {
        if (loginResponse!!.response!!.code != null && loginResponse.response!!.code == 200) {
            if (progressDialog.isShowing)
                progressDialog.dismiss()
            val profile = loginResponse.data!!.profile!!
            userSession.putBooleanPref("has_password", profile.hasPassword!!)

            userSession.putStringPref("user", profile.userId.toString())
            userSession.putStringPref("email", profile.email!!)
            // Stores the access token under "api_token" alongside the user id, email and phone
            // number.
            userSession.putStringPref("api_token", loginResponse.data!!.accessToken!!)
            userSession.putStringPref("phone_num", profile.phoneNum!!)
            userSession.putStringPref("referral_code", profile.referralCode!!)

            // An empty or missing username falls back to the phone number, so "username" is
            // written on every successful login.
            if (profile.username != null && profile.username!!.isNotEmpty()) {
                userSession.putStringPref("username", profile.username!!)
            } else {
                userSession.putStringPref("username", profile.phoneNum!!)
            }

            // user_type_color and user_type_name are written only when present, so otherwise any
            // earlier value under those keys is kept.
            if (profile.userTypeColor != null && profile.userTypeColor!!.isNotEmpty()) {
                userSession.putStringPref("user_type_color", profile.userTypeColor!!)
            }

            if (profile.userType != null && profile.userType!!.isNotEmpty()) {
                userSession.putStringPref("user_type", profile.userType!!)
            } else {
                // A missing user type defaults to "1", which the analytics mapping below reports
                // as Customer.
                userSession.putStringPref("user_type", "1")
            }

            if (profile.userTypeName != null && profile.userTypeName!!.isNotEmpty()) {
                userSession.putStringPref("user_type_name", profile.userTypeName!!)
            }

            // The cart count is reset to 0 on every successful login.
            userSession.putIntPref("cartCount", 0)

            // The analytics calls are wrapped so any exception is only logged and finish() below
            // still runs.
            try{
                AppEventsLogger.setUserID(userSession.getStringOrEmpty("user"))

                // Builds user properties from the values just saved. The language defaults to "mm"
                // when unset.
                var parameters = Bundle()
                parameters.putString(
                    "\$language",
                    userSession.getStringPrefWithDefault("language", "mm")
                )
                parameters.putString("phone_no", userSession.getStringOrEmpty("phone_num"))
                parameters.putString("email", userSession.getStringOrEmpty("email"))
                parameters.putString("user_name", userSession.getStringOrEmpty("username"))
                // Maps user_type 1, 2 and 3 to Customer, Agent and Agent Sale. Any other value
                // leaves $user_type out of the bundle.
                when (userSession.getStringOrEmpty("user_type")) {
                    "1" -> {
                        parameters.putString("\$user_type", "Customer")
                    }
                    "2" -> {
                        parameters.putString("\$user_type", "Agent")
                    }
                    "3" -> {
                        parameters.putString("\$user_type", "Agent Sale")
                    }
                }
                // The callback only logs success and does not inspect the GraphResponse.
                AppEventsLogger.updateUserProperties(
                    parameters
                ) { response: GraphResponse? ->
                    Timber.tag("GraphUpdated :: ").d("Success")
                }
            } catch (exception: Exception) {
                Timber.tag("GraphUpdated :: ").d("Error")
            }

            // Closing the screen returns to whichever activity launched login.
            finish()
        } else if (loginResponse.response!!.code != null && loginResponse.response!!.code == 400) {
            if (progressDialog.isShowing) progressDialog.dismiss()
            showErrorDialog(loginResponse.response!!.message!!)
        }
    }

    /**
     * Any error is shown as the generic no-internet message, and the error text itself is not
     * displayed.
     */
    override fun onError(error: String?) {
        if (progressDialog.isShowing) progressDialog.dismiss()
        // Showing a dialog on a finishing activity can fail because its window is going away, so
        // it is skipped then.
        if (!this@LoginActivity.isFinishing)
            callbacks.showInfoDialog(this@LoginActivity, getString(R.string.lbl_no_internet))
    }

    /**
     * Passes the message through AppUtils.translate before showing it with a single OK button that
     * only dismisses the dialog.
     */
    fun showErrorDialog(msg: String) {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setMessage(AppUtils.translate(msg))
            ?.setPositiveButton(
                "OK",
                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }
            )
        val alert = alertDialog.create()
        if (!this@LoginActivity.isFinishing)
            alert.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // Logs a screen-open event with a fixed app version string and the user id that
        // getStringOrEmpty reads from userSession.
        var params: Bundle = Bundle()
        params.putString("app_version", "7.2.8")
        params.putString("rgo_user_id", userSession.getStringOrEmpty("user"))

        appEventsLogger.logEvent("Login Activity", params)


        // In unicode mode the heading, button and label switch to the unicode typefaces from
        // BaseActivity.
        if (AppUtils.isUnicode()) {
            textView6.typeface = unicodeBoldTypeface
            btn_next.typeface = unicodeTypeface
            textView8.typeface = unicodeTypeface
        }
        presenter = LoginPresenter(this.application, this)

        // The password field starts hidden. Each listener receives this activity for the submit,
        // password-login and forgot-password buttons.
        et_password.visibility = View.GONE
        btn_next.setOnClickListener(LoginSubmitClickListener(this))
        btn_submit.setOnClickListener(PasswordLoginClickListener(this))
        tv_forget_password.setOnClickListener(ForgetPasswordClickListener(this))

        cv_google.setOnClickListener(NoopClickListener)
        cv_facebook.setOnClickListener(EmptyClickListener)

        //Banner
        var banners: MutableList<LoginBannerModel> = ArrayList<LoginBannerModel>()
        // Banner height is half the screen width
        login_banner.layoutParams = LinearLayout.LayoutParams(
            Resources.getSystem().displayMetrics.widthPixels,
            Resources.getSystem().displayMetrics.widthPixels / 2
        )

        // Three fixed drawables form the banner. Its height is half the screen width, so a
        // 1080-pixel-wide screen gives a 540-pixel-tall banner.
        banners.add(LoginBannerModel(R.drawable.bannerdelivery))
        banners.add(LoginBannerModel(R.drawable.bannerpayment))
        banners.add(LoginBannerModel(R.drawable.bannerbest))

        // Indicators are 10 wide and 2 high with a gap of 4. The selected one zooms in, others use
        // no exit animation, and scrolling starts at once.
        login_banner
            .setIndicatorWidth(10f)
            .setIndicatorGap(4f)
            .setIndicatorHeight(2f)
            .setSelectAnimClass(ZoomInEnter::class.java)
            .setUnselectAnimClass(NoAnimExist::class.java)
            .setSource(banners)
            .startScroll()
    }

    /**
     * Clearing up resources and memory
     */
    override fun onDestroy() {
        // Clears the Fresco and Glide memory caches. Exceptions are swallowed, so forceGc and
        // super.onDestroy always run.
        try {
            val imagePipeline: ImagePipeline = Fresco.getImagePipeline()
            imagePipeline.clearMemoryCaches()
            //Clearing image cache
            Glide.get(this).clearMemory()
        } catch (ignore: Exception) {

        }
        forceGc()
        super.onDestroy()
    }

    /**
     * Opens the sms verification page.
     */
    fun navigateToSmsConfirm() {
        // The phone number is passed as the "phoneNo" extra, and the result comes back to
        // onActivityResult under APP_REQUEST_SMS_LOGIN.
        val intent = Intent(this, SmsConfirmActivity::class.java)
        intent.putExtra("phoneNo", phoneNo)
        startActivityForResult(intent, APP_REQUEST_SMS_LOGIN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == APP_REQUEST_SMS_LOGIN) {
            // On RESULT_OK the progress dialog shows for 2000 ms, then the "loginResponse" extra
            // is read and handed to showLogin. Any other result shows the registration error.
            if (resultCode == Activity.RESULT_OK) {
                progressDialog.show()
                Handler().postDelayed({
                    if (progressDialog.isShowing)
                        progressDialog.dismiss()
                    val loginResponse: LoginResponse? =
                        data!!.getParcelableExtra<Parcelable>("loginResponse") as LoginResponse?
                    showLogin(loginResponse)
                }, 2000)
            } else {
                if (!this@LoginActivity.isFinishing)
                    callbacks.showInfoDialog(this@LoginActivity, getString(R.string.register_error))
            }
        }
    }

    companion object {
        /**
         * Request code 97 ties the SMS page's result to this activity's onActivityResult.
         */
        var APP_REQUEST_SMS_LOGIN: Int = 97
    }
}

/*
 * Lets the user set a password. onCreate attaches a PasswordPresenter with this activity as its
 * PasswordCallback, wires the set-password button to SetPasswordClickListener and starts the same
 * three-image banner used on login. The presenter reports back through showPassword, which closes
 * the screen on code 200 and otherwise shows the server message, or through onError. Both paths
 * dismiss the shared progressDialog first. onDestroy clears the image caches before teardown.
 */
package com.gardemex.app.view.login

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.widget.LinearLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipeline
import com.gardemex.app.R
import com.gardemex.app.model.LoginBannerModel
import com.gardemex.app.model.Response.PasswordResponse
import com.gardemex.app.base.BaseActivity
import app.login.listeners.SetPasswordClickListener
import app.callback.profile.ErrorCallback
import app.callback.profile.PasswordCallback
import app.login.PasswordPresenter
import com.flyco.banner.anim.select.ZoomInEnter
import com.flyco.banner.anim.unselect.NoAnimExist
import kotlinx.android.synthetic.main.activity_set_password.*
import app.util.Translator
import app.util.Translator as AppUtils
import app.util.forceGc
import com.bumptech.glide.Glide

class SetPasswordActivity : BaseActivity(), PasswordCallback {
    /**
     * Assigned in onCreate, and reading it before then throws because it is lateinit. Within this
     * class it is only stored, which keeps the presenter referenced for the activity's life.
     */
    lateinit var passwordPresenter: ErrorCallback

    override fun setPresenter(presenter: ErrorCallback?) {
        // The presenter is created in onCreate
    }

    override fun showPassword(passwordResponse: PasswordResponse?) {
        // Code 200 closes the screen. Any other code, including a null one, shows the server
        // message.
        if (passwordResponse!!.response.code != null && passwordResponse.response.code == 200) {
            if (progressDialog.isShowing)
                progressDialog.dismiss()
            finish()
        } else {
            if (progressDialog.isShowing)
                progressDialog.dismiss()
            showErrorDialog(passwordResponse.response.message!!)
        }
    }

    /**
     * Errors dismiss the progress dialog and show the error message to the user.
     */
    override fun onError(error: String?) {
        if (progressDialog.isShowing)
            progressDialog.dismiss()
        // A null error only dismisses the progress dialog and shows nothing else.
        error?.let { showErrorDialog(it) }
    }

    fun showErrorDialog(msg: String) {
        // The message is translated only when the "unicode" preference is false. When it is true,
        // the text is shown unchanged.
        val formattedMsg =
            if (!userSession.getBooleanPref("unicode")) Translator.translate(msg) else msg

        val alertDialog = AlertDialog.Builder(this)

        alertDialog.setMessage(formattedMsg)
            .setPositiveButton(
                "OK",
                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }
            )
        val alert = alertDialog.create()
        alert.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_password)


        // Here unicode mode comes from AppUtils.isUnicode(), not from the userSession flag that
        // showErrorDialog reads.
        if (AppUtils.isUnicode()) {
            textView6.typeface = unicodeTypeface
            btn_set_password.typeface = unicodeTypeface
        }

        passwordPresenter = PasswordPresenter(this.application, this)
        btn_set_password.setOnClickListener(SetPasswordClickListener(this))

        //Banner
        var banners: MutableList<LoginBannerModel> = ArrayList<LoginBannerModel>()
        // Banner height is half the screen width
        set_password_banner.layoutParams = LinearLayout.LayoutParams(
            Resources.getSystem().displayMetrics.widthPixels,
            Resources.getSystem().displayMetrics.widthPixels / 2
        )

        // Same banner as on login: full screen width, half as tall, with three fixed drawables.
        banners.add(LoginBannerModel(R.drawable.bannerdelivery))
        banners.add(LoginBannerModel(R.drawable.bannerpayment))
        banners.add(LoginBannerModel(R.drawable.bannerbest))

        set_password_banner
            .setIndicatorWidth(10f)
            .setIndicatorGap(4f)
            .setIndicatorHeight(2f)
            .setSelectAnimClass(ZoomInEnter::class.java)
            .setUnselectAnimClass(NoAnimExist::class.java)
            .setSource(banners)
            .startScroll()
    }

    override fun onDestroy() {
        // Cache-clearing failures are ignored, so forceGc and super.onDestroy still run.
        try {
            val imagePipeline: ImagePipeline = Fresco.getImagePipeline()
            imagePipeline.clearMemoryCaches()
            //Clearing image cache
            Glide.get(this).clearMemory()
        } catch (e: Exception) {

        }

        forceGc()
        super.onDestroy()
    }
}

/*
 * Lets the user pick Myanmar or English before reaching the home screen. On create it logs an
 * analytics event, highlights Myanmar and stores "mm" in the session, so a submit with no tap
 * still has a language. Both image views get a LanguageOptionListener that differs only by option
 * index and shares one highlight drawable. Each tap moves that highlight and overwrites the
 * "language" key. Submit logs the chosen language and clears the "first view" flag, which
 * SplashScreenActivity reads. It then opens HomePageActivity and finishes.
 */
package com.gardemex.app.view.splash

import app.util.forceGc
import app.util.Translator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.gardemex.app.base.BaseActivity
import app.util.bundleWithString
import com.gardemex.app.R
import com.gardemex.app.view.homepage.HomePageActivity
import kotlinx.android.synthetic.main.activity_choose_language.*

class ChooseLanguageActivity() : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_language)
        val logger = Bundle()
        logger.putString("app_version", "7.2.8")
        logger.putString("rgo_user_id", userSession["user"])
        appEventsLogger.logEvent("Choose Language Activity", logger)
        // Below Lollipop the vector background is built through VectorDrawableCompat; on later
        // versions the framework loads it directly with the theme.
        main_layout.background = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) VectorDrawableCompat.create(this.resources, R.drawable.change_language_background, this.theme) else this.resources.getDrawable(R.drawable.change_language_background, this.theme)
        //set default value to highlight myanmar language by default
        val highlright = ContextCompat.getDrawable(this, R.drawable.highlight)
        image_myanmar.background = highlright
        // Written at once so the session value matches the default highlight even if the user
        // submits without tapping either option.
        userSession.putString("language", "mm")
        submit.text = Translator.translate((this@ChooseLanguageActivity as Context).getString(R.string.lbl_submit))
        // Both listeners share one Drawable instance; only one view shows it at a time, because
        // each tap clears the other view's background.
        image_myanmar.setOnClickListener(LanguageOptionListener(0, this@ChooseLanguageActivity, highlright))
        image_english.setOnClickListener(LanguageOptionListener(1, this@ChooseLanguageActivity, highlright))
        submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val logger = bundleWithString("app_version", "7.2.8")
                logger.putString("rgo_user_id", userSession["user"])
                logger.putString("chosen_language", userSession["language"])
                appEventsLogger.logEvent("Language Choose Event", logger)

                // With "first view" false, SplashScreenActivity sends later launches straight to
                // HomePageActivity instead of this screen.
                userSession.putBoolean("first view", false)
                //intent to go HomepageActivity
                val intent = Intent(this@ChooseLanguageActivity, HomePageActivity::class.java)
                startActivity(intent)
                // Finishing removes this screen from the back stack, so Back from the home page
                // does not return here.
                finish()
            }
        })


    }


    override fun onDestroy() {
        releaseResources()
        super.onDestroy()
    }

    // option 0 selects Myanmar, option 1 selects English
    class LanguageOptionListener(private val option: Int, private val activity: ChooseLanguageActivity, private val highlight: Drawable?) : View.OnClickListener {

        /**
         * Option 0 stores "mm" and option 1 stores "en"; any other option value throws instead of
         * changing the session.
         */
        override fun onClick(p0: View?) {
            when (option) {
                0 -> {
                    activity.userSession.putString("language", "mm")
                    activity.image_myanmar.background = highlight
                    // Resource id 0 removes the background, so the unselected flag loses its
                    // highlight.
                    activity.image_english.setBackgroundResource(0)
                }
                1 -> {
                    activity.userSession.putString("language", "en")
                    activity.image_english.background = highlight
                    activity.image_myanmar.setBackgroundResource(0)
                }
                else -> throw KotlinNullPointerException()
            }
        }
    }

}

// Name this screen calls, served by the helper that carries it.
private fun releaseResources() = forceGc()

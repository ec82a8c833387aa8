/*
 * Builds the referral screen: a toolbar used as the action bar, with a black title and a
 * back-arrow up indicator, above a ViewPager of ReferralPagerAdapter pages linked to a TabLayout.
 * Creating the screen logs a "Referral Activity" event with the stored user id.
 */
package com.gardemex.app.view.referral

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.ViewIds.tabs_main
import app.ViewIds.toolbar
import app.ViewIds.viewpager_main
import com.gardemex.app.base.BaseActivity
import app.referral.ReferralPagerAdapter
import app.ui.dialog.BoldTypefaceSpan
import com.google.android.material.tabs.TabLayout
import com.gardemex.app.R
import app.util.Translator
import app.util.Translator as AppUtils

class ReferralActivity : BaseActivity() {

    override fun onCreate(savedInstance: Bundle?) {

        super.onCreate(savedInstance)

        setContentView(R.layout.activity_referral)

        // Must come before supportActionBar!! below, which reads this toolbar as the action bar.
        setSupportActionBar(findViewById(toolbar))

        findViewById<Toolbar>(toolbar).setTitleTextColor(ContextCompat.getColor(this, android.R.color.black))

        val extras = Bundle().apply {
            this.putString("app_version", "7.2.8")
            this.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
        }
        appEventsLogger.logEvent("Referral Activity", extras)

        val appName = AppUtils.translate(getString(R.string.lbl_referral))

        val sb = SpannableStringBuilder(appName)
        // In Unicode mode, one span from 0 to sb.length bolds the whole title in unicodeTypeface.
        if(Translator.isUnicode()){
            sb.setSpan(BoldTypefaceSpan("", unicodeTypeface), 0,
                sb.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        supportActionBar!!.apply {
            title = sb
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)
        }

        findViewById<ViewPager>(viewpager_main).adapter = ReferralPagerAdapter(this, supportFragmentManager)
        // setupWithViewPager makes one tab per ReferralPagerAdapter page.
        findViewById<TabLayout>(tabs_main).setupWithViewPager(findViewById(viewpager_main))

    }


}

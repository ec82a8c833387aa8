package com.gardemex.app.view.topup

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import app.ViewIds
import app.common.core.base.BaseActivity
import app.topup.ui.TopUpPagerAdapter
import com.gardemex.app.R
import text.font.util.Translator

class TopUpHistoryActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_up_history)
        // Logged on every creation, so a rotation that re-creates the activity logs the event
        // again. The payload carries the version string and the session's "user" value.
        val bundle = Bundle()
            bundle.putString("app_version", "7.2.8")
            bundle.putString("rgo_user_id", userSession.getString("user"))
            appEventsLogger.logEvent(
                "Top Up Transaction Activity",
                bundle
            )

        val toolbar: Toolbar = this.findViewById<Toolbar>(ViewIds.toolbar)

        // supportActionBar is read only after this call, so the calls below apply to this toolbar.
        this.setSupportActionBar(toolbar)

        supportActionBar?.q("")
        supportActionBar?.n(true)
        val collapsing_toolbar =
            this.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
        // The title is set on the collapsing layout, which draws it in both the expanded and
        // collapsed states. Both typefaces are replaced only when the unicode typeface is in use.
        collapsing_toolbar.setTitle(Translator.convert(getString(R.string.str_top_up_history)))
        collapsing_toolbar.setExpandedTitleTextAppearance(R.style.personal_expanded_title);
        collapsing_toolbar.setCollapsedTitleTextAppearance(R.style.personal_collapsed_title);
        if (Translator.useUnicodeTypeface()) {
            collapsing_toolbar.setCollapsedTitleTypeface(getUnicodeTypeface())
            collapsing_toolbar.setExpandedTitleTypeface(getUnicodeTypeface())
        }

        val text_description =
            findViewById<TextView>(ViewIds.txt_description)
        // The starting text matches tab 0 (success), which is also the listener's fallback.
        text_description.setText(Translator.convert(resources.getString(R.string.str_success_eload)))
        if (Translator.useUnicodeTypeface())
            text_description.setTypeface(getUnicodeTypeface())

        var tabLayout = findViewById<TabLayout>(ViewIds.tabLayout)
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)
        val fragmentManager = supportFragmentManager
        val adapter =
            TopUpPagerAdapter(
                fragmentManager,
                3
            )
        val viewPager = findViewById<ViewPager>(ViewIds.viewPager)
        viewPager.setAdapter(adapter)
        // setupWithViewPager fills the tabs from the pager adapter, so the tab lookups and custom
        // views below must come after it.
        tabLayout.setupWithViewPager(viewPager)
        viewPager.b(TabLayout.h(tabLayout))


        val tabOne = tabLayout.g(0)

        val tabTwo = tabLayout.g(1)

        val tabThree = tabLayout.g(2)



        // Each tab label is its own TextView, so the unicode typeface can be set on it when that
        // typeface is in use. All three labels are centered and black.
        val tabLayout1 = TextView(this)
        tabLayout1.setText(
            Translator.convert(
                tabLayout1.resources.getString(
                    R.string.tab_eload_success
                )
            )
        )
        if (Translator.useUnicodeTypeface())
            tabLayout1.setTypeface(getUnicodeTypeface())
        tabLayout1.setGravity(Gravity.CENTER)
        tabLayout1.setTextColor(ContextCompat.getColor(this, R.color.black))


        val tabLayout2 = TextView(this)
        tabLayout2.setText(
            Translator.convert(
                tabLayout2.resources.getString(
                    R.string.tab_eload_pending
                )
            )
        )
        if (Translator.useUnicodeTypeface())
            tabLayout2.setTypeface(getUnicodeTypeface())
        tabLayout2.setGravity(Gravity.CENTER)
        tabLayout2.setTextColor(ContextCompat.getColor(this, R.color.black))

        val tabLayout3 = TextView(this)
        tabLayout3.setText(
            Translator.convert(
                tabLayout3.resources.getString(
                    R.string.tab_eload_fail
                )
            )
        )
        if (Translator.useUnicodeTypeface())
            tabLayout3.setTypeface(getUnicodeTypeface())
        tabLayout3.setGravity(Gravity.CENTER)
        tabLayout3.setTextColor(ContextCompat.getColor(this, R.color.black))

        tabOne!!.e = tabLayout1
        tabOne.b()
        tabTwo!!.e = tabLayout2
        tabTwo.b()
        tabThree!!.e = tabLayout3
        tabThree.b()
        val onTabSelectedListener = object : TabLayout.d_2 {
            // Positions 0, 1 and 2 select the success, pending and fail descriptions; any other
            // position falls back to success.
            override fun b(tab: TabLayout.g) {
                val viewPager = findViewById<ViewPager>(ViewIds.viewPager)
                viewPager.setCurrentItem(tab.d)
                when (tab.d) {
                    0 -> {
                        findViewById<TextView>(ViewIds.txt_description)
                            .setText(Translator.convert(getString(R.string.str_success_eload)))
                    }
                    1 -> {
                        findViewById<TextView>(ViewIds.txt_description)
                            .setText(Translator.convert(getString(R.string.str_pending_eload)))
                    }
                    2 -> {
                        findViewById<TextView>(ViewIds.txt_description)
                            .setText(Translator.convert(getString(R.string.str_fail_eload)))
                    }
                    else ->{
                        findViewById<TextView>(ViewIds.txt_description)
                            .setText(Translator.convert(getString(R.string.str_success_eload)))
                    }
                }
            }

            override fun c(tab: TabLayout.g) {
            }

            override fun a(tab: TabLayout.g) {
            }

        }
        // Registers the listener unless it is already attached
        if (!tabLayout.H.contains(onTabSelectedListener)) {
            tabLayout.H.add(onTabSelectedListener)
        }

    }


}

/*
 * Shows top-up history as three tabs, success, pending and fail, backed by a ViewPager. onCreate
 * logs an analytics event and installs the toolbar. It titles the collapsing layout, then builds
 * TopUpPagerAdapter with the value 3 and binds it to the TabLayout. Each tab gets a translated,
 * centred, black TextView as its view. A selection listener keeps the pager page and the
 * description text in step with the chosen tab. The tabs exist only after setupWithViewPager, so
 * the custom views and the listener must come after it.
 */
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
import com.gardemex.app.base.BaseActivity
import app.topup.ui.TopUpPagerAdapter
import com.gardemex.app.R
import app.util.Translator

class TopUpHistoryActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_up_history)
        // The event bundle carries the app version and the user id read from userSession.
        val bundle = Bundle()
            bundle.putString("app_version", "7.2.8")
            bundle.putString("rgo_user_id", userSession.getString("user"))
            appEventsLogger.logEvent(
                "Top Up Transaction Activity",
                bundle
            )

        val toolbar: Toolbar = this.findViewById<Toolbar>(ViewIds.toolbar)

        // The toolbar must be installed before the supportActionBar calls below, or those calls
        // would not reach it.
        this.setSupportActionBar(toolbar)

        // The bar's own title is blanked so that only the collapsing layout's title is drawn.
        supportActionBar?.setTitle("")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val collapsing_toolbar =
            this.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
        collapsing_toolbar.setTitle(Translator.translate(getString(R.string.str_top_up_history)))
        collapsing_toolbar.setExpandedTitleTextAppearance(R.style.personal_expanded_title);
        collapsing_toolbar.setCollapsedTitleTextAppearance(R.style.personal_collapsed_title);
        if (Translator.isUnicode()) {
            collapsing_toolbar.setCollapsedTitleTypeface(unicodeTypeface)
            collapsing_toolbar.setExpandedTitleTypeface(unicodeTypeface)
        }

        val text_description =
            findViewById<TextView>(ViewIds.txt_description)
        // Sets the initial text for tab 0, matching the listener's case 0. The listener is added
        // after the first tab is already selected, so it does not fire for that first selection.
        text_description.setText(Translator.translate(resources.getString(R.string.str_success_eload)))
        if (Translator.isUnicode())
            text_description.setTypeface(unicodeTypeface)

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
        // setupWithViewPager rebuilds the tabs from the adapter's pages. The extra page-change
        // listener on the next line also moves the tab indicator as the user swipes.
        tabLayout.setupWithViewPager(viewPager)
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))


        // getTabAt returns null when the adapter made fewer tabs. The `!!` assignments below then
        // throw, so the adapter must supply at least three pages.
        val tabOne = tabLayout.getTabAt(0)

        val tabTwo = tabLayout.getTabAt(1)

        val tabThree = tabLayout.getTabAt(2)



        // Custom tab views replace the default tab text, so each one sets its own translated
        // label, Unicode typeface and colour.
        val tabLayout1 = TextView(this)
        tabLayout1.setText(
            Translator.translate(
                tabLayout1.resources.getString(
                    R.string.tab_eload_success
                )
            )
        )
        if (Translator.isUnicode())
            tabLayout1.setTypeface(unicodeTypeface)
        tabLayout1.setGravity(Gravity.CENTER)
        tabLayout1.setTextColor(ContextCompat.getColor(this, R.color.black))


        val tabLayout2 = TextView(this)
        tabLayout2.setText(
            Translator.translate(
                tabLayout2.resources.getString(
                    R.string.tab_eload_pending
                )
            )
        )
        if (Translator.isUnicode())
            tabLayout2.setTypeface(unicodeTypeface)
        tabLayout2.setGravity(Gravity.CENTER)
        tabLayout2.setTextColor(ContextCompat.getColor(this, R.color.black))

        val tabLayout3 = TextView(this)
        tabLayout3.setText(
            Translator.translate(
                tabLayout3.resources.getString(
                    R.string.tab_eload_fail
                )
            )
        )
        if (Translator.isUnicode())
            tabLayout3.setTypeface(unicodeTypeface)
        tabLayout3.setGravity(Gravity.CENTER)
        tabLayout3.setTextColor(ContextCompat.getColor(this, R.color.black))

        // Tabs map to labels by index: 0 is success, 1 is pending and 2 is fail. The same order is
        // used in the listener's when branch.
        tabOne!!.customView = tabLayout1
        tabTwo!!.customView = tabLayout2
        tabThree!!.customView = tabLayout3
        val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val viewPager = findViewById<ViewPager>(ViewIds.viewPager)
                // A tap moves the pager to the tapped page. After a swipe, the pager is already on
                // that page, so this call changes nothing.
                viewPager.setCurrentItem(tab.position)
                when (tab.position) {
                    0 -> {
                        findViewById<TextView>(ViewIds.txt_description)
                            .setText(Translator.translate(getString(R.string.str_success_eload)))
                    }
                    1 -> {
                        findViewById<TextView>(ViewIds.txt_description)
                            .setText(Translator.translate(getString(R.string.str_pending_eload)))
                    }
                    2 -> {
                        findViewById<TextView>(ViewIds.txt_description)
                            .setText(Translator.translate(getString(R.string.str_fail_eload)))
                    }
                    else ->{
                        // Any position above 2 falls back to the success description.
                        findViewById<TextView>(ViewIds.txt_description)
                            .setText(Translator.translate(getString(R.string.str_success_eload)))
                    }
                }
            }

            // Unselecting and reselecting are ignored, so tapping the current tab again does not
            // reset the description.
            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        }
        // Registers the listener unless it is already attached
        tabLayout.addOnTabSelectedListener(onTabSelectedListener)

    }


}

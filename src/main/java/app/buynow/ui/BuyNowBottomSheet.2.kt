package app.buynow.ui

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.dialog.AppDialogs
import app.ui.dialog.NetworkChecker
import com.facebook.appevents.AppEventsLogger
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.navigationBarsPadding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject

class BuyNowBottomSheet : BottomSheetDialogFragment() {

    private val preferenceHelper by inject<PreferenceHelper>()
    /**
     * Created on first use; requireActivity() throws if that happens while the fragment is
     * detached.
     */
    private val appEventsLogger by lazy { AppEventsLogger.newLogger(requireActivity()) }
    private val appDialogs by lazy { AppDialogs() }
    private val networkChecker by lazy { NetworkChecker() }

    /**
     * Only logs the event; unlike onBuyNowClick it does not navigate.
     */
    private val onContinueBuyClick: () -> Unit = {
        val bundle = Bundle()
        bundle.putString("rgo_user_id", preferenceHelper.getString("user"))
        bundle.putString("app_version", "7.2.8")
        appEventsLogger.logEvent("Product Detail Continue Buy Click Event", bundle)
    }

    private val onBuyNowClick: () -> Unit = {
        val bundle = Bundle()
        bundle.putString("rgo_user_id", preferenceHelper.getString("user"))
        bundle.putString("app_version", "7.2.8")
        appEventsLogger.logEvent("Product Detail Buy Now Click Event", bundle)
        goToCart()
    }

    override fun onStart() {
        super.onStart()
        // Screen height in pixels from system metrics; used as the peek height so the sheet opens
        // at full screen size.
        val fullHeight = Resources.getSystem().displayMetrics.heightPixels
        with(requireDialog() as BottomSheetDialog) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With fit-to-contents off and a zero expanded offset, the expanded sheet reaches the
            // top of the screen.
            behavior.isFitToContents = false
            behavior.setExpandedOffset(0)
            // Skipping the collapsed state means a downward drag dismisses the sheet instead of
            // stopping at peek height.
            behavior.skipCollapsed = true
            behavior.peekHeight = fullHeight
            dismissWithAnimation = true
        }
    }

    @Composable
    fun Template( ) {

        // Each selection callback stores the picked id pair into its own captured locals
        var selectedId: String? = null
        // These are plain locals, not remembered state, so they reset on every recomposition and
        // changing them never triggers one.
        var selectedPrefId: String? = null
        val onSelected: (String, String) -> Unit = { id, prefId ->
            selectedId = id
            selectedPrefId = prefId
        }

        var selectedFeatureId: String? = null
        var selectedFeaturePrefId: String? = null
        val onFeatureSelected: (String, String) -> Unit = { id, prefId ->
            selectedFeatureId = id
            selectedFeaturePrefId = prefId
        }

        ProvideWindowInsets {
            Scaffold(
                modifier = Modifier.navigationBarsPadding(),
            ) { contentPadding ->
                Column(
                    modifier = Modifier
                        .padding(contentPadding)
                        .background(Color.Transparent)
                ) {

                }
            }
        }

    }

    @Stable
    private fun goToCart() {
        dismiss()
        // The !! throws if the fragment has no activity at this point.
        activity!!.startActivity(Intent(activity, CartActivity::class.java))
    }

}

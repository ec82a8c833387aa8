package app.buynow.ui

// Remainder of the merge into BuyNowBottomSheet.kt: only this Jetpack Compose member is left here.
// It needs the Compose compiler plugin (androidx.compose.compiler, served on Google Maven only, not
// Maven Central) and the Compose/Accompanist libraries, which Kotlin 1.7.21 here cannot compile
// without, so this piece stays out of the build. Its @Stable annotation on goToCart was dropped
// with goToCart's move into BuyNowBottomSheet.kt for the same reason.

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.navigationBarsPadding

class BuyNowBottomSheet {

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

}

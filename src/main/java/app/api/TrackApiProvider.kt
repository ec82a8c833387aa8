/*
 * Exposes a ProvideTrackApi that is created on first access and then reused.
 */
package app.api

import android.content.Context
import com.gardemex.app.api.ProvideTrackApi

class TrackApiProvider(val context: Context) {

    private val trackApiLazy: Lazy<ProvideTrackApi> = lazy { ProvideTrackApi() }
    val trackApi: ProvideTrackApi by trackApiLazy
}

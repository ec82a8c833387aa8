package app.api

import android.content.Context
import com.gardemex.app.api.ProvideTrackApi

class TrackApiProvider(private val context: Context) {

    /**
     * ProvideTrackApi is constructed only when this lazy value is first read.
     */
    private val trackApiLazy: Lazy<ProvideTrackApi> = lazy { ProvideTrackApi() }
}

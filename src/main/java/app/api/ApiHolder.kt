/*
 * Holds a replaceable ProvideApi client, first built with false as its argument.
 */
package app.api

import android.content.Context
import com.gardemex.app.api.ProvideApi

class ApiHolder(val context: Context) {

    var apiClient: ProvideApi = ProvideApi(false)
}

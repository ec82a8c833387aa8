/*
 * Returns false when the hostname or session is missing; otherwise it returns whatever the default
 * HttpsURLConnection hostname verifier decides.
 */
package app.glide.integration

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class TrustAllHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        if (hostname == null || session == null) {
            return false;
        }
        // Delegate to the platform's standard hostname check
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}

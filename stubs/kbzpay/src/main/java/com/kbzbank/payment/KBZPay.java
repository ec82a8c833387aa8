// Stand-in for the KBZPay in-app payment SDK (not served on Maven Central): the real SDK hands the
// signed order to the KBZPay wallet app, which answers the app's payment callback screen. No wallet
// app can be had here, so the request is kept and the payment is answered as cancelled, unpaid.
package com.kbzbank.payment;

import android.app.Activity;
import android.content.Intent;

public final class KBZPay {

    /** The last order handed over: {orderInfo, sign, signType}; null before the first payment. */
    public static volatile String[] lastRequest;

    /** The app's screen that receives the payment result (EXTRA_RESULT 1 paid, else EXTRA_FAIL_MSG). */
    static final String CALLBACK = "com.torvivel.payment.sdk.callback.CallbackResultActivity";

    private KBZPay() {
    }

    public static void startPay(Activity activity, String orderInfo, String sign, String signType) {
        lastRequest = new String[]{orderInfo, sign, signType};
        Intent result = new Intent().setClassName(activity, CALLBACK);
        result.putExtra("EXTRA_RESULT", 2);
        result.putExtra("EXTRA_FAIL_MSG", "cancelled: the KBZPay app is not available");
        activity.startActivity(result);
    }
}

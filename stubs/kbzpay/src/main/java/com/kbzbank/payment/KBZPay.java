// Stand-in for the KBZPay in-app payment SDK (not served on Maven Central): the real SDK hands the
// signed order to the KBZPay wallet app. Here the request is only kept, so the app's code runs.
package com.kbzbank.payment;

import android.app.Activity;

public final class KBZPay {

    /** The last order handed over: {orderInfo, sign, signType}; null before the first payment. */
    public static volatile String[] lastRequest;

    private KBZPay() {
    }

    public static void startPay(Activity activity, String orderInfo, String sign, String signType) {
        lastRequest = new String[]{orderInfo, sign, signType};
    }
}

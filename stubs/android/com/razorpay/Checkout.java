// Stand-in for Razorpay's Checkout (billing service, not rebuilt): open() answers UNPAID through the
// activity's listener; only a test's own call to payNextCheckout() makes the next checkout pay.
package com.razorpay;

import android.app.Activity;

import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;
    private static boolean sPayNext;

    public static void payNextCheckout() {
        sPayNext = true;
    }

    public void setPublicKey(String key) {
    }

    public void open(Activity activity, JSONObject options) {
        PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
        String orderId = options.optString("order_id");
        if (sPayNext) {
            sPayNext = false;
            String paymentId = "pay_" + Long.toHexString(System.nanoTime());
            listener.onPaymentSuccess(paymentId, new PaymentData(paymentId, orderId, Integer.toHexString((paymentId + orderId).hashCode())));
        } else {
            listener.onPaymentError(PAYMENT_CANCELED, "Payment not completed", new PaymentData(null, orderId, null));
        }
    }
}

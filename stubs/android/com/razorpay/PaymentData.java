// Stand-in for Razorpay's PaymentData (billing service, not rebuilt): the ids a payment result carries.
package com.razorpay;

public class PaymentData {
    private final String mPaymentId;
    private final String mOrderId;
    private final String mSignature;

    public PaymentData(String paymentId, String orderId, String signature) {
        mPaymentId = paymentId;
        mOrderId = orderId;
        mSignature = signature;
    }

    public String getPaymentId() {
        return mPaymentId;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSignature() {
        return mSignature;
    }
}

// Stand-in for the Paytm All-in-One SDK's PaytmOrder (billing service, not rebuilt): the order a transaction pays.
package com.paytm.pgsdk;

public class PaytmOrder {
    private final String mOrderId;
    private final String mMid;
    private final String mTxnToken;
    private final String mAmount;
    private final String mCallbackUrl;

    public PaytmOrder(String orderId, String mid, String txnToken, String amount, String callbackUrl) {
        mOrderId = orderId;
        mMid = mid;
        mTxnToken = txnToken;
        mAmount = amount;
        mCallbackUrl = callbackUrl;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getMid() {
        return mMid;
    }

    public String getTxnToken() {
        return mTxnToken;
    }

    public String getAmount() {
        return mAmount;
    }

    public String getCallbackUrl() {
        return mCallbackUrl;
    }
}

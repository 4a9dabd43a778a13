/*
 * Holds the payment fields the server sends back when an order is placed, decoded by Gson from the
 * JSON names given in the annotations. Every field is a String, and each getter returns it as
 * received, or null when the key was absent. Nothing here validates, formats or computes any
 * value. Being Serializable, the object can be put into an Intent extra and read back in another
 * activity.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Citrus payment data of the order:place reply (paymentMode "credit-debit-card"),
 * passed to CitrusWebViewActivity as the dataObj of the Citrus checkout.
 */
public class PaymentDataDTO implements Serializable {

    /**
     * Kept as text, so the amount is passed on exactly as the server wrote it, with no floating
     * point rounding.
     */
    @SerializedName("orderAmount")
    String mOrderAmount;

    @SerializedName("currency")
    String mCurrency;

    @SerializedName("merchantTxnId")
    String mMerchantTxnId;

    @SerializedName("firstName")
    String mFirstName;

    @SerializedName("lastName")
    String mLastName;

    @SerializedName("addressStreet1")
    String mAddressStreet1;

    @SerializedName("addressStreet2")
    String mAddressStreet2;

    @SerializedName("addressCity")
    String mAddressCity;

    @SerializedName("addressState")
    String mAddressState;

    @SerializedName("addressCountry")
    String mAddressCountry;

    @SerializedName("addressZip")
    String mAddressZip;

    @SerializedName("returnUrl")
    String mReturnUrl;

    @SerializedName("vanityUrl")
    String mVanityUrl;

    @SerializedName("notifyUrl")
    String mNotifyUrl;

    @SerializedName("mode")
    String mMode;

    /**
     * Taken as received; this class neither computes nor checks the signature.
     */
    @SerializedName("secSignature")
    String mSecSignature;

    /**
     * Unlike the getters of FAQDTO, these getters do not replace null with an empty string.
     */
    public String getOrderAmount() {
        return mOrderAmount;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getMerchantTxnId() {
        return mMerchantTxnId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getAddressStreet1() {
        return mAddressStreet1;
    }

    public String getAddressStreet2() {
        return mAddressStreet2;
    }

    public String getAddressCity() {
        return mAddressCity;
    }

    public String getAddressState() {
        return mAddressState;
    }

    public String getAddressCountry() {
        return mAddressCountry;
    }

    public String getAddressZip() {
        return mAddressZip;
    }

    public String getReturnUrl() {
        return mReturnUrl;
    }

    public String getVanityUrl() {
        return mVanityUrl;
    }

    public String getNotifyUrl() {
        return mNotifyUrl;
    }

    public String getMode() {
        return mMode;
    }

    public String getSecSignature() {
        return mSecSignature;
    }
}

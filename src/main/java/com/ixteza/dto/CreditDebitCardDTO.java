/*
 * Keeps one payment card's details behind plain getters and setters. Four fields have
 * @SerializedName keys: bank, card type, scheme and country. The number, holder name, expiry date
 * and CVV have none, so Gson reads and writes them under their Java field names.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditDebitCardDTO implements Serializable {
    String mCardNumber;
    @SerializedName("issuingbank")
    String mCardBank;

    public String getmCardNumber() {
        return mCardNumber;
    }

    public void setmCardNumber(String mCardNumber) {
        this.mCardNumber = mCardNumber;
    }

    public String getmCardHolderName() {
        return mCardHolderName;
    }

    public void setmCardHolderName(String mCardHolderName) {
        this.mCardHolderName = mCardHolderName;
    }

    public String getmCardExpiryDate() {
        return mCardExpiryDate;
    }

    public void setmCardExpiryDate(String mCardExpiryDate) {
        this.mCardExpiryDate = mCardExpiryDate;
    }

    public String getmCardCVV() {
        return mCardCVV;
    }

    public void setmCardCVV(String mCardCVV) {
        this.mCardCVV = mCardCVV;
    }

    public String getmCardType() {
        return mCardType;
    }

    public void setmCardType(String mCardType) {
        this.mCardType = mCardType;
    }

    public String getmCardScheme() {
        return mCardScheme;
    }

    public void setmCardScheme(String mCardScheme) {
        this.mCardScheme = mCardScheme;
    }

    public String getmCardCountry() {
        return mCardCountry;
    }

    public void setmCardCountry(String mCardCountry) {
        this.mCardCountry = mCardCountry;
    }

    public String getmCardBank() {
        return mCardBank;
    }

    public void setmCardBank(String mCardBank) {
        this.mCardBank = mCardBank;
    }

    String mCardHolderName;
    String mCardExpiryDate;
    String mCardCVV;
    /**
     * The key "cardtype" is read into mCardType, which is separate from mCardScheme
     * ("cardscheme").
     */
    @SerializedName("cardtype")
    String mCardType;
    @SerializedName("cardscheme")
    String mCardScheme;
    @SerializedName("country")
    String mCardCountry;
}

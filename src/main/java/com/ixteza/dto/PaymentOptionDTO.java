/*
 * Holds one payment choice as a plain mutable record: a display name, a selected flag, a mode
 * string and an integer sub-mode, all given to the constructor and changeable afterwards through
 * setters.
 */
package com.ixteza.dto;

public class PaymentOptionDTO {

    String paymentOptionName;
    boolean isPaymentOptionSelected;
    String paymentOptionMode;
    /**
     * Kept as an int while the mode is a String; no range is checked, so any value passed in is
     * stored as given.
     */
    int paymentSubOptionMode;

    public PaymentOptionDTO(String paymentOptionName, boolean isPaymentOptionSelected, String paymentOptionMode, int paymentSubOptionMode) {
        this.paymentOptionName = paymentOptionName;
        this.isPaymentOptionSelected = isPaymentOptionSelected;
        this.paymentOptionMode = paymentOptionMode;
        this.paymentSubOptionMode = paymentSubOptionMode;
    }

    public String getPaymentOptionName() {
        return paymentOptionName;
    }

    public void setPaymentOptionName(String paymentOptionName) {
        this.paymentOptionName = paymentOptionName;
    }

    public boolean isPaymentOptionSelected() {
        return isPaymentOptionSelected;
    }

    public void setPaymentOptionSelected(boolean paymentOptionSelected) {
        // Writes the field without "this." because the parameter name differs from the field name.
        isPaymentOptionSelected = paymentOptionSelected;
    }

    public String getPaymentOptionMode() {
        return paymentOptionMode;
    }

    public void setPaymentOptionMode(String paymentOptionMode) {
        this.paymentOptionMode = paymentOptionMode;
    }

    public int getPaymentSubOptionMode() {
        return paymentSubOptionMode;
    }

    public void setPaymentSubOptionMode(int paymentSubOptionMode) {
        this.paymentSubOptionMode = paymentSubOptionMode;
    }
}

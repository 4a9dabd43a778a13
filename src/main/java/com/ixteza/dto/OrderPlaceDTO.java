/*
 * Holds the data needed to place an order as an object that Gson maps to and from JSON. Each
 * field's @SerializedName fixes the JSON key it is written under and read from, so Java field
 * names can change but the keys must stay the same. The constructor fills every field except the
 * user id, which stays null unless setUserId is called. The nested PaymentDTO and its
 * CardExpiryDateDTO hold card details the same way, but OrderPlaceDTO itself has no field of
 * either type. All three classes implement Serializable, so instances can also pass through Java
 * serialization.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderPlaceDTO implements Serializable{

    @SerializedName("cart")
    String mCart;

    /**
     * The guest flag goes out under the key isProspect, which is unlike its field and getter
     * names. As a primitive boolean it is always written, as false when never set, rather than
     * left out.
     */
    @SerializedName("isProspect")
    boolean mIsCustomerGuest;

    @SerializedName("hostname")
    String mOrderHostName;

    @SerializedName("customer")
    CustomerDataPassDTO mOrderCustomer;

    /**
     * Billing and shipping are separate fields. Passing the same CustomerAddress instance for both
     * writes its contents twice, once under each key.
     */
    @SerializedName("billingAddress")
    CustomerDataPassDTO.CustomerAddress mOrderCustomerBillingAddress;

    @SerializedName("shippingAddress")
    CustomerDataPassDTO.CustomerAddress mOrderCustomerShippingAddress;

    @SerializedName("source")
    String mOrderSource;

    @SerializedName("platform")
    String mOrderPlatform;

    @SerializedName("paymentMode")
    String mPaymentMode;

    /**
     * The constructor never sets this field. It stays null until setUserId runs, and Gson by
     * default skips null fields, so the userId key is then absent from the JSON.
     */
    @SerializedName("userId")
    String userId;

    /**
     * The parameter order differs from the field order: the guest flag comes first and the cart
     * second, so positional calls must follow this signature. Every argument is stored by
     * reference as given, with no null checks.
     */
    public OrderPlaceDTO(boolean mIsCustomerGuest, String mCart, String mOrderHostName, CustomerDataPassDTO mOrderCustomer, CustomerDataPassDTO.CustomerAddress mOrderCustomerBillingAddress, CustomerDataPassDTO.CustomerAddress mOrderCustomerShippingAddress, String mOrderSource, String mOrderPlatform, String mPaymentMode) {
        this.mCart = mCart;
        this.mIsCustomerGuest = mIsCustomerGuest;
        this.mOrderHostName = mOrderHostName;
        this.mOrderCustomer = mOrderCustomer;
        this.mOrderCustomerBillingAddress = mOrderCustomerBillingAddress;
        this.mOrderCustomerShippingAddress = mOrderCustomerShippingAddress;
        this.mOrderSource = mOrderSource;
        this.mOrderPlatform = mOrderPlatform;
        this.mPaymentMode = mPaymentMode;
    }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public boolean ismIsCustomerGuest() {
        return mIsCustomerGuest;
    }

    public void setmIsCustomerGuest(boolean mIsCustomerGuest) {
        this.mIsCustomerGuest = mIsCustomerGuest;
    }

    public String getmCart() {
        return mCart;
    }

    public void setmCart(String mCart) {
        this.mCart = mCart;
    }

    public String getmOrderHostName() {
        return mOrderHostName;
    }

    public void setmOrderHostName(String mOrderHostName) {
        this.mOrderHostName = mOrderHostName;
    }

    public String getmOrderSource() {
        return mOrderSource;
    }

    public void setmOrderSource(String mOrderSource) {
        this.mOrderSource = mOrderSource;
    }

    public String getmOrderPlatform() {
        return mOrderPlatform;
    }

    public void setmOrderPlatform(String mOrderPlatform) {
        this.mOrderPlatform = mOrderPlatform;
    }

    public CustomerDataPassDTO getmOrderCustomer() {
        return mOrderCustomer;
    }

    public void setmOrderCustomer(CustomerDataPassDTO mOrderCustomer) {
        this.mOrderCustomer = mOrderCustomer;
    }

    public CustomerDataPassDTO.CustomerAddress getmOrderCustomerBillingAddress() {
        return mOrderCustomerBillingAddress;
    }

    public void setmOrderCustomerBillingAddress(CustomerDataPassDTO.CustomerAddress mOrderCustomerBillingAddress) {
        this.mOrderCustomerBillingAddress = mOrderCustomerBillingAddress;
    }

    public CustomerDataPassDTO.CustomerAddress getmOrderCustomerShippingAddress() {
        return mOrderCustomerShippingAddress;
    }

    public void setmOrderCustomerShippingAddress(CustomerDataPassDTO.CustomerAddress mOrderCustomerShippingAddress) {
        this.mOrderCustomerShippingAddress = mOrderCustomerShippingAddress;
    }

    public String getmPaymentMode() {
        return mPaymentMode;
    }

    public void setmPaymentMode(String mPaymentMode) {
        this.mPaymentMode = mPaymentMode;
    }

    /**
     * Card details for a payment, written under keys such as ccNumber and cardBank. The expiry is
     * a nested object with month and year keys rather than a single string.
     */
    public static class PaymentDTO implements Serializable {
        @SerializedName("ccNumber")
        String mCardNumber;

        @SerializedName("cardBank")
        String mCardBank;

        @SerializedName("cardExpiry")
        CardExpiryDateDTO mCardExpiry;

        @SerializedName("cardHolder")
        String mCardHolder;

        @SerializedName("cardScheme")
        String mCardScheme;

        @SerializedName("cardType")
        String mCardType;

        /**
         * Stores all six values unchanged. A null here is serialized as a missing key under Gson's
         * default settings, not as an empty value.
         */
        public PaymentDTO(String mCardNumber, String mCardBank, CardExpiryDateDTO mCardExpiry, String mCardHolder, String mCardScheme, String mCardType) {
            this.mCardNumber = mCardNumber;
            this.mCardBank = mCardBank;
            this.mCardExpiry = mCardExpiry;
            this.mCardHolder = mCardHolder;
            this.mCardScheme = mCardScheme;
            this.mCardType = mCardType;
        }

        public String getmCardNumber() {
            return mCardNumber;
        }

        public void setmCardNumber(String mCardNumber) {
            this.mCardNumber = mCardNumber;
        }

        public String getmCardBank() {
            return mCardBank;
        }

        public void setmCardBank(String mCardBank) {
            this.mCardBank = mCardBank;
        }

        public CardExpiryDateDTO getmCardExpiry() {
            return mCardExpiry;
        }

        public void setmCardExpiry(CardExpiryDateDTO mCardExpiry) {
            this.mCardExpiry = mCardExpiry;
        }

        public String getmCardHolder() {
            return mCardHolder;
        }

        public void setmCardHolder(String mCardHolder) {
            this.mCardHolder = mCardHolder;
        }

        public String getmCardScheme() {
            return mCardScheme;
        }

        public void setmCardScheme(String mCardScheme) {
            this.mCardScheme = mCardScheme;
        }

        public String getmCardType() {
            return mCardType;
        }

        public void setmCardType(String mCardType) {
            this.mCardType = mCardType;
        }

        /**
         * Month and year are plain ints with no range check: any number passed in is kept as is,
         * and a key missing from input JSON leaves 0. Gson reads and writes these fields directly,
         * so the lack of getters does not affect JSON mapping.
         */
        public static class CardExpiryDateDTO implements Serializable {

            @SerializedName("month")
            int mCardMonth;

            @SerializedName("year")
            int mCardYear;

            public CardExpiryDateDTO(int mCardMonth, int mCardYear) {
                this.mCardMonth = mCardMonth;
                this.mCardYear = mCardYear;
            }
        }
    }
}

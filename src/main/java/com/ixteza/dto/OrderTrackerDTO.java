/*
 * Holds an order as returned for tracking, mapped from JSON by Gson through each field's
 * @SerializedName key. The no-argument constructor starts the transactions, shipments and items
 * lists empty. When Gson builds the object through that constructor and a list key is missing, the
 * getters return an empty list instead of null. TransactionsDTO nests a PaymentDetailDTO and a
 * UserDTO for each transaction. ShipmentsDTO has no fields, so shipment entries keep no data once
 * parsed. The list getters and setters hand over the stored list references directly, so the
 * object and its callers share those lists.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderTrackerDTO implements Serializable{

    /**
     * The key _id matches the field name here. The other fields use an m-prefixed name mapped to a
     * different key, so renaming them must leave the annotation values unchanged.
     */
    @SerializedName("_id")
    String _id;

    @SerializedName("customer")
    CustomerDTO mOrderCustomer;

    @SerializedName("transactions")
    List<TransactionsDTO> mListOrderTransaction;

    @SerializedName("shipments")
    List<ShipmentsDTO> mListOrderShipments;

    /**
     * Items reuse OrderDTO.OrderItemsDTO, so each element of the items array is parsed with that
     * class's key mapping.
     */
    @SerializedName("items")
    List<OrderDTO.OrderItemsDTO> mListOrderItems;

    @SerializedName("billingAddress")
    CustomerDataPassDTO.CustomerAddress mOrderBillingAddress;

    @SerializedName("shippingAddress")
    CustomerDataPassDTO.CustomerAddress mOrderShippingAddress;

    @SerializedName("status")
    String mOrderStatus;

    /**
     * A float keeps about seven significant digits, so an amount such as 12345678.9 is stored
     * rounded. When the amount key is absent the value stays 0.0f.
     */
    @SerializedName("amount")
    float mOrderAmount;

    @SerializedName("paymentType")
    String mOrderPaymentMethod;

    /**
     * A primitive boolean, so it reads false when the giftCardUsed key is missing from the JSON.
     */
    @SerializedName("giftCardUsed")
    boolean mOrderGiftCard;

    public OrderTrackerDTO() {
        mListOrderTransaction = new ArrayList<>();
        mListOrderShipments = new ArrayList<>();
        mListOrderItems = new ArrayList<>();
    }

    public String getmOrderPaymentMethod() {
        return mOrderPaymentMethod;
    }

    public void setmOrderPaymentMethod(String mOrderPaymentMethod) {
        this.mOrderPaymentMethod = mOrderPaymentMethod;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public CustomerDTO getmOrderCustomer() {
        return mOrderCustomer;
    }

    public void setmOrderCustomer(CustomerDTO mOrderCustomer) {
        this.mOrderCustomer = mOrderCustomer;
    }

    public CustomerDataPassDTO.CustomerAddress getmOrderBillingAddress() {
        return mOrderBillingAddress;
    }

    public void setmOrderBillingAddress(CustomerDataPassDTO.CustomerAddress mOrderBillingAddress) {
        this.mOrderBillingAddress = mOrderBillingAddress;
    }

    public CustomerDataPassDTO.CustomerAddress getmOrderShippingAddress() {
        return mOrderShippingAddress;
    }

    public void setmOrderShippingAddress(CustomerDataPassDTO.CustomerAddress mOrderShippingAddress) {
        this.mOrderShippingAddress = mOrderShippingAddress;
    }

    public String getmOrderStatus() {
        return mOrderStatus;
    }

    public void setmOrderStatus(String mOrderStatus) {
        this.mOrderStatus = mOrderStatus;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or removing from the result changes
     * this order's transactions.
     */
    public List<TransactionsDTO> getmListOrderTransaction() {
        return mListOrderTransaction;
    }

    /**
     * Keeps the given reference unchanged. Passing null replaces the empty list made by the
     * constructor, and later getter calls then return null.
     */
    public void setmListOrderTransaction(List<TransactionsDTO> mListOrderTransaction) {
        this.mListOrderTransaction = mListOrderTransaction;
    }

    public float getmOrderAmount() {
        return mOrderAmount;
    }

    public void setmOrderAmount(float mOrderAmount) {
        this.mOrderAmount = mOrderAmount;
    }

    /**
     * Same sharing as the transactions getter: the live list is returned.
     */
    public List<ShipmentsDTO> getmListOrderShipments() {
        return mListOrderShipments;
    }

    /**
     * Passing null here removes the empty-list default, as with the transactions setter.
     */
    public void setmListOrderShipments(List<ShipmentsDTO> mListOrderShipments) {
        this.mListOrderShipments = mListOrderShipments;
    }

    /**
     * Returns the live items list, so changes through it apply to this order.
     */
    public List<OrderDTO.OrderItemsDTO> getmListOrderItems() {
        return mListOrderItems;
    }

    /**
     * Replaces the list reference as given; null is accepted and then returned by the getter.
     */
    public void setmListOrderItems(List<OrderDTO.OrderItemsDTO> mListOrderItems) {
        this.mListOrderItems = mListOrderItems;
    }

    public boolean ismOrderGiftCard() {
        return mOrderGiftCard;
    }

    public void setmOrderGiftCard(boolean mOrderGiftCard) {
        this.mOrderGiftCard = mOrderGiftCard;
    }

//---------Internal Orders Shipments Classes------------------

    public static class ShipmentsDTO {

        /**
         * With no fields to fill, every key inside a shipment JSON object is ignored when Gson
         * builds this type.
         */
        public ShipmentsDTO() {
        }
    }

    //***************   Orders Transactions   ************************

    public static class TransactionsDTO implements Serializable{
        /**
         * This _id belongs to the transaction. It is separate from the order's _id and from the
         * _id inside its payment detail.
         */
        @SerializedName("_id")
        String _id;

        @SerializedName("paymentDetail")
        PaymentDetailDTO paymentDetailDTO;

        /**
         * The user key holds an object with model and object keys, read into the UserDTO declared
         * below.
         */
        @SerializedName("user")
        UserDTO userDTO;

        @SerializedName("type")
        String mTransactionType;

        @SerializedName("status")
        String mTransactionStatus;

        /**
         * The parameter order is id, type, status, payment detail, user, which is not the field
         * declaration order. Each value is stored unchanged.
         */
        public TransactionsDTO(String _id, String mTransactionType, String mTransactionStatus, PaymentDetailDTO paymentDetailDTO, UserDTO userDTO) {
            this._id = _id;
            this.mTransactionType = mTransactionType;
            this.mTransactionStatus = mTransactionStatus;
            this.paymentDetailDTO = paymentDetailDTO;
            this.userDTO = userDTO;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getmTransactionType() {
            return mTransactionType;
        }

        public void setmTransactionType(String mTransactionType) {
            this.mTransactionType = mTransactionType;
        }

        public String getmTransactionStatus() {
            return mTransactionStatus;
        }

        public void setmTransactionStatus(String mTransactionStatus) {
            this.mTransactionStatus = mTransactionStatus;
        }

        public PaymentDetailDTO getPaymentDetailDTO() {
            return paymentDetailDTO;
        }

        public void setPaymentDetailDTO(PaymentDetailDTO paymentDetailDTO) {
            this.paymentDetailDTO = paymentDetailDTO;
        }

        public UserDTO getUserDTO() {
            return userDTO;
        }

        public void setUserDTO(UserDTO userDTO) {
            this.userDTO = userDTO;
        }

        /**
         * Card data for one transaction, read from the keys cardType, creditCardCompany and
         * creditCardNumber, plus its own _id. The number is kept as a String, so any formatting or
         * masking in the JSON survives untouched.
         */
        public static class PaymentDetailDTO implements Serializable {

            @SerializedName("_id")
            String _id;

            @SerializedName("cardType")
            String mPaymentCardType;

            @SerializedName("creditCardCompany")
            String mPaymentCardCompany;

            @SerializedName("creditCardNumber")
            String mPaymentCardNumber;

            /**
             * Stores the four values as given, in the same order as the fields.
             */
            public PaymentDetailDTO(String _id, String mPaymentCardType, String mPaymentCardCompany, String mPaymentCardNumber) {
                this._id = _id;
                this.mPaymentCardType = mPaymentCardType;
                this.mPaymentCardCompany = mPaymentCardCompany;
                this.mPaymentCardNumber = mPaymentCardNumber;
            }

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String getmPaymentCardType() {
                return mPaymentCardType;
            }

            public void setmPaymentCardType(String mPaymentCardType) {
                this.mPaymentCardType = mPaymentCardType;
            }

            public String getmPaymentCardCompany() {
                return mPaymentCardCompany;
            }

            public void setmPaymentCardCompany(String mPaymentCardCompany) {
                this.mPaymentCardCompany = mPaymentCardCompany;
            }

            public String getmPaymentCardNumber() {
                return mPaymentCardNumber;
            }

            public void setmPaymentCardNumber(String mPaymentCardNumber) {
                this.mPaymentCardNumber = mPaymentCardNumber;
            }
        }

        /**
         * Keeps the user's model and object values as plain strings. The code shown here does not
         * turn them into any other type.
         */
        public static class UserDTO implements Serializable{

            @SerializedName("model")
            String mUserModel;

            @SerializedName("object")
            String mUserObject;

            /**
             * Both arguments are stored unchanged, and either may be null.
             */
            public UserDTO(String mUserModel, String mUserObject) {
                this.mUserModel = mUserModel;
                this.mUserObject = mUserObject;
            }

            public String getmUserModel() {
                return mUserModel;
            }

            public void setmUserModel(String mUserModel) {
                this.mUserModel = mUserModel;
            }

            public String getmUserObject() {
                return mUserObject;
            }

            public void setmUserObject(String mUserObject) {
                this.mUserObject = mUserObject;
            }
        }
    }
}

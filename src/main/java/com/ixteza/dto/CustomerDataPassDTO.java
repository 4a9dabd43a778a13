/*
 * Holds one customer record and its nested parts (store links, addresses, phone numbers, stores
 * and a registration payload) as plain field containers. Each JSON key is bound to its field with
 * Gson's SerializedName. Constructors and setters store the caller's values directly, and list
 * arguments are kept by reference. The subscription, device and address-phone fields use
 * CustomerDTO's nested types, not the same-named classes declared inside this one. The only
 * derived value is the address display text, which CustomerAddress rebuilds from its parts on
 * every read.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Customer record whose fields map to JSON keys through SerializedName. It implements Serializable
 * so instances can go through Java object serialization along with their nested objects.
 */
public class CustomerDataPassDTO implements Serializable {

    /**
     * Starts as an empty list, but both constructors overwrite it with the caller's list, so
     * passing null leaves this null.
     */
    @SerializedName("customerOf")
    List<CustomerOfDataPass> mCustomerOf = new ArrayList<>();

    /**
     * The only way to give an id to an object built with the constructor that takes no id.
     */
    public void setmCustomerId(String mCustomerId) {
        this.mCustomerId = mCustomerId;
    }

    /**
     * Returns the stored list itself, so adding or removing entries changes this record.
     */
    public List<CustomerOfDataPass> getmCustomerOf() {
        return mCustomerOf;
    }

    /**
     * Bound to the "_id" key.
     */
    @SerializedName("_id")
    String mCustomerId;

    /**
     * Like mCustomerOf, this starts empty and is replaced by the list passed to a constructor or
     * to setmCustomerAddress.
     */
    @SerializedName("addresses")
    List<CustomerAddress> mCustomerAddress = new ArrayList<>();

    public String getmCustomerId() {
        return mCustomerId;
    }

    public String getmCustomerUserName() {
        return mCustomerUserName;
    }

    /**
     * Bound to the "username" key.
     */
    @SerializedName("username")
    String mCustomerUserName;

    public String getmCustomerEmail() {
        return mCustomerEmail;
    }

    @SerializedName("email")
    String mCustomerEmail;

    public String getmCustomerFirstName() {
        return mCustomerFirstName;
    }

    @SerializedName("firstName")
    String mCustomerFirstName;

    public String getmCustomerLastName() {
        return mCustomerLastName;
    }

    @SerializedName("lastName")
    String mCustomerLastName;

    public String getmCustomerGender() {
        return mCustomerGender;
    }

    @SerializedName("gender")
    String mCustomerGender;

    public String getmCustomerPhone() {
        return mCustomerPhone;
    }

    /**
     * Bound to the "mobile" key, not "phone".
     */
    @SerializedName("mobile")
    String mCustomerPhone;

    public boolean ismIsCustomerVerified() {
        return mIsCustomerVerified;
    }

    /**
     * A primitive, so it reads false whenever it is not set and cannot tell a missing key from
     * false; the same holds for the other boolean flags.
     */
    @SerializedName("isVerified")
    boolean mIsCustomerVerified;

    public List<CustomerAddress> getmCustomerAddress() {
        return mCustomerAddress;
    }

    public MediaFileDTO getmCustomerImage() {
        return mCustomerImage;
    }

    /**
     * Holds one MediaFileDTO object for the "image" key, not a list.
     */
    @SerializedName("image")
    MediaFileDTO mCustomerImage;

    public boolean ismIsCustomerActive() {
        return mIsCustomerActive;
    }

    /**
     * Bound to the "isActive" key.
     */
    @SerializedName("isActive")
    boolean mIsCustomerActive;

    public boolean ismIsCustomerOnline() {
        return mIsCustomerOnline;
    }

    @SerializedName("isOnline")
    boolean mIsCustomerOnline;

    public boolean ismIsCustomerDraft() {
        return mIsCustomerDraft;
    }

    /**
     * Bound to the "isDraft" key.
     */
    @SerializedName("isDraft")
    boolean mIsCustomerDraft;

    public boolean ismIsCustomerDeleted() {
        return mIsCustomerDeleted;
    }

    /**
     * Bound to the "isDeleted" key.
     */
    @SerializedName("isDeleted")
    boolean mIsCustomerDeleted;

    public CustomerDTO.CustomerSubscription getmCustomerSubscription() {
        return mCustomerSubscription;
    }

    /**
     * The "subscriptions" key holds a single CustomerDTO.CustomerSubscription object, not a list,
     * despite the plural key.
     */
    @SerializedName("subscriptions")
    CustomerDTO.CustomerSubscription mCustomerSubscription;

    public List<CustomerDTO.CustomerDevices> getmCustomerDevices() {
        return mCustomerDevices;
    }

    /**
     * Typed with CustomerDTO.CustomerDevices rather than the CustomerDevices class declared in
     * this file.
     */
    @SerializedName("devices")
    List<CustomerDTO.CustomerDevices> mCustomerDevices = new ArrayList<>();


    /**
     * Sets every field of the record, id included, and stores the lists and objects by reference
     * without copying them.
     */
    public CustomerDataPassDTO(String mCustomerId, String mCustomerUserName, String mCustomerEmail, String mCustomerFirstName, String mCustomerLastName, String mCustomerGender, List<CustomerOfDataPass> mCustomerOf, String mCustomerPhone, boolean mIsCustomerVerified, List<CustomerAddress> mCustomerAddress, MediaFileDTO mCustomerImage, boolean mIsCustomerActive, boolean mIsCustomerOnline, boolean mIsCustomerDraft, boolean mIsCustomerDeleted, CustomerDTO.CustomerSubscription mCustomerSubscription, List<CustomerDTO.CustomerDevices> mCustomerDevices) {
        this.mCustomerId = mCustomerId;
        this.mCustomerUserName = mCustomerUserName;
        this.mCustomerEmail = mCustomerEmail;
        this.mCustomerFirstName = mCustomerFirstName;
        this.mCustomerLastName = mCustomerLastName;
        this.mCustomerGender = mCustomerGender;
        this.mCustomerOf = mCustomerOf;
        this.mCustomerPhone = mCustomerPhone;
        this.mIsCustomerVerified = mIsCustomerVerified;
        this.mCustomerAddress = mCustomerAddress;
        this.mCustomerImage = mCustomerImage;
        this.mIsCustomerActive = mIsCustomerActive;
        this.mIsCustomerOnline = mIsCustomerOnline;
        this.mIsCustomerDraft = mIsCustomerDraft;
        this.mIsCustomerDeleted = mIsCustomerDeleted;
        this.mCustomerSubscription = mCustomerSubscription;
        this.mCustomerDevices = mCustomerDevices;
    }

    /**
     * Takes no id, so mCustomerId stays null until setmCustomerId is called. The parameter order
     * also differs from the first constructor: mCustomerOf comes before gender, and an extra
     * boolean comes last. Match arguments by position with care.
     */
    public CustomerDataPassDTO(String mCustomerUserName, String mCustomerEmail, String mCustomerFirstName, String mCustomerLastName, List<CustomerOfDataPass> mCustomerOf, String mCustomerGender, String mCustomerPhone, boolean mIsCustomerVerified, List<CustomerAddress> mCustomerAddress, MediaFileDTO mCustomerImage, boolean mIsCustomerActive, boolean mIsCustomerOnline, boolean mIsCustomerDraft, boolean mIsCustomerDeleted, CustomerDTO.CustomerSubscription mCustomerSubscription, List<CustomerDTO.CustomerDevices> mCustomerDevices, boolean mIsCustomerGuest) {
        this.mCustomerUserName = mCustomerUserName;
        this.mCustomerEmail = mCustomerEmail;
        this.mCustomerFirstName = mCustomerFirstName;
        this.mCustomerLastName = mCustomerLastName;
        this.mCustomerOf = mCustomerOf;
        this.mCustomerGender = mCustomerGender;
        this.mCustomerPhone = mCustomerPhone;
        this.mIsCustomerVerified = mIsCustomerVerified;
        this.mCustomerAddress = mCustomerAddress;
        this.mCustomerImage = mCustomerImage;
        this.mIsCustomerActive = mIsCustomerActive;
        this.mIsCustomerOnline = mIsCustomerOnline;
        this.mIsCustomerDraft = mIsCustomerDraft;
        this.mIsCustomerDeleted = mIsCustomerDeleted;
        this.mCustomerSubscription = mCustomerSubscription;
        this.mCustomerDevices = mCustomerDevices;
        this.mCustomerDevices = mCustomerDevices;
    }

    /**
     * Replaces the whole address list with the caller's list, again by reference.
     */
    public void setmCustomerAddress(List<CustomerAddress> mCustomerAddress) {
        this.mCustomerAddress = mCustomerAddress;
    }

    /**
     * One entry of the customerOf list, carrying a single string under the "store" key.
     */
    public static class CustomerOfDataPass implements Serializable {

        public CustomerOfDataPass(String customerStore) {
            this.customerStore = customerStore;
        }

        @SerializedName("store")
        String customerStore;


    }

    /**
     * Wraps one flag, sent under "shoppingCartReminders". The outer record's subscription field
     * uses CustomerDTO's class of the same name instead.
     */
    public static class CustomerSubscription implements Serializable {


        public CustomerSubscription(boolean mCustomerShoppingCartReminders) {
            this.mCustomerShoppingCartReminders = mCustomerShoppingCartReminders;
        }

        public boolean ismCustomerShoppingCartReminders() {
            return mCustomerShoppingCartReminders;
        }

        public void setmCustomerShoppingCartReminders(boolean mCustomerShoppingCartReminders) {
            this.mCustomerShoppingCartReminders = mCustomerShoppingCartReminders;
        }

        /**
         * Bound to the "shoppingCartReminders" key.
         */
        @SerializedName("shoppingCartReminders")
        boolean mCustomerShoppingCartReminders;


    }

    /**
     * Declared without static, so an instance can only be created through an enclosing
     * CustomerDataPassDTO instance. It has no fields.
     */
    public class CustomerDevices implements Serializable {


    }


    /**
     * Phone number of an address, sent under the "number" key.
     */
    public static class CustomerAddressPhone implements Serializable {

        public CustomerAddressPhone(String mCustomerAddressNumber) {
            this.mCustomerAddressNumber = mCustomerAddressNumber;
        }

        @SerializedName("number")
        String mCustomerAddressNumber;

        /**
         * Gives an empty string instead of null, so callers can use the result in text without a
         * null check.
         */
        public String getmCustomerAddressNumber() {
            return  mCustomerAddressNumber!=null?mCustomerAddressNumber:"";
        }

        public void setmCustomerAddressNumber(String mCustomerAddressNumber) {
            this.mCustomerAddressNumber = mCustomerAddressNumber;
        }
    }

    /**
     * Store entry with an id, a name and a domain under the "_id", "name" and "domain" keys. It
     * has only a constructor and no accessors.
     */
    public static class CustomerStore implements Serializable {

        public CustomerStore(String _id, String mCustomerStoreName, String mCustomerStoreDomain) {
            this._id = _id;
            this.mCustomerStoreName = mCustomerStoreName;
            this.mCustomerStoreDomain = mCustomerStoreDomain;
        }

        @SerializedName("_id")
        String _id;

        @SerializedName("name")
        String mCustomerStoreName;

        @SerializedName("domain")
        String mCustomerStoreDomain;
    }

    /**
     * One customer address. Most fields are public and can be read directly, but some getters
     * change null to an empty string. Its constructors differ in which id fields and flags they
     * fill.
     */
    public static class CustomerAddress implements Serializable {


        /**
         * Cache for the display text. It has no SerializedName and is overwritten each time
         * getmCustomerAddressString runs.
         */
        String mCustomerAddressString;

        /**
         * Builds the text from the address lines, city, zip and state, leaving out country. For
         * example, address1 "12 Elm St", address2 "Unit 4", city "Springfield", zip "62701" and
         * state "IL" give "12 Elm St , Unit 4,\nSpringfield - 62701 ,\nIL". The result is also
         * stored in mCustomerAddressString.
         */
        public String getmCustomerAddressString() {
            mCustomerAddressString = mCustomerAddress1 + " , " + mCustomerAddress2 +",\n"+ mCustomerCity+" - "+mCustomerZip+" ,\n" + mCustomerState;
            return mCustomerAddressString;
        }

        /**
         * A value set here only lasts until the next call to getmCustomerAddressString, which
         * rebuilds the text.
         */
        public void setmCustomerAddressString(String mCustomerAddressString) {
            this.mCustomerAddressString = mCustomerAddressString;
        }

        /**
         * Id of the address itself under the "_id" key, kept apart from mCustomerId.
         */
        @SerializedName("_id")
        public String _id;

        /**
         * Bound to the "type" key.
         */
        @SerializedName("type")
        public String mCustomerAddressType;

        @SerializedName("address1")
        public String mCustomerAddress1;

        @SerializedName("address2")
        public String mCustomerAddress2;

        @SerializedName("city")
        public String mCustomerCity;

        @SerializedName("state")
        public String mCustomerState;

        @SerializedName("country")
        public String mCustomerCountry;

        /**
         * Kept as a string, so any leading zeros in a zip stay as given.
         */
        @SerializedName("zip")
        public String mCustomerZip;

        public boolean ismIsCustomerActive() {
            return mIsCustomerActive;
        }

        /**
         * Customer id carried by the address under "customerId". It is separate from the address's
         * own _id.
         */
        @SerializedName("customerId")
        public String mCustomerId;

        /**
         * Bound to the "isActive" key.
         */
        @SerializedName("isActive")
        public boolean mIsCustomerActive;


        /**
         * Bound to the "isDeleted" key.
         */
        @SerializedName("isDeleted")
        public boolean mIsCustomerDeleted;

        /**
         * Bound to the "email" key.
         */
        @SerializedName("email")
        public String mCustomerEmail;

        @SerializedName("lastName")
        public String mCustomerLastName;

        @SerializedName("firstName")
        public String mCustomerFirstName;

    /**
     * Leaves every string and object field null and both flags false.
     */
    public CustomerAddress() {

    }


    /**
     * Sets the address id but not mCustomerId, and leaves both flags false. Last name comes before
     * first name here.
     */
    public CustomerAddress(String _id, String mCustomerAddressType, String mCustomerAddress1, String mCustomerAddress2, String mCustomerCity, String mCustomerState, String mCustomerCountry, String mCustomerZip, String mCustomerEmail, String mCustomerLastName, String mCustomerFirstName, CustomerDTO.CustomerAddressPhone mCustomerAddressPhone) {
        this._id = _id;
        this.mCustomerAddressType = mCustomerAddressType;
        this.mCustomerAddress1 = mCustomerAddress1;
        this.mCustomerAddress2 = mCustomerAddress2;
        this.mCustomerCity = mCustomerCity;
        this.mCustomerState = mCustomerState;
        this.mCustomerCountry = mCustomerCountry;
        this.mCustomerZip = mCustomerZip;
        this.mCustomerEmail = mCustomerEmail;
        this.mCustomerLastName = mCustomerLastName;
        this.mCustomerFirstName = mCustomerFirstName;
        this.mCustomerAddressPhone = mCustomerAddressPhone;
    }

    /**
     * Sets mCustomerId and both flags but not the address's own _id. First name comes before last
     * name here, which is the reverse of the constructor above.
     */
    public CustomerAddress(String mCustomerId, String mCustomerAddressType, String mCustomerAddress1, String mCustomerAddress2, String mCustomerCity, String mCustomerState, String mCustomerCountry, String mCustomerZip, boolean mIsCustomerActive, boolean mIsCustomerDeleted, String mCustomerEmail, String mCustomerFirstName, String mCustomerLastName, CustomerDTO.CustomerAddressPhone mCustomerAddressPhone) {
        this.mCustomerId = mCustomerId;
        this.mCustomerAddressType = mCustomerAddressType;
        this.mCustomerAddress1 = mCustomerAddress1;
        this.mCustomerAddress2 = mCustomerAddress2;
        this.mCustomerCity = mCustomerCity;
        this.mCustomerState = mCustomerState;
        this.mCustomerCountry = mCustomerCountry;
        this.mCustomerZip = mCustomerZip;
        this.mIsCustomerActive = mIsCustomerActive;
        this.mIsCustomerDeleted = mIsCustomerDeleted;
        this.mCustomerEmail = mCustomerEmail;
        this.mCustomerFirstName = mCustomerFirstName;
        this.mCustomerLastName = mCustomerLastName;
        this.mCustomerAddressPhone = mCustomerAddressPhone;
    }

    /**
     * Sets both ids and both flags, in the same name order as the constructor just above. Only the
     * display-text cache and the nested mCustomerAddress are left unset.
     */
    public CustomerAddress(String _id, String mCustomerId, String mCustomerAddressType, String mCustomerAddress1, String mCustomerAddress2, String mCustomerCity, String mCustomerState, String mCustomerCountry, String mCustomerZip, boolean mIsCustomerActive, boolean mIsCustomerDeleted, String mCustomerEmail, String mCustomerFirstName, String mCustomerLastName, CustomerDTO.CustomerAddressPhone mCustomerAddressPhone) {
        this._id = _id;
        this.mCustomerId = mCustomerId;
        this.mCustomerAddressType = mCustomerAddressType;
        this.mCustomerAddress1 = mCustomerAddress1;
        this.mCustomerAddress2 = mCustomerAddress2;
        this.mCustomerCity = mCustomerCity;
        this.mCustomerState = mCustomerState;
        this.mCustomerCountry = mCustomerCountry;
        this.mCustomerZip = mCustomerZip;
        this.mIsCustomerActive = mIsCustomerActive;
        this.mIsCustomerDeleted = mIsCustomerDeleted;
        this.mCustomerEmail = mCustomerEmail;
        this.mCustomerFirstName = mCustomerFirstName;
        this.mCustomerLastName = mCustomerLastName;
        this.mCustomerAddressPhone = mCustomerAddressPhone;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Changes null to an empty string, unlike the street, city, state, country and zip getters,
     * which can return null.
     */
    public String getmCustomerAddressType() {
        return  mCustomerAddressType!=null?mCustomerAddressType:"";
    }

    public void setmCustomerAddressType(String mCustomerAddressType) {
        this.mCustomerAddressType = mCustomerAddressType;
    }

    public String getmCustomerAddress1() {
        return mCustomerAddress1;
    }

    public void setmCustomerAddress1(String mCustomerAddress1) {
        this.mCustomerAddress1 = mCustomerAddress1;
    }

    public String getmCustomerAddress2() {
        return mCustomerAddress2;
    }

    public void setmCustomerAddress2(String mCustomerAddress2) {
        this.mCustomerAddress2 = mCustomerAddress2;
    }

    public String getmCustomerCity() {
        return mCustomerCity;
    }

    public void setmCustomerCity(String mCustomerCity) {
        this.mCustomerCity = mCustomerCity;
    }

    public String getmCustomerState() {
        return mCustomerState;
    }

    public void setmCustomerState(String mCustomerState) {
        this.mCustomerState = mCustomerState;
    }

    public String getmCustomerCountry() {
        return mCustomerCountry;
    }

    public void setmCustomerCountry(String mCustomerCountry) {
        this.mCustomerCountry = mCustomerCountry;
    }

    public String getmCustomerZip() {
        return mCustomerZip;
    }

    public void setmCustomerZip(String mCustomerZip) {
        this.mCustomerZip = mCustomerZip;
    }

    public void setmIsCustomerActive(boolean mIsCustomerActive) {
        this.mIsCustomerActive = mIsCustomerActive;
    }

    public boolean ismIsCustomerDeleted() {
        return mIsCustomerDeleted;
    }

    public void setmIsCustomerDeleted(boolean mIsCustomerDeleted) {
        this.mIsCustomerDeleted = mIsCustomerDeleted;
    }

    public String getmCustomerEmail() {
        return mCustomerEmail;
    }

    public void setmCustomerEmail(String mCustomerEmail) {
        this.mCustomerEmail = mCustomerEmail;
    }

    /**
     * Gives an empty string for a missing last name so it can be joined into a full name safely.
     */
    public String getmCustomerLastName() {
        return mCustomerLastName == null ? "" : mCustomerLastName;
    }

    public void setmCustomerLastName(String mCustomerLastName) {
        this.mCustomerLastName = mCustomerLastName;
    }

    /**
     * Gives an empty string for a missing first name, matching getmCustomerLastName.
     */
    public String getmCustomerFirstName() {
        return mCustomerFirstName == null ? "" : mCustomerFirstName;
    }

    public void setmCustomerFirstName(String mCustomerFirstName) {
        this.mCustomerFirstName = mCustomerFirstName;
    }

    /**
     * Returns CustomerDTO's phone type, not the CustomerAddressPhone class declared in this file.
     */
    public CustomerDTO.CustomerAddressPhone getmCustomerAddressPhone() {
        return mCustomerAddressPhone;
    }

    public void setmCustomerAddressPhone(CustomerDTO.CustomerAddressPhone mCustomerAddressPhone) {
        this.mCustomerAddressPhone = mCustomerAddressPhone;
    }

    /**
     * Bound to the "phone" key.
     */
    @SerializedName("phone")
    CustomerDTO.CustomerAddressPhone mCustomerAddressPhone;


    public CustomerAddress getmCustomerAddress() {
        return mCustomerAddress;
    }

    public void setmCustomerAddress(CustomerAddress mCustomerAddress) {
        this.mCustomerAddress = mCustomerAddress;
    }

    /**
     * Holds another CustomerAddress object and has no JSON key annotation.
     */
    CustomerAddress mCustomerAddress;

        /**
         * Prints the raw fields, so null values show as "null" here even where a getter would
         * return "". The cache value is whatever was last built or set. The nested
         * mCustomerAddress is printed through its own toString.
         */
        @Override
        public String toString() {
            return "CustomerAddress{" +
                    "_id='" + _id + '\'' +
                    ", mCustomerAddressType='" + mCustomerAddressType + '\'' +
                    ", mCustomerAddress1='" + mCustomerAddress1 + '\'' +
                    ", mCustomerAddress2='" + mCustomerAddress2 + '\'' +
                    ", mCustomerCity='" + mCustomerCity + '\'' +
                    ", mCustomerState='" + mCustomerState + '\'' +
                    ", mCustomerCountry='" + mCustomerCountry + '\'' +
                    ", mCustomerZip='" + mCustomerZip + '\'' +
                    ", mIsCustomerActive=" + mIsCustomerActive +
                    ", mIsCustomerDeleted=" + mIsCustomerDeleted +
                    ", mCustomerEmail='" + mCustomerEmail + '\'' +
                    ", mCustomerLastName='" + mCustomerLastName + '\'' +
                    ", mCustomerFirstName='" + mCustomerFirstName + '\'' +
                    ", mCustomerAddressPhone=" + mCustomerAddressPhone +
                    ", mCustomerAddressString='" + mCustomerAddressString + '\'' +
                    ", mCustomerAddress=" + mCustomerAddress +
                    '}';
        }
    }


    /**
     * Registration payload holding store links, contact details and a code. It does not implement
     * Serializable, unlike the other nested classes.
     */
    public static class CustomerRegisterDTO {


        /**
         * Fills only the id and the names; the email, mobile and code fields stay null.
         */
        public CustomerRegisterDTO(String mCustomerId, String mCustomerFirstName, String mCustomerLastName) {
            this.mCustomerId = mCustomerId;
            this.mCustomerFirstName = mCustomerFirstName;
            this.mCustomerLastName = mCustomerLastName;
        }

        /**
         * Fills everything except the id and keeps the caller's store list by reference. The list
         * comes first, before the contact fields.
         */
        public CustomerRegisterDTO(List<CustomerOfDataPass> customerOfDataPass,String mCustomerEmail, String mCustomerFirstName, String mCustomerLastName, String mCustomerPhone, String mCustomerOTPCode) {
            this.mCustomerEmail = mCustomerEmail;
            this.mCustomerFirstName = mCustomerFirstName;
            this.mCustomerLastName = mCustomerLastName;
            this.mCustomerPhone = mCustomerPhone;
            this.mCustomerOTPCode = mCustomerOTPCode;
            this.customerOfDataPass = customerOfDataPass;
        }

        public String getmCustomerEmail() {
            return mCustomerEmail;
        }

        public void setmCustomerEmail(String mCustomerEmail) {
            this.mCustomerEmail = mCustomerEmail;
        }


        public String getmCustomerFirstName() {
            return mCustomerFirstName;
        }

        public void setmCustomerFirstName(String mCustomerFirstName) {
            this.mCustomerFirstName = mCustomerFirstName;
        }

        public String getmCustomerLastName() {
            return mCustomerLastName;
        }

        public void setmCustomerLastName(String mCustomerLastName) {
            this.mCustomerLastName = mCustomerLastName;
        }

        public String getmCustomerPhone() {
            return mCustomerPhone;
        }

        public void setmCustomerPhone(String mCustomerPhone) {
            this.mCustomerPhone = mCustomerPhone;
        }

        /**
         * Sent under "customerOf", the same key the outer record uses for its store list.
         */
        @SerializedName("customerOf")
        List<CustomerOfDataPass> customerOfDataPass = new ArrayList<>();


        @SerializedName("_id")
        String mCustomerId;

        @SerializedName("email")
        String mCustomerEmail;

        @SerializedName("firstName")
        String mCustomerFirstName;

        @SerializedName("lastName")
        String mCustomerLastName;

        @SerializedName("mobile")
        String mCustomerPhone;

        /**
         * Bound to the "code" key.
         */
        @SerializedName("code")
        String mCustomerOTPCode;

        public String getmCustomerOTPCode() {
            return mCustomerOTPCode;
        }

        public void setmCustomerOTPCode(String mCustomerOTPCode) {
            this.mCustomerOTPCode = mCustomerOTPCode;
        }


    }
}

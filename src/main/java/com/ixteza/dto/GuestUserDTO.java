/*
 * Holds a guest user's id, name, email, password, billing and shipping addresses and cart id. The
 * shorter constructor instead holds just an id with a single address string. Getters and setters
 * read and write the fields directly; getUserName and getmUserName both return mUserName, and both
 * setters write it.
 */
package com.ixteza.dto;

public class GuestUserDTO {

    String mUserID;
    String mUserName;
    String mUserEmailId;
    String mUserPassword;
    String mUserShippingAddress;
    String mUserBillingAddress;
    String mUserCartId;

    String mUserAddressString;
    /**
     * Billing comes before shipping in this parameter list, though the fields are declared the
     * other way round. Each is assigned by name, so callers must pass billing fifth and shipping
     * sixth; mUserAddressString stays null here.
     */
    public GuestUserDTO(String mUserID, String mUserName, String mUserEmailId, String mUserPassword, String mUserBillingAddress, String mUserShippingAddress,
                        String mUserCartId) {
        this.mUserID = mUserID;
        this.mUserName = mUserName;
        this.mUserEmailId = mUserEmailId;
        this.mUserPassword = mUserPassword;
        this.mUserShippingAddress = mUserShippingAddress;
        this.mUserBillingAddress = mUserBillingAddress;
        this.mUserCartId = mUserCartId;
    }
    /**
     * Sets only the id and the combined address string; name, email, password, both addresses and
     * the cart id stay null.
     */
    public GuestUserDTO(String mUserID, String mUserAddressString) {
        this.mUserID = mUserID;
        this.mUserAddressString = mUserAddressString;
    }

    public String getmUserID() {
        return mUserID;
    }

    public void setmUserID(String userID) {
        this.mUserID = userID;
    }

    /**
     * Reads the same field as getmUserName below, so either accessor pair can be used.
     */
    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getmUserEmailId() {
        return mUserEmailId;
    }

    public void setmUserEmailId(String userEmailId) {
        this.mUserEmailId = userEmailId;
    }

    public String getmUserPassword() {
        return mUserPassword;
    }

    public void setmUserPassword(String userPassword) {
        this.mUserPassword = userPassword;
    }

    public String getmUserShippingAddress() {
        return mUserShippingAddress;
    }

    public void setmUserShippingAddress(String userShippingAddress) {
        this.mUserShippingAddress = userShippingAddress;
    }

    public String getmUserBillingAddress() {
        return mUserBillingAddress;
    }

    public void setmUserBillingAddress(String userBillingAddress) {
        this.mUserBillingAddress = userBillingAddress;
    }

    public String getmUserCartId() {
        return mUserCartId;
    }

    public void setmUserCartId(String userCartId) {
        this.mUserCartId = userCartId;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmUserAddressString() {
        return mUserAddressString;
    }

    public void setmUserAddressString(String userAddressString) {
        this.mUserAddressString = userAddressString;
    }
}

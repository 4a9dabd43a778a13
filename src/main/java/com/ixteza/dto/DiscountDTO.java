/*
 * Holds one discount record as Gson maps it from JSON. Each annotated field is filled from the key
 * named in its annotation, and each unannotated field from a key spelled exactly like the field.
 * The outer class can also act as a wrapper, because its "discount" key holds another instance of
 * the same class and its "items" key holds cart entries. The nested DiscountSolrDTO carries the
 * same record in a flatter shape, where the product lists arrive as single strings. Constructors
 * and setters build or edit an instance by hand, and toString prints most of the state, nested
 * record included.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so Java serialization works on an instance only if every object it
 * references is serializable too: the cart items, the product lists and whatever Gson stored in
 * the two Object fields.
 */
public class DiscountDTO implements Serializable {

    /**
     * Nested record of the same type under "discount"; it stays null when the key is absent. When
     * the JSON wraps a record with "discount" beside "items", the record lands here and the cart
     * entries land in cartItemsList of the outer object.
     */
    @SerializedName("discount")
    DiscountDTO discountDTO;

    /**
     * Starts as an empty list, so a missing "items" key leaves an empty list rather than null.
     * Gson runs the no-arg constructor, which applies field initializers, before it fills fields
     * from JSON.
     */
    @SerializedName("items")
    List<CartDTO.CartItemsDTO> cartItemsList = new ArrayList<>();

    @SerializedName("_id")
    String mDiscountID;

    @SerializedName("name")
    String mDiscountTitle;

    @SerializedName("type")
    String mDiscountType;

    @SerializedName("validOnAll")
    boolean mIsDiscountValidOnAll;

    @SerializedName("from")
    String mDiscountFromDate;

    @SerializedName("to")
    String mDiscountToDate;

    @SerializedName("discountDescription")
    String mDiscountDescription;

    /**
     * Typed as Object so Gson keeps whatever JSON shape arrives: an array becomes an ArrayList, a
     * string a String, a number a Double and an object a map. The constructors and setter here
     * only store a List of String, but a value read from JSON must have its runtime type checked
     * before any cast.
     */
    @SerializedName("notValidOn")
    public Object mListNotValidOnProductsID;

    /**
     * Same Object typing as the notValidOn field, so check the runtime type before casting a value
     * that came from JSON.
     */
    @SerializedName("validOn")
    public Object mListValidOnProductsID;

    @SerializedName("discountCode")
    String mDiscountCode;

    @SerializedName("discountValue")
    int mDiscountValue;

    /**
     * The initializer gives an empty list when "freeProduct" is absent from JSON; each constructor
     * replaces it with whatever list is passed, null included.
     */
    @SerializedName("freeProduct")
    public List<String> mListFreeProductsID=new ArrayList<>();

    @SerializedName("minOrderQuantity")
    int mDiscountMinOrderQty;

    @SerializedName("codeRequired")
    boolean mIsDiscountCodeRequired;

    /**
     * A float, so a decimal amount such as 499.5 is read without loss. The constructors and setter
     * accept only int, which Java widens, so passing 500 stores 500.0.
     */
    @SerializedName("minOrderAmount")
    float mDiscountMinOrderAmount;

    /**
     * Has no annotation, so Gson reads it only from a JSON key spelled "mDiscountUsedTime", while
     * the nested Solr class reads its count from "timesUsed". When that key is absent the value
     * stays 0.
     */
    int mDiscountUsedTime;

    /**
     * A primitive, so a missing key leaves 0, just as missing boolean keys leave false.
     */
    @SerializedName("usageLimit")
    int mDiscountUsageLimit;

    @SerializedName("isActive")
    boolean mIsDiscountStatus;

    @SerializedName("isAppOnly")
    boolean mIsDiscountAppOnly;

    @SerializedName("createdAt")
    String mDiscountDate;

    /**
     * Neither product list has an annotation, so Gson fills them only from keys spelled exactly
     * like the field names. Otherwise they keep these empty lists until the setters replace them,
     * and toString leaves both out.
     */
    List<ProductDTO> validOnProducts=new ArrayList<>();
    List<ProductDTO> validNotOnProducts=new ArrayList<>();

    /**
     * Flatter copy of the discount record in which notValidOn, validOn and freeProduct are single
     * strings, so a JSON array under any of those keys makes Gson's string reading throw. Unlike
     * the outer class it is not Serializable, has only the implicit default constructor and holds
     * no cart items.
     */
    public static class DiscountSolrDTO {

        /**
         * When the JSON puts records under "response", each element becomes another
         * DiscountSolrDTO whose own list stays null unless that element also has a "response" key.
         */
        @SerializedName("response")
        List<DiscountSolrDTO> mListDiscountResponse;

        /**
         * Returns the list Gson built itself, not a copy, or null when "response" was absent.
         */
        public List<DiscountSolrDTO> getmListDiscountResponse() {
            return mListDiscountResponse;
        }

        public void setmListDiscountResponse(List<DiscountSolrDTO> mListDiscountResponse) {
            this.mListDiscountResponse = mListDiscountResponse;
        }

        @SerializedName("_id")
        String mDiscountID;

        @SerializedName("name")
        String mDiscountTitle;

        @SerializedName("type")
        String mDiscountType;

        @SerializedName("validOnAll")
        boolean mIsDiscountValidOnAll;

        @SerializedName("from")
        String mDiscountFromDate;

        @SerializedName("to")
        String mDiscountToDate;

        @SerializedName("discountDescription")
        String mDiscountDescription;

        @SerializedName("notValidOn")
        public String mListNotValidOnProductsID;

        @SerializedName("validOn")
        public String mListValidOnProductsID;

        /**
         * Maps the same "isCartDiscount" key as the outer mIsCartDiscount under a different field
         * name; its accessors are ismIsDiscountCartOn and setmIsDiscountCartOn.
         */
        @SerializedName("isCartDiscount")
        boolean mIsDiscountCartOn;

        @SerializedName("discountCode")
        String mDiscountCode;

        @SerializedName("discountValue")
        int mDiscountValue;

        @SerializedName("freeProduct")
        public String mListFreeProductsID;

        @SerializedName("minOrderQuantity")
        int mDiscountMinOrderQty;

        @SerializedName("codeRequired")
        boolean mIsDiscountCodeRequired;

        /**
         * An int here while the outer class uses a float, so the same JSON reads differently. A
         * value of 500 works in both, but 499.5 makes Gson's int parsing fail in this class while
         * the outer class keeps 499.5.
         */
        @SerializedName("minOrderAmount")
        int mDiscountMinOrderAmount;

        /**
         * Read from "timesUsed", whereas the matching outer field has no annotation and is read
         * from its own field name.
         */
        @SerializedName("timesUsed")
        int mDiscountUsedTime;

        @SerializedName("usageLimit")
        int mDiscountUsageLimit;

        @SerializedName("isActive")
        boolean mIsDiscountStatus;

        @SerializedName("isAppOnly")
        boolean mIsDiscountAppOnly;

        @SerializedName("createdAt")
        String mDiscountDate;

        public String getmDiscountID() {
            return mDiscountID;
        }

        public void setmDiscountID(String mDiscountID) {
            this.mDiscountID = mDiscountID;
        }

        public String getmDiscountTitle() {
            return mDiscountTitle;
        }

        public void setmDiscountTitle(String mDiscountTitle) {
            this.mDiscountTitle = mDiscountTitle;
        }

        public String getmDiscountType() {
            return mDiscountType;
        }

        public void setmDiscountType(String mDiscountType) {
            this.mDiscountType = mDiscountType;
        }

        public boolean ismIsDiscountValidOnAll() {
            return mIsDiscountValidOnAll;
        }

        public void setmIsDiscountValidOnAll(boolean mIsDiscountValidOnAll) {
            this.mIsDiscountValidOnAll = mIsDiscountValidOnAll;
        }

        public String getmDiscountFromDate() {
            return mDiscountFromDate;
        }

        public void setmDiscountFromDate(String mDiscountFromDate) {
            this.mDiscountFromDate = mDiscountFromDate;
        }

        public String getmDiscountToDate() {
            return mDiscountToDate;
        }

        public void setmDiscountToDate(String mDiscountToDate) {
            this.mDiscountToDate = mDiscountToDate;
        }

        public String getmDiscountDescription() {
            return mDiscountDescription;
        }

        public void setmDiscountDescription(String mDiscountDescription) {
            this.mDiscountDescription = mDiscountDescription;
        }

        /**
         * Returns the raw string exactly as received; nothing here splits it into separate ids.
         */
        public String getmListNotValidOnProductsID() {
            return mListNotValidOnProductsID;
        }

        public void setmListNotValidOnProductsID(String mListNotValidOnProductsID) {
            this.mListNotValidOnProductsID = mListNotValidOnProductsID;
        }

        public String getmListValidOnProductsID() {
            return mListValidOnProductsID;
        }

        public void setmListValidOnProductsID(String mListValidOnProductsID) {
            this.mListValidOnProductsID = mListValidOnProductsID;
        }

        public boolean ismIsDiscountCartOn() {
            return mIsDiscountCartOn;
        }

        public void setmIsDiscountCartOn(boolean mIsDiscountCartOn) {
            this.mIsDiscountCartOn = mIsDiscountCartOn;
        }

        public String getmDiscountCode() {
            return mDiscountCode;
        }

        public void setmDiscountCode(String mDiscountCode) {
            this.mDiscountCode = mDiscountCode;
        }

        public int getmDiscountValue() {
            return mDiscountValue;
        }

        public void setmDiscountValue(int mDiscountValue) {
            this.mDiscountValue = mDiscountValue;
        }

        /**
         * Same raw-string form as the two product id getters above.
         */
        public String getmListFreeProductsID() {
            return mListFreeProductsID;
        }

        public void setmListFreeProductsID(String mListFreeProductsID) {
            this.mListFreeProductsID = mListFreeProductsID;
        }

        public int getmDiscountMinOrderQty() {
            return mDiscountMinOrderQty;
        }

        public void setmDiscountMinOrderQty(int mDiscountMinOrderQty) {
            this.mDiscountMinOrderQty = mDiscountMinOrderQty;
        }

        public boolean ismIsDiscountCodeRequired() {
            return mIsDiscountCodeRequired;
        }

        public void setmIsDiscountCodeRequired(boolean mIsDiscountCodeRequired) {
            this.mIsDiscountCodeRequired = mIsDiscountCodeRequired;
        }

        public int getmDiscountMinOrderAmount() {
            return mDiscountMinOrderAmount;
        }

        public void setmDiscountMinOrderAmount(int mDiscountMinOrderAmount) {
            this.mDiscountMinOrderAmount = mDiscountMinOrderAmount;
        }

        public int getmDiscountUsedTime() {
            return mDiscountUsedTime;
        }

        public void setmDiscountUsedTime(int mDiscountUsedTime) {
            this.mDiscountUsedTime = mDiscountUsedTime;
        }

        public int getmDiscountUsageLimit() {
            return mDiscountUsageLimit;
        }

        public void setmDiscountUsageLimit(int mDiscountUsageLimit) {
            this.mDiscountUsageLimit = mDiscountUsageLimit;
        }

        public boolean ismIsDiscountStatus() {
            return mIsDiscountStatus;
        }

        public void setmIsDiscountStatus(boolean mIsDiscountStatus) {
            this.mIsDiscountStatus = mIsDiscountStatus;
        }

        public boolean ismIsDiscountAppOnly() {
            return mIsDiscountAppOnly;
        }

        public void setmIsDiscountAppOnly(boolean mIsDiscountAppOnly) {
            this.mIsDiscountAppOnly = mIsDiscountAppOnly;
        }

        public String getmDiscountDate() {
            return mDiscountDate;
        }

        public void setmDiscountDate(String mDiscountDate) {
            this.mDiscountDate = mDiscountDate;
        }


    }

    /**
     * Declared after the nested class but still mapped, because Gson collects every instance field
     * regardless of where it appears. Its getter is isCartDiscount().
     */
    @SerializedName("isCartDiscount")
    public boolean mIsCartDiscount;

    /**
     * Copies every record field, including the id and the creation date. It leaves discountDTO
     * null and keeps the initial empty cartItemsList, validOnProducts and validNotOnProducts,
     * since none of them is assigned here. The two id lists go into Object fields, so their
     * getters hand them back typed as Object.
     */
    public DiscountDTO(String mDiscountID, String mDiscountTitle, String mDiscountType, boolean mIsDiscountValidOnAll, String mDiscountFromDate, String mDiscountToDate, String mDiscountDescription, List<String> mListNotValidOnProductsID, List<String> mListValidOnProductsID, boolean mIsCartDiscount, String mDiscountCode, int mDiscountValue, List<String> mListFreeProductsID, int mDiscountMinOrderQty, boolean mIsDiscountCodeRequired, int mDiscountMinOrderAmount, int mDiscountUsedTime, int mDiscountUsageLimit, boolean mIsDiscountStatus, boolean mIsDiscountAppOnly, String mDiscountDate) {
        this.mDiscountID = mDiscountID;
        this.mDiscountTitle = mDiscountTitle;
        this.mDiscountType = mDiscountType;
        this.mIsDiscountValidOnAll = mIsDiscountValidOnAll;
        this.mDiscountFromDate = mDiscountFromDate;
        this.mDiscountToDate = mDiscountToDate;
        this.mDiscountDescription = mDiscountDescription;
        this.mListNotValidOnProductsID = mListNotValidOnProductsID;
        this.mListValidOnProductsID = mListValidOnProductsID;
        this.mIsCartDiscount = mIsCartDiscount;
        this.mDiscountCode = mDiscountCode;
        this.mDiscountValue = mDiscountValue;
        this.mListFreeProductsID = mListFreeProductsID;
        this.mDiscountMinOrderQty = mDiscountMinOrderQty;
        this.mIsDiscountCodeRequired = mIsDiscountCodeRequired;
        // The int argument is widened to the float field, so 250 is stored as 250.0.
        this.mDiscountMinOrderAmount = mDiscountMinOrderAmount;
        this.mDiscountUsedTime = mDiscountUsedTime;
        this.mDiscountUsageLimit = mDiscountUsageLimit;
        this.mIsDiscountStatus = mIsDiscountStatus;
        this.mIsDiscountAppOnly = mIsDiscountAppOnly;
        this.mDiscountDate = mDiscountDate;
    }
    /**
     * Same as the full constructor except the creation date, which stays null.
     */
    public DiscountDTO(String mDiscountID, String mDiscountTitle, String mDiscountType, boolean mIsDiscountValidOnAll, String mDiscountFromDate, String mDiscountToDate, String mDiscountDescription, List<String> mListNotValidOnProductsID, List<String> mListValidOnProductsID, boolean mIsCartDiscount, String mDiscountCode, int mDiscountValue, List<String> mListFreeProductsID, int mDiscountMinOrderQty, boolean mIsDiscountCodeRequired, int mDiscountMinOrderAmount, int mDiscountUsedTime, int mDiscountUsageLimit, boolean mIsDiscountStatus, boolean mIsDiscountAppOnly) {
        this.mDiscountID = mDiscountID;
        this.mDiscountTitle = mDiscountTitle;
        this.mDiscountType = mDiscountType;
        this.mIsDiscountValidOnAll = mIsDiscountValidOnAll;
        this.mDiscountFromDate = mDiscountFromDate;
        this.mDiscountToDate = mDiscountToDate;
        this.mDiscountDescription = mDiscountDescription;
        this.mListNotValidOnProductsID = mListNotValidOnProductsID;
        this.mListValidOnProductsID = mListValidOnProductsID;
        this.mIsCartDiscount = mIsCartDiscount;
        this.mDiscountCode = mDiscountCode;
        this.mDiscountValue = mDiscountValue;
        this.mListFreeProductsID = mListFreeProductsID;
        this.mDiscountMinOrderQty = mDiscountMinOrderQty;
        this.mIsDiscountCodeRequired = mIsDiscountCodeRequired;
        this.mDiscountMinOrderAmount = mDiscountMinOrderAmount;
        this.mDiscountUsedTime = mDiscountUsedTime;
        this.mDiscountUsageLimit = mDiscountUsageLimit;
        this.mIsDiscountStatus = mIsDiscountStatus;
        this.mIsDiscountAppOnly = mIsDiscountAppOnly;
    }

    /**
     * Because this constructor exists, Gson creates instances through it and the empty-list
     * initializers apply. Without it Gson falls back to an allocation that skips initializers, and
     * any list key missing from the JSON would come back null.
     */
    public DiscountDTO() {
    }

    /**
     * Takes neither the id nor the creation date, so both stay null; the parameter list starts at
     * the title, one position earlier than in the other constructors.
     */
    public DiscountDTO(String mDiscountTitle, String mDiscountType, boolean mIsDiscountValidOnAll, String mDiscountFromDate, String mDiscountToDate, String mDiscountDescription, List<String> mListNotValidOnProductsID, List<String> mListValidOnProductsID, boolean mIsCartDiscount, String mDiscountCode, int mDiscountValue, List<String> mListFreeProductsID, int mDiscountMinOrderQty, boolean mIsDiscountCodeRequired, int mDiscountMinOrderAmount, int mDiscountUsedTime, int mDiscountUsageLimit, boolean mIsDiscountStatus, boolean mIsDiscountAppOnly) {
        this.mDiscountTitle = mDiscountTitle;
        this.mDiscountType = mDiscountType;
        this.mIsDiscountValidOnAll = mIsDiscountValidOnAll;
        this.mDiscountFromDate = mDiscountFromDate;
        this.mDiscountToDate = mDiscountToDate;
        this.mDiscountDescription = mDiscountDescription;
        this.mListNotValidOnProductsID = mListNotValidOnProductsID;
        this.mListValidOnProductsID = mListValidOnProductsID;
        this.mIsCartDiscount = mIsCartDiscount;
        this.mDiscountCode = mDiscountCode;
        this.mDiscountValue = mDiscountValue;
        this.mListFreeProductsID = mListFreeProductsID;
        this.mDiscountMinOrderQty = mDiscountMinOrderQty;
        this.mIsDiscountCodeRequired = mIsDiscountCodeRequired;
        this.mDiscountMinOrderAmount = mDiscountMinOrderAmount;
        this.mDiscountUsedTime = mDiscountUsedTime;
        this.mDiscountUsageLimit = mDiscountUsageLimit;
        this.mIsDiscountStatus = mIsDiscountStatus;
        this.mIsDiscountAppOnly = mIsDiscountAppOnly;
    }

    /**
     * Prints the nested discountDTO through its own toString, so a chain of wrapped records prints
     * level by level until a null nested record prints as "null". The Object id fields print
     * through their own toString, so a list shows as its bracketed elements. validOnProducts and
     * validNotOnProducts are not included.
     */
    @Override
    public String toString() {
        return "DiscountDTO{" +
                "cartItemsList=" + cartItemsList +
                ", discountDTO=" + discountDTO +
                ", mDiscountID='" + mDiscountID + '\'' +
                ", mDiscountTitle='" + mDiscountTitle + '\'' +
                ", mDiscountType='" + mDiscountType + '\'' +
                ", mIsDiscountValidOnAll=" + mIsDiscountValidOnAll +
                ", mDiscountFromDate='" + mDiscountFromDate + '\'' +
                ", mDiscountToDate='" + mDiscountToDate + '\'' +
                ", mDiscountDescription='" + mDiscountDescription + '\'' +
                ", mListNotValidOnProductsID=" + mListNotValidOnProductsID +
                ", mListValidOnProductsID=" + mListValidOnProductsID +
                ", mIsCartDiscount=" + mIsCartDiscount +
                ", mDiscountCode='" + mDiscountCode + '\'' +
                ", mDiscountValue=" + mDiscountValue +
                ", mListFreeProductsID=" + mListFreeProductsID +
                ", mDiscountMinOrderQty=" + mDiscountMinOrderQty +
                ", mIsDiscountCodeRequired=" + mIsDiscountCodeRequired +
                ", mDiscountMinOrderAmount=" + mDiscountMinOrderAmount +
                ", mDiscountUsedTime=" + mDiscountUsedTime +
                ", mDiscountUsageLimit=" + mDiscountUsageLimit +
                ", mIsDiscountStatus=" + mIsDiscountStatus +
                ", mIsDiscountAppOnly=" + mIsDiscountAppOnly +
                ", mDiscountDate='" + mDiscountDate + '\'' +
                '}';
    }

    /**
     * Returns the record read from the "discount" key, or null when the key was absent or the
     * instance was built by a constructor.
     */
    public DiscountDTO getDiscountDTO() {
        return discountDTO;
    }

    /**
     * Returns the list itself, not a copy, so adding to or clearing it changes this DTO.
     */
    public List<CartDTO.CartItemsDTO> getCartItemsList() {
        return cartItemsList;
    }

    public String getmDiscountID() {
        return mDiscountID;
    }

    public void setmDiscountID(String mDiscountID) {
        this.mDiscountID = mDiscountID;
    }

    public String getmDiscountTitle() {
        return mDiscountTitle;
    }

    public void setmDiscountTitle(String mDiscountTitle) {
        this.mDiscountTitle = mDiscountTitle;
    }

    public String getmDiscountType() {
        return mDiscountType;
    }

    public void setmDiscountType(String mDiscountType) {
        this.mDiscountType = mDiscountType;
    }

    public boolean ismIsDiscountValidOnAll() {
        return mIsDiscountValidOnAll;
    }

    public void setmIsDiscountValidOnAll(boolean mIsDiscountValidOnAll) {
        this.mIsDiscountValidOnAll = mIsDiscountValidOnAll;
    }

    public String getmDiscountFromDate() {
        return mDiscountFromDate;
    }

    public void setmDiscountFromDate(String mDiscountFromDate) {
        this.mDiscountFromDate = mDiscountFromDate;
    }

    public String getmDiscountToDate() {
        return mDiscountToDate;
    }

    public void setmDiscountToDate(String mDiscountToDate) {
        this.mDiscountToDate = mDiscountToDate;
    }

    public String getmDiscountDescription() {
        return mDiscountDescription;
    }

    public void setmDiscountDescription(String mDiscountDescription) {
        this.mDiscountDescription = mDiscountDescription;
    }

    /**
     * Returns Object even though the setter takes List of String, because Gson may have stored
     * another type; check with instanceof before casting.
     */
    public Object getmListNotValidOnProductsID() {
        return mListNotValidOnProductsID;
    }

    /**
     * Replaces whatever Gson stored, so after this call the field holds the given List of String
     * or null.
     */
    public void setmListNotValidOnProductsID(List<String> mListNotValidOnProductsID) {
        this.mListNotValidOnProductsID = mListNotValidOnProductsID;
    }

    /**
     * Same rule as the notValidOn getter: a value read from JSON may not be a list.
     */
    public Object getmListValidOnProductsID() {
        return mListValidOnProductsID;
    }

    public void setmListValidOnProductsID(List<String> mListValidOnProductsID) {
        this.mListValidOnProductsID = mListValidOnProductsID;
    }

    /**
     * Breaks the "ism" prefix pattern of the other boolean getters, so search for this exact name
     * when tracing uses of the cart flag.
     */
    public boolean isCartDiscount() {
        return mIsCartDiscount;
    }

    public void setmIsCartDiscount(boolean mIsCartDiscount) {
        this.mIsCartDiscount = mIsCartDiscount;
    }

    public String getmDiscountCode() {
        return mDiscountCode;
    }

    public void setmDiscountCode(String mDiscountCode) {
        this.mDiscountCode = mDiscountCode;
    }

    public int getmDiscountValue() {
        return mDiscountValue;
    }

    public void setmDiscountValue(int mDiscountValue) {
        this.mDiscountValue = mDiscountValue;
    }

    /**
     * Returns the list itself, which is null if a constructor or the setter was given null.
     */
    public List<String> getmListFreeProductsID() {
        return mListFreeProductsID;
    }

    public void setmListFreeProductsID(List<String> mListFreeProductsID) {
        this.mListFreeProductsID = mListFreeProductsID;
    }

    public int getmDiscountMinOrderQty() {
        return mDiscountMinOrderQty;
    }

    public void setmDiscountMinOrderQty(int mDiscountMinOrderQty) {
        this.mDiscountMinOrderQty = mDiscountMinOrderQty;
    }

    public boolean ismIsDiscountCodeRequired() {
        return mIsDiscountCodeRequired;
    }

    public void setmIsDiscountCodeRequired(boolean mIsDiscountCodeRequired) {
        this.mIsDiscountCodeRequired = mIsDiscountCodeRequired;
    }

    /**
     * Returns a float, while the setter below takes an int, so only a value read from JSON can
     * carry a fraction.
     */
    public float getmDiscountMinOrderAmount() {
        return mDiscountMinOrderAmount;
    }

    /**
     * The int is widened, so a fractional amount cannot be set through this method.
     */
    public void setmDiscountMinOrderAmount(int mDiscountMinOrderAmount) {
        this.mDiscountMinOrderAmount = mDiscountMinOrderAmount;
    }

    /**
     * Gson fills this only from a key spelled "mDiscountUsedTime"; otherwise it is 0 until a
     * constructor or the setter assigns it.
     */
    public int getmDiscountUsedTime() {
        return mDiscountUsedTime;
    }

    public void setmDiscountUsedTime(int mDiscountUsedTime) {
        this.mDiscountUsedTime = mDiscountUsedTime;
    }

    public int getmDiscountUsageLimit() {
        return mDiscountUsageLimit;
    }

    public void setmDiscountUsageLimit(int mDiscountUsageLimit) {
        this.mDiscountUsageLimit = mDiscountUsageLimit;
    }

    public boolean ismIsDiscountStatus() {
        return mIsDiscountStatus;
    }

    public void setmIsDiscountStatus(boolean mIsDiscountStatus) {
        this.mIsDiscountStatus = mIsDiscountStatus;
    }

    public boolean ismIsDiscountAppOnly() {
        return mIsDiscountAppOnly;
    }

    public void setmIsDiscountAppOnly(boolean mIsDiscountAppOnly) {
        this.mIsDiscountAppOnly = mIsDiscountAppOnly;
    }

    public String getmDiscountDate() {
        return mDiscountDate;
    }

    public void setmDiscountDate(String mDiscountDate) {
        this.mDiscountDate = mDiscountDate;
    }

    /**
     * Returns the list itself; it is empty until setValidOnProducts replaces it, since no
     * constructor assigns it.
     */
    public List<ProductDTO> getValidOnProducts() {
        return validOnProducts;
    }

    /**
     * Accepts null, after which getValidOnProducts returns null instead of an empty list.
     */
    public void setValidOnProducts(List<ProductDTO> validOnProducts) {
        this.validOnProducts = validOnProducts;
    }

    /**
     * Returns the list itself; like the valid-on list it starts empty and no constructor assigns
     * it.
     */
    public List<ProductDTO> getValidNotOnProducts() {
        return validNotOnProducts;
    }

    /**
     * Accepts null, after which getValidNotOnProducts returns null instead of an empty list.
     */
    public void setValidNotOnProducts(List<ProductDTO> validNotOnProducts) {
        this.validNotOnProducts = validNotOnProducts;
    }
}

/*
 * Holds a product type as read from JSON with Gson, where each @SerializedName maps a JSON key
 * onto a field. The same class also serves as a list wrapper, because its docs key holds further
 * ProductTypeDTO items, so one type can parse either a single record or a page of them. The nested
 * ProductTypeSolrDTO does the same for a payload of a different shape. Instances can also be built
 * directly through the two constructors, and every field is read or changed through plain
 * accessors.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable so instances can pass through Java serialization; the MediaFileDTO items
 * in the images list must also be serializable for that to succeed.
 */
public class ProductTypeDTO implements Serializable {
    @SerializedName("_id")
    String _id;
    @SerializedName("name")
    String mProductTypeName;
    @SerializedName("typeId")
    String mProductTypeId;
    @SerializedName("description")
    String mProductTypeDescription;
    @SerializedName("isActive")
    boolean mIsProductTypeActive;
    @SerializedName("isOnline")
    boolean mIsProductTypeOnline;
    @SerializedName("updatedAt")
    String mProductTypeUpdatedAt;
    /**
     * The list starts empty, but both constructors overwrite it with whatever the caller passes,
     * including null.
     */
    @SerializedName("images")
    List<MediaFileDTO> mListProductTypeImages = new ArrayList<>();

    /**
     * docs holds nested product types when the JSON is a list response; for a single record the
     * key is absent and the field stays null, so check it before iterating.
     */
    @SerializedName("docs")
    public List<ProductTypeDTO> mListProductTypes;

    String[] mProductTypeStringArray;

    /**
     * Also unannotated; this class offers only a setter for it, and neither constructor touches
     * it.
     */
    String mProductTypeSelectionText="";

    /**
     * Sets every annotated scalar field plus images, and leaves docs, the string array and the
     * selection text at their defaults; active is passed before online here.
     */
    public ProductTypeDTO(String _id, String mProductTypeName, String mProductTypeId, String mProductTypeDescription, boolean mIsProductTypeActive, boolean mIsProductTypeOnline, String mProductTypeUpdatedAt, List<MediaFileDTO> mListProductTypeImages) {
        this._id = _id;
        this.mProductTypeName = mProductTypeName;
        this.mProductTypeId = mProductTypeId;
        this.mProductTypeDescription = mProductTypeDescription;
        this.mIsProductTypeActive = mIsProductTypeActive;
        this.mIsProductTypeOnline = mIsProductTypeOnline;
        this.mProductTypeUpdatedAt = mProductTypeUpdatedAt;
        this.mListProductTypeImages = mListProductTypeImages;
    }

    /**
     * Leaves typeId and updatedAt null. Online comes before active, the reverse of the other
     * constructor, so mixing up the two argument orders silently swaps the two flags.
     */
    public ProductTypeDTO(String _id, String mProductTypeName, String mProductTypeDescription, boolean mIsProductTypeOnline, boolean mIsProductTypeActive, List<MediaFileDTO> mListProductTypeImages) {
        this._id = _id;
        this.mProductTypeName = mProductTypeName;
        this.mProductTypeDescription = mProductTypeDescription;
        this.mIsProductTypeOnline = mIsProductTypeOnline;
        this.mIsProductTypeActive = mIsProductTypeActive;
        this.mListProductTypeImages = mListProductTypeImages;
    }


    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }


    public String getmProductTypeName() {
        return mProductTypeName;
    }

    public void setmProductTypeName(String mProductTypeName) {
        this.mProductTypeName = mProductTypeName;
    }

    public String getmProductTypeId() {
        return mProductTypeId;
    }

    public void setmProductTypeId(String mProductTypeId) {
        this.mProductTypeId = mProductTypeId;
    }

    public String getmProductTypeDescription() {
        return mProductTypeDescription;
    }

    public void setmProductTypeDescription(String mProductTypeDescription) {
        this.mProductTypeDescription = mProductTypeDescription;
    }

    public boolean ismIsProductTypeActive() {
        return mIsProductTypeActive;
    }

    public void setmIsProductTypeActive(boolean mIsProductTypeActive) {
        this.mIsProductTypeActive = mIsProductTypeActive;
    }

    public boolean ismIsProductTypeOnline() {
        return mIsProductTypeOnline;
    }

    public void setmIsProductTypeOnline(boolean mIsProductTypeOnline) {
        this.mIsProductTypeOnline = mIsProductTypeOnline;
    }

    public String getmProductTypeUpdatedAt() {
        return mProductTypeUpdatedAt;
    }

    public void setmProductTypeUpdatedAt(String mProductTypeUpdatedAt) {
        this.mProductTypeUpdatedAt = mProductTypeUpdatedAt;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<MediaFileDTO> getmListProductTypeImages() {
        return mListProductTypeImages;
    }

    public void setmListProductTypeImages(List<MediaFileDTO> mListProductTypeImages) {
        this.mListProductTypeImages = mListProductTypeImages;
    }

    public List<ProductTypeDTO> getmListProductTypes() {
        return mListProductTypes;
    }

    public void setmListProductTypes(List<ProductTypeDTO> mListProductTypes) {
        this.mListProductTypes = mListProductTypes;
    }

    public String[] getmProductTypeStringArray() {
        return mProductTypeStringArray;
    }
    public void setmProductTypeSelectionText(String mProductTypeSelectionText) {
        this.mProductTypeSelectionText = mProductTypeSelectionText;
    }

    /**
     * Mirrors the product type fields for a payload in which typeId is an array of strings and
     * images is a single string rather than a list. The response key holds a list of these
     * records. Unlike the outer class, it does not implement Serializable.
     */
    public static class ProductTypeSolrDTO {
        @SerializedName("_id")
        String _id;
        @SerializedName("name")
        String mProductTypeName;
        @SerializedName("typeId")
        String[] mProductTypeId;
        @SerializedName("description")
        String mProductTypeDescription;
        @SerializedName("isActive")
        boolean mIsProductTypeActive;
        @SerializedName("isOnline")
        boolean mIsProductTypeOnline;
        @SerializedName("updatedAt")
        String mProductTypeUpdatedAt;
        @SerializedName("images")
        String mListProductTypeImages;

        @SerializedName("response")
        public List<ProductTypeSolrDTO> mListProductTypesResponse;

        public List<ProductTypeSolrDTO> getmListProductTypesResponse() {
            return mListProductTypesResponse;
        }

        public void setmListProductTypesResponse(List<ProductTypeSolrDTO> mListProductTypesResponse) {
            this.mListProductTypesResponse = mListProductTypesResponse;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getmProductTypeName() {
            return mProductTypeName;
        }

        public void setmProductTypeName(String mProductTypeName) {
            this.mProductTypeName = mProductTypeName;
        }

        /**
         * Returns the stored array itself, not a copy.
         */
        public String[] getmProductTypeId() {
            return mProductTypeId;
        }

        public void setmProductTypeId(String[] mProductTypeId) {
            this.mProductTypeId = mProductTypeId;
        }

        public String getmProductTypeDescription() {
            return mProductTypeDescription;
        }

        public void setmProductTypeDescription(String mProductTypeDescription) {
            this.mProductTypeDescription = mProductTypeDescription;
        }

        public boolean ismIsProductTypeActive() {
            return mIsProductTypeActive;
        }

        public void setmIsProductTypeActive(boolean mIsProductTypeActive) {
            this.mIsProductTypeActive = mIsProductTypeActive;
        }

        public boolean ismIsProductTypeOnline() {
            return mIsProductTypeOnline;
        }

        public void setmIsProductTypeOnline(boolean mIsProductTypeOnline) {
            this.mIsProductTypeOnline = mIsProductTypeOnline;
        }

        public String getmProductTypeUpdatedAt() {
            return mProductTypeUpdatedAt;
        }

        public void setmProductTypeUpdatedAt(String mProductTypeUpdatedAt) {
            this.mProductTypeUpdatedAt = mProductTypeUpdatedAt;
        }

        /**
         * Yields the single images string from the JSON, not a list.
         */
        public String getmListProductTypeImages() {
            return mListProductTypeImages;
        }

        public void setmListProductTypeImages(String mListProductTypeImages) {
            this.mListProductTypeImages = mListProductTypeImages;
        }
    }
}

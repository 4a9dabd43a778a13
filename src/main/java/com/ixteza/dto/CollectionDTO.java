/*
 * Maps a product collection from Gson JSON: its ids, name, description, images and products. Its
 * getters swap null text for "" and null image lists for empty ones. The same class also reads a
 * wrapper whose "response" array is a list of these collections.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionDTO implements Serializable {
    @SerializedName("_id")
    String _id;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @SerializedName("name")
    String mCollectionName;

    public String getmCollectionID() {
        return mCollectionID;
    }

    @SerializedName("collectionId")
    String mCollectionID;

    @SerializedName("description")
    String mCollectionDescription;
    String mCollectionSlug;

    public String[] getmArrayCollectionProducts() {
        return mArrayCollectionProducts;
    }

    String[] mArrayCollectionProducts;

    /**
     * On null this returns a new empty list, so items added to it are not kept in this object.
     */
    public List<MediaFileDTO> getmListCollectionImages() {
        return (mListCollectionImages == null) ? new ArrayList<MediaFileDTO>() : mListCollectionImages;
    }

    /**
     * Gives 0 when the list is null, so callers can read the size without a null check.
     */
    public int getImageSize() {
        return (mListCollectionImages == null) ? 0 : mListCollectionImages.size();
    }

    @SerializedName("images")
    List<MediaFileDTO> mListCollectionImages = new ArrayList<>();

    public String getmCollectionName() {
        return mCollectionName;
    }

    public String getmCollectionDescription() {
        return (mCollectionDescription == null) ? "" : mCollectionDescription;
    }

    public String getmCollectionSlug() {
        return (mCollectionSlug == null) ? "" : mCollectionSlug.toString();
    }

    public List<ProductDTO> getmCollectionProductList() {
        return mCollectionProductList;
    }

    @SerializedName("products")
    List<ProductDTO> mCollectionProductList = new ArrayList<>();
    @SerializedName("response")
    public List<CollectionDTO> mListCollectionsResponse = new ArrayList<>();


}

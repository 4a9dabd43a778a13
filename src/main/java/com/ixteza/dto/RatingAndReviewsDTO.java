/*
 * One review decoded by Gson, with its author as a nested customer object.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

/**
 * One review of the rating:get:by:productId reply.
 */
public class RatingAndReviewsDTO {

    @SerializedName("rating")
    String mRating;

    @SerializedName("title")
    String mTitle;

    @SerializedName("description")
    String mDescription;

    @SerializedName("createdAt")
    String mCreatedAt;

    /**
     * The JSON "author" object is decoded into a full CustomerDTO; it is null when the key is
     * absent.
     */
    @SerializedName("author")
    CustomerDTO mAuthor;

    /**
     * Only the rating falls back to an empty string; title, description, date and author may be
     * null.
     */
    public String getRating() {
        return mRating != null ? mRating : "";
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public CustomerDTO getAuthor() {
        return mAuthor;
    }
}

/*
 * One testimonial decoded by Gson: its text plus a nested author with a name and an image.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

/**
 * One item of the testimonial:getAll reply.
 */
public class TestimonialDTO {

    @SerializedName("text")
    String mText;

    /**
     * Decoded from the nested JSON "author" object; null when that key is missing.
     */
    @SerializedName("author")
    TestimonialAuthorDTO mTestimonialAuthorDTO;

    public String getText() {
        return mText;
    }

    public TestimonialAuthorDTO getTestimonialAuthorDTO() {
        return mTestimonialAuthorDTO;
    }

    /**
     * Static, so Gson can create it without an enclosing TestimonialDTO instance.
     */
    public static class TestimonialAuthorDTO {

        @SerializedName("name")
        String mName;

        @SerializedName("image")
        MediaFileDTO mImage;

        public String getName() {
            return mName;
        }

        public MediaFileDTO getImage() {
            return mImage;
        }
    }
}

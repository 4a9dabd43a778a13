/*
 * Gson-mapped holder for a manufacturer record, where @SerializedName ties each field to its JSON
 * key. The "response" list lets the same type parse either one record or a wrapper holding many
 * nested manufacturers. Getters guard against null cover-image lists and reduce a slug that may be
 * a string, array or list to one string. Equality and hashing use only the id. The inner
 * ManufacturerDetailDTO keeps a similar field set with setters.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ManufacturerDTO implements Serializable {

    @SerializedName("_id")
    String mManufacturerId;
    @SerializedName("name")
    String mManufacturerName;
    @SerializedName("industry")
    String mManufacturerIndustry;
    @SerializedName("shortDescription")
    String mManufacturerDescription;
    @SerializedName("website")
    String mManufacturerWebsite;
    /**
     * Declared as Object so any JSON shape for "slug" can be stored; getmManufacturerSlug turns it
     * into one string.
     */
    @SerializedName("slug")
    Object mManufacturerSlug;
    @SerializedName("image")
    MediaFileDTO mManufacturerImage;
    @SerializedName("coverImages")
    public List<MediaFileDTO> mManufacturerCoverImagesList = new ArrayList<>();
    @SerializedName("response")
    public List<ManufacturerDTO> mListManufacturer = new ArrayList<>();
    public String type;

    /**
     * Only type is set here: the other fields stay null and both lists stay empty.
     */
    public ManufacturerDTO(String type) {
        this.type = type;
    }

    /**
     * The slug is stored as a String, so getmManufacturerSlug returns it through its first branch.
     */
    public ManufacturerDTO(String mManufacturerId, String mManufacturerName, String mManufacturerIndustry, String mManufacturerDescription, String mManufacturerWebsite, MediaFileDTO mManufacturerImage, List<MediaFileDTO> mManufacturerCoverImagesList, String mManufacturerSlug) {
        this.mManufacturerId = mManufacturerId;
        this.mManufacturerName = mManufacturerName;
        this.mManufacturerIndustry = mManufacturerIndustry;
        this.mManufacturerDescription = mManufacturerDescription;
        this.mManufacturerWebsite = mManufacturerWebsite;
        this.mManufacturerImage = mManufacturerImage;
        this.mManufacturerCoverImagesList = mManufacturerCoverImagesList;
        this.mManufacturerSlug = mManufacturerSlug;
    }

    /**
     * The images argument becomes the cover list, while image and slug stay null, so
     * getmManufacturerSlug returns an empty string.
     */
    public ManufacturerDTO(String mManufacturerId, String mManufacturerName, String mManufacturerIndustry, String mManufacturerDescription, String mManufacturerWebsite, List<MediaFileDTO> mManufacturerImages, boolean mManufacturerStatus) {
        this.mManufacturerId = mManufacturerId;
        this.mManufacturerName = mManufacturerName;
        this.mManufacturerIndustry = mManufacturerIndustry;
        this.mManufacturerDescription = mManufacturerDescription;
        this.mManufacturerWebsite = mManufacturerWebsite;
        this.mManufacturerCoverImagesList = mManufacturerImages;

    }


    public void setmManufacturerId(String mManufacturerId) {
        this.mManufacturerId = mManufacturerId;
    }

    public List<ManufacturerDTO> getmListManufacturer() {
        return mListManufacturer;
    }


    public String getmManufacturerId() {
        return mManufacturerId;
    }

    public String getmManufacturerName() {
        return mManufacturerName;
    }

    public String getmManufacturerDescription() {
        return mManufacturerDescription;
    }

    public String getmManufacturerWebsite() {
        return mManufacturerWebsite;
    }

    public List<MediaFileDTO> getmManufacturerCoverImagesList() {
        // A fresh empty list is returned when the field is null, so adding to the result then
        // leaves this object unchanged.
        return mManufacturerCoverImagesList == null ? new ArrayList<>() : mManufacturerCoverImagesList;
    }

    public int getImageSize() {
        // Agrees with getmManufacturerCoverImagesList().size() in every case, including null (0).
        return mManufacturerCoverImagesList == null ? 0 : mManufacturerCoverImagesList.size();
    }

    // the slug may arrive either as a single string or as an array of strings
    public String getmManufacturerSlug() {
        String manufacturerSlug;
        try {
            if (mManufacturerSlug instanceof String) {
                manufacturerSlug = mManufacturerSlug.toString();
            } else if (mManufacturerSlug instanceof String[]) {
                String[] manufacturerSlugArray = (String[]) mManufacturerSlug;

                // Only the first element is used, so {"acme-co","acme"} gives "acme-co". An empty
                // array throws here and falls to the catch.
                manufacturerSlug = manufacturerSlugArray[0];
            } else if (mManufacturerSlug instanceof List) {
                // String.valueOf turns a null element into "null". An empty list throws here, and
                // the catch then returns "[]".
                manufacturerSlug = String.valueOf(((List<?>) mManufacturerSlug).get(0));
            } else {
                // Any other value goes through toString, and a missing slug becomes "".
                manufacturerSlug = mManufacturerSlug == null ? "" : mManufacturerSlug.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback never throws, so the method always returns a non-null string.
            manufacturerSlug = mManufacturerSlug == null ? "" : mManufacturerSlug.toString();
        }

        return manufacturerSlug;
    }

    public MediaFileDTO getmManufacturerImage() {
        return mManufacturerImage;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ManufacturerDTO)) return false;

        ManufacturerDTO that = (ManufacturerDTO) o;

        // Only the id is compared, so records with the same id and different names are equal, and
        // two records with null ids are equal too.
        return getmManufacturerId() != null ? getmManufacturerId().equals(that.getmManufacturerId()) : that.getmManufacturerId() == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, giving 0 for a null id, so equal objects share
        // a hash code.
        return getmManufacturerId() != null ? getmManufacturerId().hashCode() : 0;
    }

    /**
     * Non-static inner class: creating one needs an enclosing ManufacturerDTO instance.
     */
    public class ManufacturerDetailDTO implements Serializable {
        @SerializedName("_id")
        String mManufacturerId;
        @SerializedName("name")
        String mManufacturerName;
        @SerializedName("industry")
        String mManufacturerIndustry;
        @SerializedName("shortDescription")
        String mManufacturerDescription;
        @SerializedName("website")
        String mManufacturerWebsite;
        MediaFileDTO mManufacturerImage;
        public List<MediaFileDTO> mManufacturerCoverImagesList = new ArrayList<>();


        public String getmManufacturerId() {
            return mManufacturerId;
        }

        public void setmManufacturerId(String mManufacturerId) {
            this.mManufacturerId = mManufacturerId;
        }

        public String getmManufacturerName() {
            return mManufacturerName;
        }

        public void setmManufacturerName(String mManufacturerName) {
            this.mManufacturerName = mManufacturerName;
        }

        public String getmManufacturerIndustry() {
            return mManufacturerIndustry;
        }

        public void setmManufacturerIndustry(String mManufacturerIndustry) {
            this.mManufacturerIndustry = mManufacturerIndustry;
        }

        public String getmManufacturerDescription() {
            return mManufacturerDescription;
        }

        public void setmManufacturerDescription(String mManufacturerDescription) {
            this.mManufacturerDescription = mManufacturerDescription;
        }

        public String getmManufacturerWebsite() {
            return mManufacturerWebsite;
        }

        public void setmManufacturerWebsite(String mManufacturerWebsite) {
            this.mManufacturerWebsite = mManufacturerWebsite;
        }

        public MediaFileDTO getmManufacturerImage() {
            return mManufacturerImage;
        }

        public void setmManufacturerImage(MediaFileDTO mManufacturerImage) {
            this.mManufacturerImage = mManufacturerImage;
        }

        public List<MediaFileDTO> getmManufacturerCoverImagesList() {
            // Unlike the outer getter, this returns the field as is, which is null after
            // setmManufacturerCoverImagesList(null).
            return mManufacturerCoverImagesList;
        }

        public void setmManufacturerCoverImagesList(List<MediaFileDTO> mManufacturerCoverImagesList) {
            this.mManufacturerCoverImagesList = mManufacturerCoverImagesList;
        }
    }


}

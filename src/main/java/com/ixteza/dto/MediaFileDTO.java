/*
 * Holds one media item as exchanged in JSON through Gson, where each @SerializedName key maps a
 * JSON property onto a field, including nested metadata and uploader objects built from the two
 * inner classes. The "docs" key lets the same type carry a list of further MediaFileDTO entries,
 * so one instance can act as a container whose children are parsed with the same mapping. The
 * public no-argument constructor lets Gson run field initializers first, so tags start as an empty
 * list and the check flag as false before JSON values are applied.
 */
package com.ixteza.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaFileDTO implements Serializable {


    @SerializedName("_id")
    String mMediaID;

    @SerializedName("url")
    String mMediaUrl;


    @SerializedName("caption")
    String mMediaCaption;

    @SerializedName("altText")
    String mMediaAltText;


    @SerializedName("metadata")
    public MediaMetaData mMediaMetaData;

    @SerializedName("store")
    String mMediaStore;



    @SerializedName("type")
    String mMediaType;

    @SerializedName("department")
    String mMediaDepartment;
    @SerializedName("title")
    String mMediaTitle;
    @SerializedName("tags")
    List<String> mMediaTags = new ArrayList<>();

    @Expose(deserialize = false,serialize = false)
    boolean mMediaCheck=false;

    MediaUploader mMediaUploader;

    /**
     * Each element is parsed with this same class, so nesting goes as deep as the JSON does; the
     * field has no initializer and stays null when "docs" is absent.
     */
    @SerializedName("docs")
    public
    List<MediaFileDTO> mListSelectMediaFile;

    @SerializedName("fileId")
    String mMediaFileID;


    public MediaFileDTO(){
    }

    /**
     * Fills only the id, url, type and file id; every other field keeps its declared default, so
     * metadata, uploader and the nested list are null and tags is empty.
     */
    public MediaFileDTO(String mMediaID, String mMediaUrl, String mMediaType,String mMediaFileID) {
        this.mMediaID = mMediaID;
        this.mMediaUrl = mMediaUrl;
        this.mMediaType = mMediaType;
        this.mMediaFileID = mMediaFileID;

    }

    public String getmMediaID() {
        return mMediaID;
    }

    public void setmMediaID(String mMediaID) {
        this.mMediaID = mMediaID;
    }

    public String getmMediaUrl() {
        // Returns "" in place of null, so callers can use the URL in string operations without a
        // null check; no other getter in this class substitutes a value this way.
        return mMediaUrl==null?"":mMediaUrl;
    }

    public void setmMediaUrl(String mMediaUrl) {
        this.mMediaUrl = mMediaUrl;
    }


    public MediaMetaData getmMediaMetaData() {
        return mMediaMetaData;
    }

    public void setmMediaMetaData(MediaMetaData mMediaMetaData) {
        this.mMediaMetaData = mMediaMetaData;
    }

    public MediaUploader getmMediaUploader() {
        return mMediaUploader;
    }

    public void setmMediaUploader(MediaUploader mMediaUploader) {
        this.mMediaUploader = mMediaUploader;
    }

    public String getmMediaStore() {
        return mMediaStore;
    }



    public String getmMediaType() {
        return mMediaType;
    }

    public void setmMediaType(String mMediaType) {
        this.mMediaType = mMediaType;
    }

    public String getmMediaFileID() {
        return mMediaFileID;
    }

    public void setmMediaFileID(String mMediaFileID) {
        this.mMediaFileID = mMediaFileID;
    }

    public String getmMediaDepartment() {
        return mMediaDepartment;
    }

    public void setmMediaDepartment(String mMediaDepartment) {
        this.mMediaDepartment = mMediaDepartment;
    }

    public String getmMediaTitle() {
        return mMediaTitle;
    }

    public void setmMediaTitle(String mMediaTitle) {
        this.mMediaTitle = mMediaTitle;
    }

    public String getmMediaAltText() {
        return mMediaAltText;
    }

    public void setmMediaAltText(String mMediaAltText) {
        this.mMediaAltText = mMediaAltText;
    }

    public String getmMediaCaption() {
        return mMediaCaption;
    }

    public void setmMediaCaption(String mMediaCaption) {
        this.mMediaCaption = mMediaCaption;
    }

    public List<MediaFileDTO> getmListSelectMediaFile() {
        return mListSelectMediaFile;
    }

    public void setmListSelectMediaFile(List<MediaFileDTO> mListSelectMediaFile) {
        this.mListSelectMediaFile = mListSelectMediaFile;
    }

    /**
     * Non-static inner class, so Java code must create it through an enclosing instance, as in
     * media.new MediaUploader(); it maps the uploader's "id", "name" and "type" keys.
     */
    public class MediaUploader implements Serializable
    {
        @SerializedName("id")
        String mMediaUploaderID;

        @SerializedName("name")
        String mMediaUploaderName;


        @SerializedName("type")
        String mMediaUploaderType;

        public String getmMediaUploaderName() {
            return mMediaUploaderName;
        }

        public void setmMediaUploaderName(String mMediaUploaderName) {
            this.mMediaUploaderName = mMediaUploaderName;
        }

        public String getmMediaUploaderType() {
            return mMediaUploaderType;
        }

        public void setmMediaUploaderType(String mMediaUploaderType) {
            this.mMediaUploaderType = mMediaUploaderType;
        }

        public String getmMediaUploaderID() {
            return mMediaUploaderID;
        }

        public void setmMediaUploaderID(String mMediaUploaderID) {
            this.mMediaUploaderID = mMediaUploaderID;
        }
    }

    public void setmMediaStore(String mMediaStore) {
        this.mMediaStore = mMediaStore;
    }

    public void setmMediaCheck(boolean mMediaCheck) {
        this.mMediaCheck = mMediaCheck;
    }

    public boolean ismMediaCheck() {
        return mMediaCheck;
    }

    /**
     * Non-static inner class like MediaUploader, mapping the "metadata" object; the size is kept
     * as a String, so no numeric parsing happens here.
     */
    public class MediaMetaData implements Serializable
    {
        @SerializedName("_id")
        String mMediaMetaDataID;

        @SerializedName("name")
        public String mMediaMetaDataName;

        @SerializedName("type")
        String mMediaMetaDataType;

        @SerializedName("size")
        String mMediaMetaDataSize;

        public String getmMediaMetaDataName() {
            return mMediaMetaDataName;
        }

        public void setmMediaMetaDataName(String mMediaMetaDataName) {
            this.mMediaMetaDataName = mMediaMetaDataName;
        }

        public String getmMediaMetaDataType() {
            return mMediaMetaDataType;
        }

        public void setmMediaMetaDataType(String mMediaMetaDataType) {
            this.mMediaMetaDataType = mMediaMetaDataType;
        }

        public String getmMediaMetaDataSize() {
            return mMediaMetaDataSize;
        }

        public void setmMediaMetaDataSize(String mMediaMetaDataSize) {
            this.mMediaMetaDataSize = mMediaMetaDataSize;
        }

        public String getmMediaMetaDataID() {
            return mMediaMetaDataID;
        }

        public void setmMediaMetaDataID(String mMediaMetaDataID) {
            this.mMediaMetaDataID = mMediaMetaDataID;
        }
    }
}

/*
 * Describes a product description template: its id, folder path and name come from JSON through
 * Gson's SerializedName keys, while the image URL and HTML path are rebuilt from path and name
 * each time their getters run. The constructor fills only the editing state (HTML content, an
 * edited flag and a rendered Bitmap), leaving the JSON fields null until set.
 */
package com.ixteza.dto;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class ProductDescriptionTemplateDTO {

    @SerializedName("_id")
    String _id;

    @SerializedName("path")
    String mProductTemplatePath;

    @SerializedName("name")
    String mProductTemplateName;

    /**
     * Overwritten by getmImageTemplateUrl on every call, so a value stored through
     * setmImageTemplateUrl is lost at the next read.
     */
    String mImageTemplateUrl;

    String mProductTemplateHTMLPath;

    String mProductHTMLContent;

    boolean mProductEdited;

    Bitmap mProductEditedTemplateImage;

    public ProductDescriptionTemplateDTO(String mProductHTMLContent, boolean mProductEdited, Bitmap mProductEditedTemplateImage) {
        this.mProductHTMLContent = mProductHTMLContent;
        this.mProductEdited = mProductEdited;
        this.mProductEditedTemplateImage = mProductEditedTemplateImage;
    }

    public String get_id() {
        return _id;
    }

    public String getmProductTemplatePath() {
        return mProductTemplatePath;
    }

    public String getmProductTemplateName() {
        return mProductTemplateName;
    }

    public String getmImageTemplateUrl() {
        // Plain concatenation with no separator, so the path must end with its own slash:
        // "templates/a/" gives "templates/a/template-image.png", and a null path gives
        // "nulltemplate-image.png".
        mImageTemplateUrl = mProductTemplatePath + "template-image.png";
        return mImageTemplateUrl;
    }

    public String getmProductTemplateHTMLPath() {
        // Same rule as the image URL: path "t/" and name "promo" give "t/promo.html", and any
        // value set through setmProductTemplateHTMLPath is replaced here.
        mProductTemplateHTMLPath = mProductTemplatePath+mProductTemplateName+".html";
        return mProductTemplateHTMLPath;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setmProductTemplatePath(String mProductTemplatePath) {
        this.mProductTemplatePath = mProductTemplatePath;
    }

    public void setmProductTemplateName(String mProductTemplateName) {
        this.mProductTemplateName = mProductTemplateName;
    }

    public void setmImageTemplateUrl(String mImageTemplateUrl) {
        this.mImageTemplateUrl = mImageTemplateUrl;
    }

    public void setmProductTemplateHTMLPath(String mProductTemplateHTMLPath) {
        this.mProductTemplateHTMLPath = mProductTemplateHTMLPath;
    }

    public String getmProductHTMLContent() {
        return mProductHTMLContent;
    }

    public void setmProductHTMLContent(String mProductHTMLContent) {
        this.mProductHTMLContent = mProductHTMLContent;
    }

    public boolean ismProductEdited() {
        return mProductEdited;
    }

    public void setmProductEdited(boolean mProductEdited) {
        this.mProductEdited = mProductEdited;
    }

    public Bitmap getmProductEditedTemplateImage() {
        return mProductEditedTemplateImage;
    }

    public void setmProductEditedTemplateImage(Bitmap mProductEditedTemplateImage) {
        this.mProductEditedTemplateImage = mProductEditedTemplateImage;
    }
}

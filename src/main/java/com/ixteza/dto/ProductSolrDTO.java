/*
 * Models a search response parsed by Gson, where one class serves every level: "response" and
 * "docs" both decode into lists of this same type, and a product entry carries ids, name, prices,
 * variation and related-product lists. On any instance only the keys present at its JSON level are
 * filled, and the rest stay null or zero. Images, manufacturer and categories have no
 * SerializedName, so Gson fills them only from keys matching their field names; otherwise callers
 * set them through setters.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductSolrDTO implements Serializable {


    /**
     * Nested lists of this same class, so the depth of nesting follows whatever the JSON supplies.
     */
    @SerializedName("response")
    public List<ProductSolrDTO> mListProductsResponse;

    @SerializedName("pId")
    public String mProductId;

    @SerializedName("_id")
    public String mProduct_id;

    @SerializedName("name")
    public String mProductName;

    @SerializedName("docs")
    public List<ProductSolrDTO> mListProductsDocs;

    /**
     * Takes the JSON key "id", separate from "pId" and "_id" above, so the three identifiers must
     * not be swapped when mapping.
     */
    @SerializedName("id")
    public String mProductVariantId;

    @SerializedName("variation")
    public String[] mProductVariation;

    @SerializedName("relatedProducts")
    public String[] mRelatedProduct;

    /**
     * A raw String kept beside the parsed mListProductImages list; neither field is derived from
     * the other here.
     */
    public String mProductImagesString;

    public List<MediaFileDTO> mListProductImages;

    /**
     * Prices are plain ints with no currency or scale stored here; a missing key leaves 0, which a
     * caller cannot tell apart from a real zero.
     */
    @SerializedName("salePrice")
    int mProductSellPrice;

    @SerializedName("listPrice")
    int mProductListPrice;

    @SerializedName("totalVariants")
    int mProductsTotalVariant;

    public ManufacturerDTO mProductManufacturerDTO;

    public List<CategoryDTO> mProductCategory;


    /**
     * Returns the stored list itself, so changes a caller makes to it also change this object.
     */
    public List<ProductSolrDTO> getmListProductsDocs() {
        return mListProductsDocs;
    }

    public void setmListProductsDocs(List<ProductSolrDTO> mListProductsDocs) {
        this.mListProductsDocs = mListProductsDocs;
    }

    public String getmProductId() {
        return mProductId;
    }

    public void setmProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    public List<ProductSolrDTO> getmListProductsResponse() {
        return mListProductsResponse;
    }

    public void setmListProductsResponse(List<ProductSolrDTO> mListProductsResponse) {
        this.mListProductsResponse = mListProductsResponse;
    }

    public String getmProduct_id() {
        return mProduct_id;
    }

    public void setmProduct_id(String mProduct_id) {
        this.mProduct_id = mProduct_id;
    }

    public String getmProductVariantId() {
        return mProductVariantId;
    }

    public void setmProductVariantId(String mProductVariantId) {
        this.mProductVariantId = mProductVariantId;
    }

    public String getmProductName() {
        return mProductName;
    }

    public void setmProductName(String mProductName) {
        this.mProductName = mProductName;
    }

    public String getmProductImagesString() {
        return mProductImagesString;
    }

    public void setmProductImagesString(String mProductImagesString) {
        this.mProductImagesString = mProductImagesString;
    }

    public List<MediaFileDTO> getmListProductImages() {
        return mListProductImages;
    }

    public void setmListProductImages(List<MediaFileDTO> mListProductImages) {
        this.mListProductImages = mListProductImages;
    }

    public int getmProductSellPrice() {
        return mProductSellPrice;
    }

    public void setmProductSellPrice(int mProductSellPrice) {
        this.mProductSellPrice = mProductSellPrice;
    }

    public int getmProductListPrice() {
        return mProductListPrice;
    }

    public void setmProductListPrice(int mProductListPrice) {
        this.mProductListPrice = mProductListPrice;
    }

    public int getmProductsTotalVariant() {
        return mProductsTotalVariant;
    }

    public void setmProductsTotalVariant(int mProductsTotalVariant) {
        this.mProductsTotalVariant = mProductsTotalVariant;
    }

    public String[] getmRelatedProduct() {
        return mRelatedProduct;
    }

    public void setmRelatedProduct(String[] mRelatedProduct) {
        this.mRelatedProduct = mRelatedProduct;
    }

    public String[] getmProductVariation() {
        return mProductVariation;
    }

    public void setmProductVariation(String[] mProductVariation) {
        this.mProductVariation = mProductVariation;
    }

    public ManufacturerDTO getmProductManufacturerDTO() {
        return mProductManufacturerDTO;
    }

    public void setmProductManufacturerDTO(ManufacturerDTO mProductManufacturerDTO) {
        this.mProductManufacturerDTO = mProductManufacturerDTO;
    }

    public List<CategoryDTO> getmProductCategory() {
        return mProductCategory;
    }

    public void setmProductCategory(List<CategoryDTO> mProductCategory) {
        this.mProductCategory = mProductCategory;
    }
}

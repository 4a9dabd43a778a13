/*
 * Maps a wish-list JSON object whose "items" array becomes ProductWishListItemDTO entries. Each
 * entry carries a variant id, a nested product reference holding both "id" and "_id", sale and
 * list prices, images, a SKU and the variant group and name arrays. Entries can also be built in
 * code through the full constructor.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WishListDTO {

    public static class ProductWishListItemDTO{

        @SerializedName("variantId")
        String mVariantId;

        @SerializedName("product")
        ProductItemDTO mProduct;

        @SerializedName("name")
        String mProductName;

        @SerializedName("slug")
        String mProductSlug;

        /**
         * Prices are floats taken directly from the JSON numbers; a missing price reads as 0.
         */
        @SerializedName("salePrice")
        float mProductSalePrice;

        @SerializedName("listPrice")
        float mProductListPrice;

        @SerializedName("images")
        List<MediaFileDTO>mProductImages;

        @SerializedName("sku")
        String mProductSku;

        @SerializedName("variantGroups")
        String mProductVariantGroups[];

        @SerializedName("variantNames")
        String mProductVariantNames[];

        String wishListString;

        /**
         * Stores the images list and both variant arrays as the same references the caller passed,
         * so later changes by the caller show through the getters. wishListString is left null.
         */
        public ProductWishListItemDTO(String mVariantId, ProductItemDTO mProductId, String mProductName, String mProductSlug, float mProductSalePrice, float mProductListPrice, List<MediaFileDTO> mProductImages, String mProductSku, String[] mProductVariantGroups, String[] mProductVariantNames) {
            this.mProductImages = new ArrayList<>();
            this.mVariantId = mVariantId;
            this.mProduct = mProductId;
            this.mProductName = mProductName;
            this.mProductSlug = mProductSlug;
            this.mProductSalePrice = mProductSalePrice;
            this.mProductListPrice = mProductListPrice;
            this.mProductImages = mProductImages;
            this.mProductSku = mProductSku;
            this.mProductVariantGroups = mProductVariantGroups;
            this.mProductVariantNames = mProductVariantNames;
        }

        public String getmVariantId() {
            return mVariantId;
        }

        public ProductItemDTO getmProduct() {
            return mProduct;
        }

        public String getmProductName() {
            return mProductName;
        }

        public String getmProductSlug() {
            return mProductSlug;
        }

        public float getmProductSalePrice() {
            return mProductSalePrice;
        }

        public float getmProductListPrice() {
            return mProductListPrice;
        }

        public List<MediaFileDTO> getmProductImages() {
            return mProductImages;
        }

        public String getmProductSku() {
            return mProductSku;
        }

        public String[] getmProductVariantGroups() {
            return mProductVariantGroups;
        }

        public String[] getmProductVariantNames() {
            return mProductVariantNames;
        }

        public String getWishListString() {
            return wishListString;
        }

        public void setWishListString(String wishListString) {
            this.wishListString = wishListString;
        }

        /**
         * The two keys "id" and "_id" map independently; either may be null when the JSON supplies
         * only one of them.
         */
        public static class  ProductItemDTO{

            @SerializedName("id")
            String mProductId;

            @SerializedName("_id")
            String mProduct_id;

            public String getmProduct_id() {
                return mProduct_id;
            }


            public String getmProductId() {
                return mProductId;
            }

        }
    }

    /**
     * Starts as an empty list, so a JSON object without "items" still yields an empty list from
     * getmWishlistItems.
     */
    @SerializedName("items")
    List<ProductWishListItemDTO> mWishlistItems = new ArrayList<>();

    public List<ProductWishListItemDTO> getmWishlistItems() {
        return mWishlistItems;
    }

}

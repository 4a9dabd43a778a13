/*
 * Models a shopping cart as Gson reads it from JSON, with each field bound to the key in its
 * SerializedName rather than its Java name. The cart carries totals and an "items" list of
 * CartItemsDTO. Each line pairs a quantity and discount with a cartItemDTO holding the variant's
 * prices, images and labels. That item points, under "product", to a cartProductDTO whose
 * "variants" list holds ProductVariants. A response may also nest a whole second cart of the same
 * shape under "updatedCart". The types hold no logic beyond field access.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Has only the implicit no-argument constructor, so Gson runs the field initializers and
 * mListCartItem starts as an empty list when the JSON has no "items" key.
 */
public class CartDTO implements Serializable {
    @SerializedName("_id")
    String _id;
    @SerializedName("grandTotal")
    float grandTotal;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * A whole number at cart level, while each cartItemDTO carries its own float shippingCharge;
     * nothing in this class sums one into the other.
     */
    @SerializedName("shippingCharges")
    int shippingCharges;
    /**
     * Holds a nested cart of the same type when the JSON has an "updatedCart" object, and stays
     * null otherwise; it can only be read, through getCartDTO.
     */
    @SerializedName("updatedCart")
    CartDTO cartDTO;

    /**
     * Returned and replaced by reference, so changes made to the list from getmListCartItem alter
     * this cart directly.
     */
    @SerializedName("items")
    List<CartItemsDTO> mListCartItem=new ArrayList<>();

    public float getGrandTotal() {
        return grandTotal;
    }

    /**
     * Takes an int that widens to the float field, so a total such as 12.5 can come from JSON but
     * not through this setter.
     */
    public void setGrandTotal(int grandTotal) {
        this.grandTotal = grandTotal;
    }

    public int getShippingCharges() {
        return shippingCharges;
    }

    public void setShippingCharges(int shippingCharges) {
        this.shippingCharges = shippingCharges;
    }

    public List<CartItemsDTO> getmListCartItem() {
        return mListCartItem;
    }

    public void setmListCartItem(List<CartItemsDTO> mListCartItem) {
        this.mListCartItem = mListCartItem;
    }

    public CartDTO getCartDTO() {
        return cartDTO;
    }

    /**
     * One cart line. It has no no-argument constructor, so Gson builds instances without calling
     * the constructor below and fills the fields straight from the JSON keys.
     */
    public static class CartItemsDTO implements Serializable {
        @SerializedName("_id")
        String _id;
        @SerializedName("quantity")
        int quantity;
        @SerializedName("item")
        cartItemDTO orderItemDTO;

        @SerializedName("totalDiscount")
        float totalDiscount;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public int getQuantity() {
            return quantity;
        }

        public float getTotalDiscount() {
            return totalDiscount;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public cartItemDTO getOrderItemDTO() {
            return orderItemDTO;
        }

        public void setOrderItemDTO(cartItemDTO orderItemDTO) {
            this.orderItemDTO = orderItemDTO;
        }

        /**
         * Used when building a line in code; _id stays null and totalDiscount stays 0 until set,
         * since the constructor touches only quantity and item.
         */
        public CartItemsDTO(int quantity, CartDTO.CartItemsDTO.cartItemDTO orderItemDTO) {
            this.quantity = quantity;
            this.orderItemDTO = orderItemDTO;
        }

        /**
         * Reads four separate identifier keys: "_id", "productId", "pId" and "id". The last one
         * lands in mProductVariantId, so each getter returns only the key it maps. Fields are
         * public as well as exposed by getters.
         */
        public static class cartProductDTO implements Serializable {
            public String get_id() {
                return _id;
            }

            @SerializedName("_id")
            public String _id;
            @SerializedName("productId")
            public String mProductId;
            @SerializedName("name")
            public String mProductName;
            @SerializedName("pId")
            public String pId;
            @SerializedName("id")
            public String mProductVariantId;
            @SerializedName("images")
            public List<MediaFileDTO> mListProductImages = new ArrayList<>();
            @SerializedName("variants")
            public List<CartDTO.ProductVariants> mListProductVariant = new ArrayList<>();
            @SerializedName("slug")
            public String mProductSlug;
            @SerializedName("sku")
            public String mProductSKU;

            public String getpId() {
                return pId;
            }

            public String getmProductVariantId() {
                return mProductVariantId;
            }

            public String getmProductId() {
                return mProductId;
            }

            public String getmProductName() {
                return mProductName;
            }

            public String getmProductSKU() {
                return mProductSKU;
            }

            public String getmProductSlug() {
                return mProductSlug;
            }

            public List<MediaFileDTO> getmListProductImages() {
                return mListProductImages;
            }

            public List<CartDTO.ProductVariants> getmListProductVariant() {
                return mListProductVariant;
            }
        }

        /**
         * The variant as held in a cart line. The constructor sets neither mProduct nor
         * shippingCharge. mProduct can be set later through setmProduct, but shippingCharge has no
         * setter and only comes from JSON.
         */
        public static class cartItemDTO implements Serializable {
            @SerializedName("variantId")
            String variantId;
            @SerializedName("name")
            String name;
            @SerializedName("salePrice")
            float salePrice;
            @SerializedName("listPrice")
            float listPrice;
            @SerializedName("images")
            List<MediaFileDTO> images=new ArrayList<>();
            @SerializedName("sku")
            String sku;
            /**
             * Both arrays are stored and returned by reference, so edits to a returned array
             * change this object.
             */
            @SerializedName("variantGroups")
            String[] variantGroups;
            @SerializedName("variantNames")
            String[] variantNames;
            @SerializedName("product")
            cartProductDTO mProduct;
            @SerializedName("shippingCharge")
            float shippingCharge;

            public cartItemDTO(String variantId, String name, float salePrice, float listPrice, List<MediaFileDTO> images, String sku, String[] variantGroups, String[] variantNames) {
                this.variantId = variantId;
                this.name = name;
                this.salePrice = salePrice;
                this.listPrice = listPrice;
                this.images = images;
                this.sku = sku;
                this.variantGroups = variantGroups;
                this.variantNames = variantNames;
            }

            public cartProductDTO getmProduct() {
                return mProduct;
            }

            public void setmProduct(cartProductDTO mProduct) {
                this.mProduct = mProduct;
            }

            public String getVariantId() {
                return variantId;
            }

            public void setVariantId(String variantId) {
                this.variantId = variantId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public float getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(float salePrice) {
                this.salePrice = salePrice;
            }

            public float getListPrice() {
                return listPrice;
            }

            public void setListPrice(float listPrice) {
                this.listPrice = listPrice;
            }

            public List<MediaFileDTO> getImages() {
                return images;
            }

            public void setImages(List<MediaFileDTO> images) {
                this.images = images;
            }

            public String getSku() {
                return sku;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

            public String[] getVariantGroups() {
                return variantGroups;
            }

            public void setVariantGroups(String[] variantGroups) {
                this.variantGroups = variantGroups;
            }

            public String[] getVariantNames() {
                return variantNames;
            }

            public void setVariantNames(String[] variantNames) {
                this.variantNames = variantNames;
            }

            public float getShippingCharge() {
                return shippingCharge;
            }

            /**
             * Maps only a product's "_id" and "id" keys, and unlike its enclosing types it does
             * not implement Serializable.
             */
            public static class ProductItemDTO {
                @SerializedName("_id")
                String mProduct_id;

                public String getmProduct_id() {
                    return mProduct_id;
                }

                public String getmProductId() {
                    return mProductId;
                }

                @SerializedName("id")
                String mProductId;
            }
        }
    }

    /**
     * One purchasable variant of a product. Its implicit no-argument constructor lets Gson run the
     * initializer, so mProductVariantImages is an empty list when "images" is missing. It offers
     * getters only, so Java code reads but does not change it.
     */
    public static class ProductVariants implements Serializable {
        @SerializedName("_id")
        String mVariantId;
        @SerializedName("variation")
        String[] mProductVariation;
        @SerializedName("salePrice")
        float mProductSalePrice;
        @SerializedName("quantity")
        int mProductQTY;
        @SerializedName("listPrice")
        float mProductListPrice;
        @SerializedName("isDefault")
        boolean mProductDefaultVariant;
        @SerializedName("images")
        List<MediaFileDTO> mProductVariantImages = new ArrayList<>();


        public String getmVariantId() {
            return mVariantId;
        }

        public String[] getmProductVariation() {
            return mProductVariation;
        }

        public float getmProductSalePrice() {
            return mProductSalePrice;
        }

        public int getmProductQTY() {
            return mProductQTY;
        }

        public float getmProductListPrice() {
            return mProductListPrice;
        }

        public boolean ismProductDefaultVariant() {
            return mProductDefaultVariant;
        }


        public List<MediaFileDTO> getmProductVariantImages() {
            return mProductVariantImages;
        }

    }


}

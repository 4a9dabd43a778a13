/*
 * Maps the product JSON of a store back end onto plain objects through Gson. The same classes also
 * carry objects built in code through several constructors. ProductDTO holds one product, a page
 * of search results, or both, and nests types for variants, customer-group prices, attribute
 * groups, features, cart payloads, wishlist items and variant choices. The sale and list price
 * getters of ProductDTO and ProductVariants are not plain accessors. On every call they read the
 * stored "login_customer_type_id" from StoreSharedPreference and, when a customerGroup entry
 * matches it, return that group's price instead of the base one. Most other getters return fields
 * as stored, and some replace null with an empty string or array.
 */
package com.ixteza.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixteza.utils.StoreSharedPreference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A parsed instance may describe a single product, or it may wrap results in mListProducts
 * ("docs") or productResponse ("response"); in the second case the per-product fields stay at
 * their defaults.
 */
public class ProductDTO implements Serializable {

    /**
     * Holds paging data and a nested "docs" list under the JSON key "response". Only a getter
     * exists, so it is set by Gson or stays null.
     */
    @SerializedName("response")
    productResponse productResponse;

    /**
     * One of four separate id fields (pId, _id, productId, id). Which ones are filled depends on
     * the JSON keys present or on the constructor used.
     */
    @SerializedName("pId")
    public String pId;

    @SerializedName("_id")
    public String _id;

    @SerializedName("name")
    public String mProductName;

    @SerializedName("sku")
    public String mProductSKU;

    /**
     * Holds the manufacturer as the raw string from JSON. The structured form lives in
     * mProductManufacturerDTO, and nothing converts one into the other.
     */
    @SerializedName("manufacturer")
    public String mProductManufacturerString;

    @SerializedName("type")
    String mProductProductTypeString;

    public ManufacturerDTO mProductManufacturerDTO;

    /**
     * Set only through the constructor at 362. The JSON "type" value lands in
     * mProductProductTypeString instead.
     */
    public ProductTypeDTO mProductProductType;

    @SerializedName("shortDescription")
    public String mProductShortDescription;

    @SerializedName("detailDescription")
    public String mProductDetailDescription;

    @SerializedName("slug")
    public String mProductSlug;

    /**
     * Gson runs the no-arg constructor, so when "attributes" is absent this list stays empty
     * rather than null. An explicit JSON null, or a constructor argument, can still make it null.
     */
    @SerializedName("attributes")
    public List<ProductGroup> mListProductGroups = new ArrayList<>();

    /**
     * Has no initialiser, so the list is null whenever "variants" is missing. Callers of
     * getmListProductVariant must check for null.
     */
    @SerializedName("variants")
    public List<ProductVariants> mListProductVariant;

    @SerializedName("features")
    public List<ProductFeature> mListProductFeature = new ArrayList<>();

    /**
     * Cover images are kept apart from "images" (mListProductImages). Several constructors fill
     * only this cover-image list.
     */
    @SerializedName("coverImages")
    public List<MediaFileDTO> mListProductCoverImages = new ArrayList<>();

    @SerializedName("images")
    public List<MediaFileDTO> mListProductImages = new ArrayList<>();

    @SerializedName("categories")
    public List<CategoryDTO> mProductCategory;

    @SerializedName("group")
    public String mProductGroup;

    /**
     * Base sale price. getmProductSalePrice returns it only when no customer group matches the
     * logged-in customer type.
     */
    @SerializedName("salePrice")
    float mProductSalePrice;

    /**
     * Base list price, which is overridden by a matching customer group in the same way as the
     * sale price.
     */
    @SerializedName("listPrice")
    float mProductListPrice;

    /**
     * Not mapped from JSON. It changes only through setmProductCouponPrice and starts at 0.
     */
    float mProductCouponPrice;

    @SerializedName("variation")
    public String[] mProductVariation;

    @SerializedName("productId")
    public String mProductId;

    /**
     * The JSON key "id" fills the variant id here, while "_id" and "productId" fill other fields.
     */
    @SerializedName("id")
    public String mProductVariantId;

    @SerializedName("variantNames")
    String[] mProductVariantNames;

    @SerializedName("variantGroups")
    String[] mProductVariantGroups;

    @SerializedName("relatedProducts")
    public String[] mRelatedProduct;

    String mProductDiscount;

    /**
     * Chosen or cart quantity, which starts at 0 unless a constructor or setmProductQTY sets it.
     */
    int mProductQTY = 0;

    public String mProductVariant;

    String mProductImageUrl;

    String mProductItemId;

    /**
     * Upper limit for the quantity, passed in by the cart-style constructors. Nothing here checks
     * mProductQTY against it.
     */
    int mProductMaxQTY;

    String mProductResponseString;

    /**
     * Filled when the payload has a top-level "docs" array, or set through the constructor at 491.
     * Each element is a full ProductDTO.
     */
    @SerializedName("docs")
    public List<ProductDTO> mListProducts = new ArrayList<>();

    float mProductShippingCharge;

    /**
     * Wishlist state as an int. It is separate from the boolean mProductWishList, and nothing here
     * keeps the two in step.
     */
    public int mProductInWishList;

    /**
     * Per-customer-group prices, searched in list order by the price getters. The first entry
     * whose groupId equals the stored customer type wins.
     */
    @SerializedName("customerGroup")
    List<ProductCustomerGroup> productCustomerGroupList = new ArrayList<>();

    public String typeString;

    String productVariantArrayString;

    /**
     * Cursor carried from a listing response so the next page can be requested. It is set only by
     * constructors.
     */
    public String mProductNextCursor;

    public int mProductTotalVariant;

    boolean mProductWishList;

    /**
     * Set only by the constructor at 491, which pairs it with a product list.
     */
    boolean disableProductLazyLoad;

    public void setpId(String pId) {
        this.pId = pId;
    }

    public productResponse getProductResponse() {
        return productResponse;
    }

    public ProductDTO(String typeString, String manufacturer, String productResponseString) {
        this.typeString = typeString;
    }

    public String getpId() {
        return pId;
    }

    public String[] getmProductVariantGroups() {
        return mProductVariantGroups;
    }

    public String[] getmProductVariantNames() {
        return mProductVariantNames;
    }

    public float getmProductCouponPrice() {
        return mProductCouponPrice;
    }

    public void setmProductCouponPrice(float mProductCouponPrice) {
        this.mProductCouponPrice = mProductCouponPrice;
    }

    public String getmProductManufacturerString() {
        return mProductManufacturerString;
    }

    public List<MediaFileDTO> getmListProductImages() {
        return mListProductImages;
    }

    public boolean ismProductWishList() {
        return mProductWishList;
    }

    public void setmProductWishList(boolean mProductWishList) {
        this.mProductWishList = mProductWishList;
    }

    public String getmProductVariantId() {
        return mProductVariantId;
    }

    public String get_id() {
        return _id;
    }

    public String getmProductId() {
        return mProductId;
    }

    public void setmProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    public void setmProductShippingCharge(float mProductShippingCharge) {
        this.mProductShippingCharge = mProductShippingCharge;
    }

    public String getProductVariantArrayString() {
        return productVariantArrayString;
    }

    public float getmProductShippingCharge() {
        return mProductShippingCharge;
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

    public String getmProductVariant() {
        return mProductVariant;
    }

    public List<MediaFileDTO> getmListProductCoverImages() {
        return mListProductCoverImages;
    }

    public List<ProductVariants> getmListProductVariant() {
        return mListProductVariant;
    }

    /**
     * default Constructor
     **/
    public ProductDTO() {
    }

    public ProductDTO(String mProductName) {
        this.mProductName = mProductName;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getmProductItemId() {
        return mProductItemId;
    }

    public int getmProductInWishList() {
        return mProductInWishList;
    }

    public void setmProductInWishList(int mProductInWishList) {
        this.mProductInWishList = mProductInWishList;
    }

    public int getmProductMaxQTY() {
        return mProductMaxQTY;
    }

    /**
     * Never returns null. A missing "relatedProducts" gives a fresh empty array, so callers can
     * loop over the result without a check. A non-null array is returned as the same instance, not
     * a copy.
     */
    public String[] getmRelatedProduct() {
        String[] relatedProductArray = new String[0];
        try {
            relatedProductArray = mRelatedProduct != null ? mRelatedProduct :new String[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return relatedProductArray;
    }

    public List<ProductCustomerGroup> getProductCustomerGroupList() {
        return productCustomerGroupList;
    }

    /**
     * Returns the sale price of the logged-in customer's group if one matches, otherwise the base sale price.
     **/
    public float getmProductSalePrice() {
        // Example: the stored type is "g2" and the groups are [g1: 90, g2: 80] with base 100, so
        // the result is 80. With no "g2" entry the result is 100.
        boolean isIdMatch = false;
        try {
            ProductCustomerGroup productCustomerGroupData = new ProductCustomerGroup();
            // A null list is treated like an empty one, and both fall through to the base price at
            // 292.
            int customerGroupSize=(productCustomerGroupList!=null)?productCustomerGroupList.size():0;
            if (customerGroupSize > 0) {
                // Returns on the first matching entry, so if two entries share a groupId, the
                // earlier one's price is used.
                for (ProductCustomerGroup productCustomerGroup : productCustomerGroupList) {
                    // Null entries are skipped. The preference is read again on each pass through
                    // the loop, so a login change takes effect on the next call without any cached
                    // state.
                    if (productCustomerGroup != null && (productCustomerGroup.getGroupId()).equals(StoreSharedPreference.getString("login_customer_type_id",""))) {
                        return productCustomerGroup.salePrice;
                    }
                    isIdMatch = false;
                }
                // Reached when no entry matched, and it yields the base mProductSalePrice.
                return !isIdMatch ? mProductSalePrice :productCustomerGroupData.salePrice;
            }
            return mProductSalePrice;
        } catch (Exception e) {
            return mProductSalePrice;
        }
    }

    public void setmProductSalePrice(float mProductSalePrice) {
        this.mProductSalePrice = mProductSalePrice;
    }

    /**
     * Returns the list price of the logged-in customer's group if one matches, otherwise the base list price.
     **/
    public float getmProductListPrice() {
        // Same lookup as getmProductSalePrice, but it returns listPrice. Example: stored type "g1"
        // with groups [g1: 120] and base 150 gives 120. An unmatched type gives 150.
        boolean isIdMatch = false;
        try {
            ProductCustomerGroup productCustomerGroupData = new ProductCustomerGroup();
            int customerGroupSize=(productCustomerGroupList!=null)?productCustomerGroupList.size():0;
            if (customerGroupSize > 0) {
                for (ProductCustomerGroup productCustomerGroup : productCustomerGroupList) {
                    // Null entries are skipped, and the stored customer type is compared with each
                    // groupId in list order.
                    if (productCustomerGroup != null && (productCustomerGroup.getGroupId()).equals(StoreSharedPreference.getString("login_customer_type_id",""))) {
                        return productCustomerGroup.listPrice;
                    }
                    isIdMatch = false;
                }
                // Reached only when the loop found no match, and it returns the base list price.
                return !isIdMatch ? mProductListPrice :productCustomerGroupData.listPrice;
            }
            return mProductListPrice;
        } catch (Exception e) {
            return mProductListPrice;
        }
    }

    public void setmProductListPrice(float mProductListPrice) {
        this.mProductListPrice = mProductListPrice;
    }

    public String getmProductImageUrl() {
        return mProductImageUrl;
    }

    public String getmProductDiscount() {
        return mProductDiscount;
    }

    public int getmProductQTY() {
        return mProductQTY;
    }

    public void setmProductQTY(int mProductQTY) {
        this.mProductQTY = mProductQTY;
    }

    public String getmProductResponseString() {
        return mProductResponseString;
    }

    public void setmProductResponseString(String mProductResponseString) {
        this.mProductResponseString = mProductResponseString;
    }

    public String[] getmProductVariation() {
        return mProductVariation;
    }

    public ProductDTO(String _id, String product_name) {
        this._id = _id;
        this.mProductName = product_name;
    }

    /**
     * Builds a full product in code. The int prices are widened to float. The lists are stored as
     * the same instances passed in, so later changes to them show through this object.
     */
    public ProductDTO(String _id, String product_name, String product_Sku, ManufacturerDTO productManufacturer, ProductTypeDTO productType, String productShortDescription, String productDetailDescription,
                      String productSlug, List<ProductGroup> productGroupArrayList, List<ProductFeature> mListProductFeature, List<MediaFileDTO> listImage, List<CategoryDTO> productCategory,
                      String productGroup, int productSalePrice, int listPrice, String[] productVariation) {
        this._id = _id;
        this.mProductName = product_name;
        this.mProductSKU = product_Sku;
        this.mProductManufacturerDTO = productManufacturer;
        this.mProductProductType = productType;
        this.mProductShortDescription = productShortDescription;
        this.mProductDetailDescription = productDetailDescription;
        this.mProductSlug = productSlug;
        this.mListProductGroups = productGroupArrayList;
        this.mListProductFeature = mListProductFeature;
        // The listImage argument fills the cover-image list, not mListProductImages.
        this.mListProductCoverImages = listImage;
        this.mProductCategory = productCategory;
        this.mProductGroup = productGroup;
        this.mProductSalePrice = productSalePrice;
        this.mProductListPrice = listPrice;
        this.mProductVariation = productVariation;
    }

    /**
     * Fills id, name, variant label, one image URL, both base prices and quantity. mProductMaxQTY
     * stays 0 and the customer-group list stays empty, so the price getters return these base
     * prices.
     */
    public ProductDTO(String _id, String product_name, String variantType, String productImageUrl, float productSellingPriceResponse, float productListPriceResponse, int product_buy_quantity) {
        this._id = _id;
        this.mProductName = product_name;
        this.mProductVariant = variantType;
        this.mProductImageUrl = productImageUrl;
        this.mProductSalePrice = productSellingPriceResponse;
        this.mProductListPrice = productListPriceResponse;
        this.mProductQTY = product_buy_quantity;
    }

    /**
     * The first argument, named mProductId, is stored in _id, and the second goes to
     * mProductItemId. The field mProductId is left null.
     */
    public ProductDTO(String mProductId, String mProductItemId, String mProductName, String mProductVariant, String mProductImageUrl, float productSellingPriceResponse, float productListPriceResponse, int productQtyChoose, int productQtyMax, String mProductResponseString) {
        this._id = mProductId;
        this.mProductItemId = mProductItemId;
        this.mProductName = mProductName;
        this.mProductVariant = mProductVariant;
        this.mProductImageUrl = mProductImageUrl;
        this.mProductSalePrice = productSellingPriceResponse;
        this.mProductListPrice = productListPriceResponse;
        this.mProductQTY = productQtyChoose;
        this.mProductMaxQTY = productQtyMax;
        this.mProductResponseString = mProductResponseString;
    }

    /**
     * The argument order differs from the field names. The first argument fills _id, the second
     * fills the variant id and the third fills mProductId.
     */
    public ProductDTO(String mProductId, String mProductVariantId, String mProductitemId, String mProductName, String mProductVariant, String mProductImageUrl, float productSellingPriceResponse, float productListPriceResponse, int productQtyChoose, int productQtyMax, String mProductResponseString) {
        this._id = mProductId;
        this.mProductVariantId = mProductVariantId;
        this.mProductId = mProductitemId;
        this.mProductName = mProductName;
        this.mProductVariant = mProductVariant;
        this.mProductImageUrl = mProductImageUrl;
        this.mProductSalePrice = productSellingPriceResponse;
        this.mProductListPrice = productListPriceResponse;
        this.mProductQTY = productQtyChoose;
        this.mProductMaxQTY = productQtyMax;
        this.mProductResponseString = mProductResponseString;
    }

    /**
     * Same assignments as the constructor at 406, plus the variant group and name arrays that
     * getmProductVariantGroups and getmProductVariantNames return.
     */
    public ProductDTO(String mProductId, String mProductVariantId, String mProductitemId, String mProductName, String mProductVariant, String mProductImageUrl, float productSellingPriceResponse, float productListPriceResponse, int productQtyChoose, int productQtyMax, String mProductResponseString, String[] productVariantGroupResponse, String[] productVariantNameResponse) {
        this._id = mProductId;
        this.mProductVariantId = mProductVariantId;
        this.mProductId = mProductitemId;
        this.mProductName = mProductName;
        this.mProductVariant = mProductVariant;
        this.mProductImageUrl = mProductImageUrl;
        this.mProductSalePrice = productSellingPriceResponse;
        this.mProductListPrice = productListPriceResponse;
        this.mProductQTY = productQtyChoose;
        this.mProductMaxQTY = productQtyMax;
        this.mProductResponseString = mProductResponseString;
        this.mProductVariantGroups = productVariantGroupResponse;
        this.mProductVariantNames = productVariantNameResponse;
    }

    /**
     * Listing-style constructor that carries the variant count, the next-page cursor and related
     * product ids. The image list goes into the cover images.
     */
    public ProductDTO(String _id, String mProductId, String mVariantId, String product_name, List<MediaFileDTO> productImageList, float mProductSalePriceResponse, float mProductPriceResponse, int mProductsTotalVariant, String mProductNextCursor, String[] mRelatedProduct, String mProductResponseString, String[] productVierationResponse) {
        this._id = _id;
        this.mProductId = mProductId;
        this.mProductVariantId = mVariantId;
        this.mProductName = product_name;
        this.mListProductCoverImages = productImageList;
        this.mProductSalePrice = mProductSalePriceResponse;
        this.mProductListPrice = mProductPriceResponse;
        this.mProductTotalVariant = mProductsTotalVariant;
        this.mProductNextCursor = mProductNextCursor;
        // May be null. getmRelatedProduct still returns an empty array in that case.
        this.mRelatedProduct = mRelatedProduct;
        this.mProductResponseString = mProductResponseString;
        this.mProductVariation = productVierationResponse;
    }

    /**
     * Same as the constructor at 436, plus categories and a structured manufacturer.
     */
    public ProductDTO(String _id, String mProductId, String mVariantId, String product_name, List<MediaFileDTO> productImageList, float mProductSalePriceResponse, float mProductPriceResponse, int mProductsTotalVariant, String mProductNextCursor, String[] mRelatedProduct, String mProductResponseString, String[] productVierationResponse, List<CategoryDTO> productCategory, ManufacturerDTO productManufacturer) {
        this._id = _id;
        this.mProductId = mProductId;
        this.mProductVariantId = mVariantId;
        this.mProductName = product_name;
        this.mListProductCoverImages = productImageList;
        this.mProductSalePrice = mProductSalePriceResponse;
        this.mProductListPrice = mProductPriceResponse;
        this.mProductTotalVariant = mProductsTotalVariant;
        this.mProductNextCursor = mProductNextCursor;
        this.mRelatedProduct = mRelatedProduct;
        this.mProductResponseString = mProductResponseString;
        this.mProductVariation = productVierationResponse;
        this.mProductCategory = productCategory;
        this.mProductManufacturerDTO = productManufacturer;
    }

    /**
     * Same as the constructor at 436 without a name, so mProductName stays null.
     */
    public ProductDTO(String _id, String mProductId, String mVariantId, List<MediaFileDTO> productImageList, float mProductSalePriceResponse, float mProductPriceResponse, int mProductsTotalVariant, String mProductNextCursor, String[] mRelatedProduct, String mProductResponseString, String[] productVierationResponse) {
        this._id = _id;
        this.mProductId = mProductId;
        this.mProductVariantId = mVariantId;
        this.mListProductCoverImages = productImageList;
        this.mProductSalePrice = mProductSalePriceResponse;
        this.mProductListPrice = mProductPriceResponse;
        this.mProductTotalVariant = mProductsTotalVariant;
        this.mProductNextCursor = mProductNextCursor;
        this.mRelatedProduct = mRelatedProduct;
        this.mProductResponseString = mProductResponseString;
        this.mProductVariation = productVierationResponse;
    }

    /**
     * Minimal listing entry with no variant or related data. mListProductVariant stays null.
     */
    public ProductDTO(String _id, String product_name,List<MediaFileDTO> productImageList, float mProductSalePriceResponse, float mProductPriceResponse, String mProductNextCursor) {
        this._id = _id;
        this.mProductName = product_name;
        this.mListProductCoverImages = productImageList;
        this.mProductSalePrice = mProductSalePriceResponse;
        this.mProductListPrice = mProductPriceResponse;
        this.mProductNextCursor = mProductNextCursor;
    }

    /**
     * Wraps a list of products together with the lazy-load flag. All single-product fields keep
     * their defaults.
     */
    public ProductDTO(boolean disableProductLazyLoad, List<ProductDTO> mListProducts) {
        this.disableProductLazyLoad = disableProductLazyLoad;
        this.mListProducts = mListProducts;
    }

    /**
     * One entry of the "variants" array, with its own prices, images and customer-group prices. A
     * "response" key can also hold a nested list of variants.
     */
    public static class ProductVariants implements Serializable {

        @SerializedName("response")
        List<ProductVariants> mProductVariantResponse = new ArrayList<>();

        @SerializedName("isDefault")
        boolean mProductDefaultVariant;

        /**
         * Boxed Boolean, so the value and its getter are null when the key is absent, not false.
         * Unboxing it without a check throws.
         */
        @SerializedName("hasShippingByCustomer")
        public Boolean mProductHasShippingByCustomer;

        @SerializedName("shippingCostPerItem")
        public int mProductShippingCostPerItem;

        @SerializedName("deliveryBySeller")
        public Boolean mProductDeliveryBySeller;

        @SerializedName("relatedProducts")
        public String [] mRelatedProduct ;

        @SerializedName("coverImages")
        List<MediaFileDTO> mProductCoverImages = new ArrayList<>();

        /**
         * Defaults to an empty string, and getmProductSKU also maps an explicit null to an empty
         * string.
         */
        @SerializedName("sku")
        String mProductSKU = "";

        @SerializedName("name")
        String mProductVariantName;

        /**
         * Unlike the product-level "features" list, a variant's features are read as a single
         * string.
         */
        @SerializedName("features")
        String mProductVariantFeature;

        @SerializedName("files")
        public String mProductFiles;

        @SerializedName("dimensions")
        String mProductDimensions;

        ProductVariantsDimensions mProductVariantsDimensions;

        /**
         * Read as a plain string here, not as the list of ProductGroup used at product level. The
         * getter returns an empty string for null.
         */
        @SerializedName("attributes")
        String mListProductGroups;

        @SerializedName("images")
        List<MediaFileDTO> mProductVariantImages = new ArrayList<>();

        @SerializedName("salePrice")
        float mProductSalePrice;

        @SerializedName("listPrice")
        float mProductListPrice;

        @SerializedName("quantity")
        int mProductQTY;

        @SerializedName("weight")
        String mProductWeight;

        @SerializedName("detailDescription")
        public String mProductDetailDescription;

        @SerializedName("shortDescription")
        public String mProductShortDescription;

        @SerializedName("slug")
        String slug;

        @SerializedName("manufacturerName")
        public String mProductManufacturerName;

        @SerializedName("category")
        public String [] mProductCategoryArray;

        @SerializedName("variation")
        String[] mProductVariation;

        @SerializedName("id")
        String mVariantId;

        @SerializedName("_id")
        String _id;

        @SerializedName("typeName")
        public String mProductTypeName;

        /**
         * Drives the variant's price getters the same way the product-level list does.
         */
        @SerializedName("customerGroup")
        List<ProductCustomerGroup> productCustomerGroupList = new ArrayList<>();

        public String[] getmRelatedProduct() {
            String[] relatedProductArray = new String[0];
            try {
                relatedProductArray = mRelatedProduct != null ? mRelatedProduct :new String[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            return relatedProductArray;
        }

        /**
         * Not mapped from JSON and written only by its setter. No getter reads it.
         */
        String mProductVariantNameString;

        /**
         * Returns an empty string in place of null. Several getters below follow the same rule, so
         * text views can take the result directly.
         */
        public String getmProductShortDescription() {
            return mProductShortDescription ==null ? "":mProductShortDescription;
        }

        public Boolean getmProductDeliveryBySeller() {
            return mProductDeliveryBySeller;
        }

        public Boolean getmProductHasShippingByCustomer() {
            return mProductHasShippingByCustomer;
        }

        public int getmProductShippingCostPerItem() {
            return mProductShippingCostPerItem;
        }

        public String getmVariantId() {
            return mVariantId;
        }

        public String getSlug() {
            return slug;
        }

        public String getmListProductGroups() {
            return  mListProductGroups == null ? "": mListProductGroups;
        }

        public String[] getmProductCategoryArray() {
            return mProductCategoryArray;
        }

        public String getmProductTypeName() {
            return mProductTypeName == null ? "":mProductTypeName;
        }

        public String getmProductManufacturerName() {
            return  mProductManufacturerName == null ? "":mProductManufacturerName;
        }

        public String getmProductDetailDescription() {
            return mProductDetailDescription ==null ? "": mProductDetailDescription;
        }

        public String getmProductVariantFeature() {
            return  mProductVariantFeature;
        }

        public void setmProductVariantNameString(String mProductVariantNameString) {
            this.mProductVariantNameString = mProductVariantNameString;
        }

        public void setmProductDefaultVariant(boolean mProductDefaultVariant) {
            this.mProductDefaultVariant = mProductDefaultVariant;
        }

        /**
         * Finds the first group whose groupId equals the stored customer type, keeps it and stops.
         * It then returns that group's listPrice, or the base list price when nothing matched or
         * the list is empty or null.
         */
        public float getmProductListPrice() {
            boolean isIdMatch = false;
            ProductCustomerGroup productCustomerGroupData = new ProductCustomerGroup();
            int customerGroupSize=(productCustomerGroupList!=null)?productCustomerGroupList.size():0;
            if (customerGroupSize > 0) {
                for (ProductCustomerGroup productCustomerGroup : productCustomerGroupList) {
                    // There is no try block and no null check here. A null entry or a null groupId
                    // throws to the caller, so the parsed list must not contain them.
                    if ((productCustomerGroup.getGroupId()).equals(StoreSharedPreference.getString("login_customer_type_id",""))) {
                        productCustomerGroupData = productCustomerGroup;
                        isIdMatch = true;
                        break;
                    }
                    isIdMatch = false;
                }
                // isIdMatch is true only after a break at 660. Example: groups [g1: 50] with
                // stored type g1 gives 50, and stored type g3 gives the base price.
                return !isIdMatch ? mProductListPrice :productCustomerGroupData.listPrice;
            }
            return mProductListPrice;
        }

        public String get_id() {
            return this._id;
        }

        public String getmProductSKU() {
            return this.mProductSKU == null ? "" : this.mProductSKU;
        }

        /**
         * Returns the first matching group's salePrice directly. Without a match, or with an empty
         * list, it returns the base sale price.
         */
        public float getmProductSalePrice() {
            boolean isIdMatch = false;
            ProductCustomerGroup productCustomerGroupData = new ProductCustomerGroup();
            int customerGroupSize=(productCustomerGroupList!=null)?productCustomerGroupList.size():0;
            if (customerGroupSize > 0) {
                for (ProductCustomerGroup productCustomerGroup : productCustomerGroupList) {
                    // As in the list-price lookup, entries and their groupIds must be non-null,
                    // because exceptions are not caught here.
                    if ((productCustomerGroup.getGroupId()).equals(StoreSharedPreference.getString("login_customer_type_id",""))) {
                        return productCustomerGroup.salePrice;
                    }
                    isIdMatch = false;
                }
                return !isIdMatch ? mProductSalePrice :productCustomerGroupData.salePrice;
            }
            return mProductSalePrice;
        }

        public int getmProductQTY() {
            return mProductQTY;
        }

        public String getmProductVariantName() {
            return mProductVariantName;
        }

        public boolean ismProductDefaultVariant()  {
            return  mProductDefaultVariant;
        }

        public List<MediaFileDTO> getmProductVariantImages() {
            return mProductVariantImages;
        }

        public ProductVariantsDimensions getmProductVariantsDimensions() {
            return mProductVariantsDimensions;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public List<ProductVariants> getmProductVariantResponse() {
            return mProductVariantResponse;
        }

        public String[] getmProductVariation() {
            return mProductVariation;
        }

        public String getmProductDimensions() {
            return mProductDimensions;
        }

        /**
         * Holds a video link under "youtube". It is only built through its constructor and has no
         * getter.
         */
        public static class  ProductVariantsVideo implements Serializable {
            @SerializedName("youtube")
            String mProductVariantYoutubeUrl;
            public ProductVariantsVideo(String mProductVariantYoutubeUrl)  { this.mProductVariantYoutubeUrl = mProductVariantYoutubeUrl; }
        }

        /**
         * Weight as an integer value with a unit that defaults to an empty string.
         */
        public static class  ProductVariantsWeight implements Serializable {
            @SerializedName("value")
            int mProductVariantValue;
            @SerializedName("unit")
            String mProductVariantUnit = "";
        }

        /**
         * Whole-number width, height and depth with one shared unit. CartItemsDTO.CartItemDTO
         * reuses this type for its "dimensions".
         */
        public static class ProductVariantsDimensions implements Serializable {
            @SerializedName("width")
            int mProductVariantWidth;

            @SerializedName("height")
            int mProductVariantHeight;

            @SerializedName("depth")
            int mProductVariantDepth;

            @SerializedName("unit")
            String mProductVariantUnit;
        }

        public List<MediaFileDTO> getmProductCoverImages() {
            return mProductCoverImages;
        }

        public List<MediaFileDTO> getmProductImages() {
            return mProductImages;
        }

        public void setmProductImages(List<MediaFileDTO> mProductImages) {
            this.mProductImages = mProductImages;
        }

        List<MediaFileDTO> mProductImages  = new ArrayList<>();

        public String getmProductFiles() {
            return mProductFiles;
        }

        public String getmProductWeight() {
            return mProductWeight;
        }
    }

    /**
     * One group's price pair inside "customerGroup". There is no explicit constructor, so the
     * prices default to 0 when their keys are missing.
     */
    public static class ProductCustomerGroup implements Serializable {

        @SerializedName("groupId")
        String groupId;

        @SerializedName("salePrice")
        float salePrice;

        @SerializedName("listPrice")
        float listPrice;

        @SerializedName("_id")
        String _id;

        public String get_id() {
            return _id;
        }

        public String getGroupId() {
            return groupId;
        }

        public float getListPrice() {
            return listPrice;
        }

        public float getSalePrice() {
            return salePrice;
        }
    }

    /**
     * A named attribute group with its name/value pairs, used for the product-level "attributes"
     * array.
     */
    public static class ProductGroup implements Serializable {

        @Expose(serialize = true, deserialize = false)
        @SerializedName("_id")
        public String _id;

        @SerializedName("group")
        public String mProductGroupName;

        @SerializedName("values")
        public List<ProductAttributeValue> mProductGroupAttribute = new ArrayList<>();

        public ProductGroup(String mProductGroupName, List<ProductAttributeValue> mProductGroupAttribute) {
            this.mProductGroupName = mProductGroupName;
            this.mProductGroupAttribute = mProductGroupAttribute;
        }

        public String getmProductGroupName() {
            return mProductGroupName;
        }

        public List<ProductAttributeValue> getmProductGroupAttribute() {
            return mProductGroupAttribute;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        /**
         * A single name/value pair in a group. Both getters return an empty string in place of
         * null.
         */
        public static class ProductAttributeValue implements Serializable {

            @SerializedName("name")
            String mProductAttributeName;

            @SerializedName("value")
            String mProductAttributeValue;

            @Expose(serialize = true, deserialize = false)
            @SerializedName("_id")
            String _id;

            public ProductAttributeValue(String mProductAttributeName, String mProductAttributeValue) {
                this.mProductAttributeName = mProductAttributeName;
                this.mProductAttributeValue = mProductAttributeValue;
            }

            public String getmProductAttributeName() {
                return mProductAttributeName == null ? "":mProductAttributeName;
            }

            public String getmProductAttributeValue() {
                return mProductAttributeValue == null ? "":mProductAttributeValue;
            }

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }
        }
    }

    /**
     * Name/value pair from the product "features" array.
     */
    public static class ProductFeature implements Serializable {

        @SerializedName("name")
        String mProductFeatureName;

        @SerializedName("value")
        String mProductFeatureValue;

        @SerializedName("_id")
        String _id;

        public ProductFeature(String mProductFeatureName, String mProductFeatureValue) {
            this.mProductFeatureName = mProductFeatureName;
            this.mProductFeatureValue = mProductFeatureValue;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getmProductFeatureName() {
            return mProductFeatureName != null ? mProductFeatureName : "";
        }

        /**
         * Unlike the name getter above, this one can return null.
         */
        public String getmProductFeatureValue() {
            return mProductFeatureValue;
        }
    }

    /**
     * Parsed cart contents as a list of items, each carrying a variantId under "item".
     */
    public static class CartItemDTO implements Serializable {

        @SerializedName("items")
        List<cartItem> cartDTO;

        public List<cartItem> getCartDTO() {
            return cartDTO;
        }

        public static class cartItem implements Serializable {

            @SerializedName("item")
            cartItemObject cartItemObject;

            @SerializedName("_id")
            String _id;

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public CartItemDTO.cartItem.cartItemObject getCartItemObject() {
                return cartItemObject;
            }

            public static class cartItemObject implements Serializable {

                @SerializedName("variantId")
                String variantId;

                public String getVariantId() {
                    return variantId;
                }
            }
        }
    }

    /**
     * Cart line written out as quantity plus item details.
     */
    public static class CartItemsDTO implements Serializable {

        @SerializedName("quantity")
        int quantity;

        /**
         * Inside CartItemsDTO the simple name CartItemDTO resolves to the nested class declared at
         * 966, not to ProductDTO.CartItemDTO at 912.
         */
        @SerializedName("item")
        CartItemDTO cartItemDTO;

        public CartItemsDTO(int quantity, CartItemDTO cartItemDTO) {
            this.quantity = quantity;
            this.cartItemDTO = cartItemDTO;
        }

        /**
         * Product snapshot sent with a cart line, with the product id under "product" and its own
         * copies of the prices, images, size and shipping charge.
         */
        public static class CartItemDTO implements Serializable {

            @SerializedName("product")
            String mProductID;

            @SerializedName("variantId")
            String variantId;

            @SerializedName("name")
            String name;

            @SerializedName("salePrice")
            float salePrice;

            @SerializedName("listPrice")
            float listPrice;

            @SerializedName("images")
            String[] images;

            @SerializedName("sku")
            String sku;

            @SerializedName("dimensions")
            ProductDTO.ProductVariants.ProductVariantsDimensions dimensions;

            @SerializedName("shippingCharge")
            float shippingCharge;

            @SerializedName("slug")
            String slug;

            @SerializedName("variantNames")
            String [] variantNames;

            @SerializedName("variantGroups")
            String [] variantGroups;

            /**
             * Leaves variantNames and variantGroups null. Use the constructor at 1017 when the
             * chosen variant labels must be sent too.
             */
            public CartItemDTO(String mProductID, String variantId, String name, float salePrice, float listPrice, String[] images, String sku, ProductDTO.ProductVariants.ProductVariantsDimensions dimensions, float shippingCharge, String slug) {
                this.mProductID = mProductID;
                this.variantId = variantId;
                this.name = name;
                this.salePrice = salePrice;
                this.listPrice = listPrice;
                this.images = images;
                this.sku = sku;
                this.dimensions = dimensions;
                this.shippingCharge = shippingCharge;
                this.slug = slug;
            }

            /**
             * Same assignments as the constructor at 1004, plus the variant name and group arrays,
             * which are stored as passed.
             */
            public CartItemDTO(String mProductID, String variantId, String name, float salePrice, float listPrice, String[] images, String sku, ProductDTO.ProductVariants.ProductVariantsDimensions dimensions, float shippingCharge, String slug, String [] variantNames, String [] variantGroups) {
                this.mProductID = mProductID;
                this.variantId = variantId;
                this.name = name;
                this.salePrice = salePrice;
                this.listPrice = listPrice;
                this.images = images;
                this.sku = sku;
                this.dimensions = dimensions;
                this.shippingCharge = shippingCharge;
                this.slug = slug;
                this.variantNames = variantNames;
                this.variantGroups = variantGroups;
            }
        }
    }

    /**
     * Wishlist entry pairing a variant id with a product id and the display data shown for it.
     */
    public static class ProductWishListItemDTO implements Serializable {

        @SerializedName("variantId")
        String mVariantId;

        /* productId */
        @SerializedName("product")
        String mProductId;

        @SerializedName("name")
        String mProductName;

        @SerializedName("slug")
        String mProductSlug;

        @SerializedName("salePrice")
        float mProductSalePrice;

        @SerializedName("listPrice")
        float mProductListPrice;

        @SerializedName("images")
        List<MediaFileDTO> mProductImages = new ArrayList<>();

        @SerializedName("sku")
        String mProductSku;

        @SerializedName("variantGroups")
        String [] mProductVariantGroups;

        @SerializedName("variantNames")
        String [] mProductVariantNames;

        /**
         * The argument productVariantColor fills the "variantGroups" array and productVariantSize
         * fills "variantNames".
         */
        public ProductWishListItemDTO(String mVariantId, String mProductId, String mProductName, String mProductSlug, float mProductSalePrice, float mProductListPrice,  List<MediaFileDTO> mProductImages,String mProductSku , String [] productVariantColor, String [] productVariantSize) {
            this.mVariantId = mVariantId;
            this.mProductId = mProductId;
            this.mProductName = mProductName;
            this.mProductSlug = mProductSlug;
            this.mProductSalePrice = mProductSalePrice;
            this.mProductListPrice = mProductListPrice;
            this.mProductImages = mProductImages;
            this.mProductSku = mProductSku;
            this.mProductVariantGroups = productVariantColor;
            this.mProductVariantNames = productVariantSize;
        }
    }

    /**
     * Search result page. numFound is the total count, start is the offset of the first entry, and
     * docs holds the entries. Only start can be changed after construction.
     */
    public static class productResponse{
        @SerializedName("numFound")
        int numFound;
        @SerializedName("start")
        int start;
        @SerializedName("docs")
        public List<ProductDTO> mListProducts = new ArrayList<>();

        public productResponse(int numFound, int start, List<ProductDTO> mListProducts) {
            this.numFound = numFound;
            this.start = start;
            this.mListProducts = mListProducts;
        }

        public int getNumFound() {
            return numFound;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public List<ProductDTO> getmListProducts() {
            return mListProducts;
        }
    }


    /**
     * One choice within a variant group, built in code and not mapped from JSON. The default flag
     * can be toggled through its setter.
     */
    public static class ProductVariantDataDTO implements Serializable {

        public String mVariantGroup;

        public String mVariantName;

        public boolean mVariantIsDefault;

        public ProductVariantDataDTO(String mVariantGroup, String mProductName, boolean mVariantIsDefault) {
            this.mVariantGroup = mVariantGroup;
            this.mVariantName = mProductName;
            this.mVariantIsDefault = mVariantIsDefault;
        }

        /**
         * Despite its name, this returns the variant name passed as the constructor's mProductName
         * argument.
         */
        public String getmProductName() {
            return mVariantName;
        }

        public String getmVariantGroup() {
            return mVariantGroup;
        }

        public boolean ismVariantIsDefault() {
            return mVariantIsDefault;
        }

        public void setmVariantIsDefault(boolean mVariantIsDefault) {
            this.mVariantIsDefault = mVariantIsDefault;
        }
    }
}

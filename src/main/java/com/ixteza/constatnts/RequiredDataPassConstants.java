/*
 * Lists field names grouped by kind of record (category, collection, product and manufacturer),
 * usually with a listing variant and a detail variant. Each array is its own selection, so a
 * detail array does not always include every listing field. For example, categoryDetailData lacks
 * image and slug, while productDetailData adds descriptions, dimensions, weight and shipping
 * values.
 */
package com.ixteza.constatnts;

/**
 * Interface fields are static and final, but that only fixes the array reference; any caller that
 * writes into an element changes it for every other user of the constant.
 */
public interface RequiredDataPassConstants {

    // Category - category listing
    String[] categoryListData = new String[]{"_id",
            "name",
            "image",
            "slug"};

    /**
     * The trailing comma after the last entry is allowed by Java and adds no empty element, so
     * this array has six names.
     */
    String[] categoryDetailData = new String[]{"_id",
            "name",
            "description",
            "subCategories",
            "totalProducts",
            "coverImages",
    };

    // Category - collection listing
    String[] collectionListData = new String[]{"_id",
            "name",
            "description",
            "images",
            "products"};

    /**
     * Same names in the same order as collectionListData but a separate array object, so writing
     * into one does not affect the other.
     */
    String[] collectionDetailData = new String[]{"_id",
            "name",
            "description",
            "images",
            "products"};


    // Product Listing for Identity
    String[] fields = new String[]{"variation", "category", "manufacturerName", "typeName", "filterTags"};

    // Product Data Available
    String[] productDataAvailable = new String[]{"_id", "pId", "id", "productId", "name", "coverImages", "images", "salePrice",
            "listPrice", "quantity", "shortDescription", "variants", "sku", "slug", "manufacturer", "type", "detailDescription", "attributes", "features",
            "categories", "group", "relatedProducts", "variation", "files", "typeName", "manufacturerName", "hasShippingByCustomer", "deliveryBySeller",
            "shippingCostPerItem", "dimensions", "weight"};

    // Products Listing
    String[] productListData = new String[]{"_id", "id", "pId", "name", "images", "salePrice", "listPrice", "variation", "slug", "sku", "customerGroup_s", "variantId"};

    // Product detail Data
    String[] productDetailData = new String[]{"_id", "id", "name", "images", "coverImages", "salePrice", "listPrice", "quantity", "shortDescription", "variation", "isDefault",
            "dimensions", "weight", "hasShippingByCustomer", "deliveryBySeller", "shippingCostPerItem", "sku", "manufacturer", "type", "detailDescription", "slug", "files", "typeName",
            "manufacturerName", "attributes", "features", "relatedProducts", "customerGroup_s", "variantId"};

    // Category Product Listing
    String[] catProductListData = new String[]{"_id", "id", "pId", "name", "images", "salePrice", "listPrice", "manufacturer", "filters", "variation"};

    String[] manufacturerListData = new String[]{"_id", "name", "website", "slug", "image",};
    String[] manufacturerDetailData = new String[]{"_id", "name", "shortDescription", "website", "coverImages",};
}

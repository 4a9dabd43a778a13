/*
 * Static helpers that keep a local wish-list store (WishListDataBase) in step with product data,
 * and turn products into JSON wish-list item strings. AddWishListData flattens a product into a
 * stored ProductDTO row, and RemoveWishListData deletes a row by variant id.
 * SettWishListDataFromAPI empties the store and refills it from a WishListDTO through
 * AddWishListData. SetWishListData and SetWishListItemData build ProductWishListItemDTO JSON by
 * splitting each "group|name" variation entry. Every method catches and prints its exceptions
 * rather than throwing, so callers see failure only as an empty list, a null result or an
 * unchanged store.
 */
package com.ixteza.utils;

import android.app.Activity;

import com.google.gson.Gson;
import com.ixteza.database.WishListDataBase;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.dto.WishListDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class WishListUtils {

    /**
     * Any failure while opening the store or deleting is printed and swallowed, so the caller
     * cannot tell whether the row was removed.
     */
    public static void RemoveWishListData(Activity mActivity, String productVariantId) {
        try {
            WishListDataBase wishListDataBase = new WishListDataBase(mActivity);
            wishListDataBase.deleteData(productVariantId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void AddWishListData(Activity mActivity, ProductDTO productData) {
        // The URL stays "" when the product has no images or the list is null, because this lookup
        // is caught on its own and the row is still saved.
        String url = "";
        try {
            url = ((MediaFileDTO) productData.getmListProductImages().get(0)).getmMediaUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The product id uses pId when it is non-null and otherwise falls back to
            // getmProductId. The whole incoming product is stored as Gson JSON, which
            // SetWishListData later parses back to rebuild the item.
            String variant = LayoutViewUtils.SetVariantDataFromVariation(productData.getmProductVariation());
            ProductDTO productDTO = new ProductDTO(
                    productData.get_id(), productData.getmProductVariantId(),
                    productData.getpId() != null ? productData.getpId() : productData.getmProductId(), productData.getmProductName(), variant, url,
                    productData.getmProductSalePrice(), productData.getmProductListPrice(),
                    productData.getmProductQTY(), productData.getmProductMaxQTY(),
                    new Gson().toJson(productData),productData.getmProductVariantGroups(),productData.getmProductVariantNames());
            WishListDataBase wishListDataBase = new WishListDataBase(mActivity);
            wishListDataBase.addData(productDTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The returned list mirrors what is written to the store, since each built row is also passed
     * to AddWishListData.
     */
    public static List<ProductDTO> SettWishListDataFromAPI(Activity mActivity, WishListDTO wishListData) {
        List<ProductDTO> wishList = new ArrayList<>();
        try {
            WishListDataBase wishListDataBase = new WishListDataBase(mActivity);
            List<WishListDTO.ProductWishListItemDTO> productWishListItemList = wishListData.getmWishlistItems();
            try {
                // A failed clear is only printed, so the rows below are added on top of whatever
                // the store already held.
                wishListDataBase.clearTables();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With a null or empty item list, the store is cleared and an empty list is returned.
            if (productWishListItemList != null && productWishListItemList.size() > 0) {
                for (int i = 0; i < productWishListItemList.size(); i++) {
                    WishListDTO.ProductWishListItemDTO wishListItemData = productWishListItemList.get(i);
                    if (wishListItemData != null) {
                        String url = "";
                        try {
                            url = ((MediaFileDTO) wishListItemData.getmProductImages().get(0)).getmMediaUrl();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Rows from the API carry an empty variant text and zero quantities, and
                        // they keep the item's own wish-list string as the response string.
                        ProductDTO productDTO = new ProductDTO(
                                wishListItemData.getmProduct().getmProduct_id(), wishListItemData.getmVariantId(),
                                wishListItemData.getmProduct().getmProductId(), wishListItemData.getmProductName(),
                                "", url, wishListItemData.getmProductSalePrice(),
                                wishListItemData.getmProductListPrice(), 0,
                                0, wishListItemData.getWishListString(), wishListItemData.getmProductVariantGroups(), wishListItemData.getmProductVariantNames());

                        wishList.add(productDTO);
                        // AddWishListData builds its row again from this flattened DTO and stores
                        // this DTO's JSON, not the item string set above.
                        AddWishListData(mActivity, productDTO);
                    }
                }
                // If an exception occurs partway through the loop, the items built so far are
                // still returned from the end of the method.
                return wishList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wishList;
    }

    /**
     * Each stored row's response string is parsed back into a product, but both prices come from
     * the stored row rather than the parsed JSON. Any failure, such as a null list, a missing
     * variation or an entry without "|", makes the whole result null.
     */
    public static String[] SetWishListData(List<ProductDTO> productWishListItemList) {
        String[] wishListStrings = null;
        try {
            int wishListCount = productWishListItemList.size();
            wishListStrings = new String[wishListCount];
            for (int i = 0; i < wishListCount; i++) {
                ProductDTO productData = new Gson().fromJson(productWishListItemList.get(i).getmProductResponseString(), ProductDTO.class);
                String [] variation = productData.getmProductVariation();
                String [] variantName = new String[variation.length];
                String [] variantGroup = new String[variation.length];
                for (int j =0;j<variation.length;j++){
                    // Pattern.quote is needed because split takes a regex, and a bare "|" would
                    // split between every character. For example, "Color|Red" gives the group
                    // "Color" and the name "Red". An entry with no "|" throws at index 1 and nulls
                    // the whole array.
                    variantGroup[j] = variation[j].split(Pattern.quote("|"))[0];
                    variantName[j] = variation[j].split(Pattern.quote("|"))[1];
                }
                ProductDTO.ProductWishListItemDTO productWishListItemDTO = new ProductDTO.ProductWishListItemDTO(productData.getmProductVariantId(),
                        productData.get_id(), productData.getmProductName(), productData.getmProductSlug(), productWishListItemList.get(i).getmProductSalePrice(),
                        productWishListItemList.get(i).getmProductListPrice(), productData.getmListProductImages(), productData.getmProductSKU(), variantGroup , variantName);
                wishListStrings[i] = new Gson().toJson(productWishListItemDTO);
            }
            return wishListStrings;
        } catch (Exception e) {
            e.printStackTrace();
            wishListStrings = null;
        }
        return wishListStrings;
    }

    /**
     * Does the same as one pass of SetWishListData, but reads the variations and prices straight
     * from the given product. It returns null if any step throws.
     */
    public static String SetWishListItemData(ProductDTO productWishListItemList) {
        String wishListString = null;
        try {
            String [] variation = productWishListItemList.getmProductVariation();
            String [] variantName = new String[variation.length];
            String [] variantGroup = new String[variation.length];
            for (int j =0;j<variation.length;j++){
                variantGroup[j] = variation[j].split(Pattern.quote("|"))[0];
                variantName[j] = variation[j].split(Pattern.quote("|"))[1];
            }
            ProductDTO.ProductWishListItemDTO productWishListItemDTO = new ProductDTO.ProductWishListItemDTO(productWishListItemList.getmProductVariantId(),
                    productWishListItemList.get_id(), productWishListItemList.getmProductName(), productWishListItemList.getmProductSlug(), productWishListItemList.getmProductSalePrice(),
                    productWishListItemList.getmProductListPrice(), productWishListItemList.getmListProductImages(), productWishListItemList.getmProductSKU(), variantGroup , variantName);
            wishListString = new Gson().toJson(productWishListItemDTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wishListString;
    }
}

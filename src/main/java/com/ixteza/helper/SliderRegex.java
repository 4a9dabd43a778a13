/*
 * Classifies a URL against a base URL and returns a map with the keys "slider_module" and
 * "slider_module_id". Whole-string regex checks for the base plus "/products", "/c" or "/m" pick a
 * list module with an empty id. Otherwise the fallback blocks split the URL on path markers and
 * take the segment after the marker as the id. Each call clears and refills one static map, so
 * every call returns the same object, and the next call changes its contents.
 */
package com.ixteza.helper;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SliderRegex implements Constants {
    /**
     * Set by getModuleData when one of the list patterns matched. The fallback blocks below run
     * only while it is false, and they never set it themselves.
     */
    static boolean isMatch;
    private static HashMap<String, String> stringHashMap = new HashMap<>();

    public static HashMap<String, String> getModuleData(String mMapUrl, String mProductUrl) {
        try {
            stringHashMap.clear();
            isMatch = false;
            // The base URL becomes part of a regex, so regex metacharacters in it, such as a dot,
            // are read as pattern syntax rather than as literal text.
            String phoneProductsRegex = mMapUrl + "/products";
            String phoneProductRegex = "/product/";
            String phoneCategoriesRegex = mMapUrl + "/c";
            String phoneCategoryRegex = mMapUrl + "/c/";
            String phoneProductsInCategoryRegex = "/collections/";
            String phoneManufacturersRegex = mMapUrl + "/m";
            String phoneManufacturerRegex = "/m/";
            String phoneTagsRegex = mMapUrl + "/t";
            String phoneTagRegex = mMapUrl + "/t/";
            if (isMatch(phoneProductsRegex, mProductUrl)) {
                isMatch = true;
                stringHashMap.put("slider_module", "slider_products");
                stringHashMap.put("slider_module_id", "");

            } else if (isMatch(phoneCategoriesRegex, mProductUrl)) {
                isMatch = true;
                stringHashMap.put("slider_module", "slider_categories");
                stringHashMap.put("slider_module_id", "");

            } else if (isMatch(phoneManufacturersRegex, mProductUrl)) {
                isMatch = true;
                stringHashMap.put("slider_module", "slider_manufacturer");
                stringHashMap.put("slider_module_id", "");
            }


            // Each fallback that finds its marker overwrites the map. When several markers appear,
            // the last block that succeeds wins, in the order product, manufacturer, category,
            // collections. If none succeeds, the map stays empty.
            try {
                if (!isMatch) {
                    String strProduct = mProductUrl.split(phoneProductRegex)[1].split("/")[0];
                    stringHashMap.put("slider_module", "slider_single_products");
                    stringHashMap.put("slider_module_id", "" + strProduct);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!isMatch) {
                    String strProductManufacturer = mProductUrl.split(phoneManufacturerRegex)[1].split("/")[0];
                    stringHashMap.put("slider_module", "slider_single_manufacturer");
                    stringHashMap.put("slider_module_id", "" + strProductManufacturer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!isMatch) {
                    String strCategory = mProductUrl.split(phoneCategoryRegex)[1].split("/")[0];
                    stringHashMap.put("slider_module", "slider_single_category");
                    stringHashMap.put("slider_module_id", "" + strCategory);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!isMatch) {
                    String strProductsCollection = mProductUrl.split(phoneProductsInCategoryRegex)[1].split("/")[0];
                    stringHashMap.put("slider_module", "slider_single_collections");
                    stringHashMap.put("slider_module_id", "" + strProductsCollection);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringHashMap;
    }

    /**
     * Compiles the pattern on every call and uses matches(), which requires the entire URL to fit
     * the pattern, not just a substring of it.
     */
    public static boolean isMatch(String regex, String mapUrl) {
        Pattern patt = Pattern.compile(regex);
        Matcher matcher = patt.matcher(mapUrl);
        return matcher.matches();
    }
}

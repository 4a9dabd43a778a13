/*
 * Collects string identifiers for sliders and themes. SLIDER_MODULE_* values use underscores and
 * name module kinds, SLIDER_ID_* values use hyphens and name individual sliders, and THEME_PROLIST
 * is a path-style value.
 */
package com.ixteza.constatnts;

public interface Themes {

    String SLIDER_ID_BLEND_MODE = "blend-mode";
    String SLIDER_MODULE = "slider_module";
    String SLIDER_MODULE_ID = "slider_module_id";
    /**
     * Single-item module kinds; collections has no plural counterpart in the group below.
     */
    String SLIDER_MODULE_SINGLE_CATEGORY = "slider_single_category";
    String SLIDER_MODULE_SINGLE_COLLECTION = "slider_single_collections";
    String SLIDER_MODULE_SINGLE_MANUFACTURER = "slider_single_manufacturer";
    String SLIDER_MODULE_SINGLE_PRODUCT = "slider_single_products";
    String SLIDER_MODULE_SINGLE_PRODUCT_TYPE = "slider_single_product_type";

    String SLIDER_MODULE_CATEGORIES = "slider_categories";
    String SLIDER_MODULE_PRODUCTS = "slider_products";
    String SLIDER_MODULE_PRODUCT_TYPES = "slider_product_types";
    String SLIDER_MODULE_MANUFACTURER = "slider_manufacturer";
    String SLIDER_MODULE_DEFAULT = "slider_module_default";

    /**
     * Hyphenated identifiers, in contrast to the underscore module keys above, so the two groups
     * never hold the same string.
     */
    String SLIDER_ID_CAROUSEL_MEDIA = "carousel-media";
    String SLIDER_ID_CAROUSEL_HIGHLIGHT = "carousel-highlight";
    String SLIDER_ID_STANDARD_3D = "standard-3d";
    String SLIDER_ID_HERO_IMAGE = "hero-image";
    String SLIDER_ID_MERRY_CHRISTMAS_WHITE = "merry-christmas-white";
    String SLIDER_ID_MERRY_CHRISTMAS_RED = "merry-christmas-red";

    String SLIDER_ID_PREMIUM_FULL_SCREEN_MENU = "premium-fullscreen-menu";
    String SLIDER_ID_PREMIUM_TRAVEL = "premium-travel";
    String SLIDER_ID_PREMIUM_CARS = "premium-cars";
    String SLIDER_ID_PREMIUM_EXPLORATION = "premium-exploration";
    String SLIDER_ID_PREMIUM_ADVENTURE = "premium-adventure";
    /**
     * Begins with a slash, unlike every other value in this interface.
     */
    String THEME_PROLIST = "/prolist";
}
